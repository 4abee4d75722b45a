/*
 * Public pair of strings that DetailsAdapter shows in one row.
 */
package com.renvanix.orders;

public class DetailRowBean {

	public String item;
	public String subItem;
	
	public DetailRowBean(String item, String subItem){
		this.item = item;
		this.subItem = subItem;
	}
	
}
