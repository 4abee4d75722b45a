/*
 * Holds the five strings of one row, which AdrAdapter reads directly from these package-private
 * fields.
 */
package com.renvanix.orders;

public class AdrRowBean {
	String adr_point;
	String adr_class;
	String adr_group;
	String adr_material;
	String adr_unrnr;
	
	public AdrRowBean(String adr_point, String adr_class, String adr_group, String adr_material, String adr_unrnr){
		
		this.adr_point = adr_point;
		this.adr_class = adr_class;
		this.adr_group = adr_group;
		this.adr_material = adr_material;
		this.adr_unrnr = adr_unrnr;
	}
	
}
