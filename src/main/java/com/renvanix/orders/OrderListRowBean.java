/*
 * Wraps a single public order number string.
 */
package com.renvanix.orders;

public class OrderListRowBean {

	public String orderNr;
	
	public OrderListRowBean(String orderNr){
		this.orderNr = orderNr;
	}
	
}
