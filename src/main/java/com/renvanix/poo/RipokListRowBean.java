/*
 * Holds main and sub text for one RipokListAdapter row.
 */
package com.renvanix.poo;

public class RipokListRowBean {

	public String mainText;
	public String subText;
	/**
	 * Shared by all instances; each constructor call resets it to 0.
	 */
	public static int pos = 0;
	
	public RipokListRowBean(String mainText, String subText)	{
		this.mainText = mainText;
		this.subText = subText;
		pos = 0;
	}
	
}
