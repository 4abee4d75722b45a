/*
 * Holds one collection point row for PooPointsAdapter, with an empty city or address replaced by
 * "Brak danych".
 */
package com.renvanix.poo;

import com.renvanix.db.Collection_Points;

public class PointRowBean {

	public String id;
	public String city;
	public String address;
	public String status;
	public int seq;
	public Collection_Points cp;
	public int tab;

	public PointRowBean(String id, String city, String address, String status, int seq, Collection_Points cp, int tab)	{
		this.id = id;
		this.address = (address.equals("")) ? "Brak danych" : address;
		this.city = (city.equals("")) ? "Brak danych" : city;
		// Status and tab are kept as given; the adapter tests for tab 1 with status "1" or "2".
		this.status = status; 
		this.seq = seq;
		this.cp = cp;
		this.tab = tab;
	}

}
