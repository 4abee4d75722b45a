/*
 * Groups one transport address with its stations for StationAdapter. stations starts as an empty
 * list, while address stays null until it is assigned.
 */
package com.renvanix.orders;

import com.renvanix.db.Orders_transport_address;
import com.renvanix.db.Orders_transport_station;

import java.util.ArrayList;
import java.util.List;

public class StationStructRowBean {

	public Orders_transport_address address;
	public List<Orders_transport_station> stations;
	
	public StationStructRowBean(){
		stations = new ArrayList<Orders_transport_station>();
	}
	
}
