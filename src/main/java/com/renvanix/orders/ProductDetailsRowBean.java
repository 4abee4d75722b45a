/*
 * Item and subitem strings that ProductDetailsAdapter reads directly.
 */
package com.renvanix.orders;

public class ProductDetailsRowBean {

	String item;
	String subitem;

	public ProductDetailsRowBean(String item, String subitem){
		this.item = item;
		this.subitem = subitem;
	}

}
