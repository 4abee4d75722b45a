/*
 * Status name shown by ListStatusAdapter, and the id it stores as the row's tag.
 */
package com.renvanix.orders;

public class StatusRowBean {

	public String name;
	public int id;

	public StatusRowBean(String name, int id){
		this.name = name;
		this.id = id;
	}

}
