package com.renvanix.poo;

public class RipokWasteTypeBean {

	public int id;
	public String text;
	
	/**
	 * id holds the flota_id argument, and text is what the list shows.
	 */
	public RipokWasteTypeBean(int flota_id, String name) {
		this.id = flota_id;
		this.text = name;
	}
	
}
