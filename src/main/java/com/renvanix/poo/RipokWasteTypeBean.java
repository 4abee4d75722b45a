package com.renvanix.poo;

public class RipokWasteTypeBean {

	public int id;
	public String text;
	
	/**
	 * id holds the waste type id, and text is what the list shows.
	 */
	public RipokWasteTypeBean(int waste_type_id, String name) {
		this.id = waste_type_id;
		this.text = name;
	}
	
}
