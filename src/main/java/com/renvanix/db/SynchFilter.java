package com.renvanix.db;

import com.renvanix.helpers.Config;

public class SynchFilter{
	
	private String command;
	
	/*Jak skonstruowac filtr
	 * 	jest to string w stylu:  "1;=;3-5-4;A;2;<;2002-02-02"
	 * idzie to tak: 
	 * 	1;=;3-5-4	questionMark:1(czyli pierwszy z listy) , typ prownania "=" ,valueString do porownania
	 * 	A;2;<;2002-02-02	typ laczenia: "A"(AND) jakby bylo "O" to by byl typ laczenia OR, questionMark:2(czyli drugi), 
	 * 				typ prownania "<", valueString do porownania: 2002-02-02 */
	
	public SynchFilter(){
		command = "";
	}
	/**
	 * Makes the command start with ';' and leaves an empty string empty. Example: "1;=;5" becomes
	 * ";1;=;5". A null command throws NullPointerException.
	 */
	public SynchFilter( String command){
		if (command.length() == 0) this.command = "";
		else if (!command.substring(0,1).equals(";"))
			this.command = ";" + command;
		else
			this.command = command;
										
	}
	
	public static SynchFilter GetFlotaFirmaFilter(){
		return new SynchFilter(";1;=;" + Config.GetValue("flota_id") + ";A;2;=;" + Config.GetValue("firma_id"));										
	}
	
	public static SynchFilter GetFlotaFirmaWithZeroValuesFilter(){
		// Each parenthesised group matches either the configured id or 0 for its parameter.
		return new SynchFilter(";(;1;=;" + Config.GetValue("flota_id") + ";O;1;=;0;);A;(;2;=;" + Config.GetValue("firma_id") + ";O;2;=;0;)");										
	}
	
	public static boolean FilterDependsOnUser(String table){
		// These order tables count as user-dependent, with or without the orders. prefix.
		if (table.equals("orders.orders") || table.equals("orders.orders_brygady") || table.equals("orders") || table.equals("orders_brygady"))
			return true;
		else return false;
	}
	
	public String ToString(){
		return this.command;
	}
	
	/**
	 * Gives an empty command, the same as the no-argument filter.
	 */
	public static SynchFilter GetAllOrderIDsFilter(){
		return new SynchFilter("");
	}
}
