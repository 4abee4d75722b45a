/*
 * Pair of strings that DescriptionAdapter shows in one row.
 */
package com.renvanix.orders;

public class DescriptionRowBean {
	
	String item;
	String subItem;
	
	public DescriptionRowBean(String item, String subItem){
		this.item = item;
		this.subItem = subItem;
	}
	
}
