/*
 * Holds a title and subtitle for PooAdapter rows.
 */
package com.renvanix.poo;

public class PooRowBean {

	public String titleText;
	public String subText;
	
	/**
	 * Empty strings become "Brak danych"; a null argument throws NullPointerException.
	 */
	public PooRowBean(String title, String subText)	{
		this.titleText = (title.equals("")) ? "Brak danych" : title;
		this.subText = (subText.equals("")) ? "Brak danych" : subText;
	}
	
}
