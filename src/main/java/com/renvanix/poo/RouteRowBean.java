/*
 * Holds one route's display fields for PooRoutesAdapter together with its flota_id and its
 * Collection_Points and Route_Collection_Point lists.
 */
package com.renvanix.poo;

import com.renvanix.db.Collection_Points;
import com.renvanix.db.Route_Collection_Point;

import java.util.List;

public class RouteRowBean {

	public String route_id;
	public String routeNumber;
	public String dateRoute;
	public String fromAdress;
	public String toAdress;
	public String pktCount;
	public List<Collection_Points> cp;
	public int flota_id;
	public List<Route_Collection_Point> rcp;

	/**
	 * An empty route number, date or address becomes "Brak danych", and a null among them throws
	 * NullPointerException. The lists are stored by reference, so later changes by the caller show
	 * here.
	 */
	public RouteRowBean(String route_id, String routeNumber, String dateRoute, String fromAdress, String toAdress, String pktCount, List<Collection_Points> cp, int flota_id, List<Route_Collection_Point> rcp)	{
		this.route_id = route_id;
		this.routeNumber = (routeNumber.equals("")) ? "Brak danych" : routeNumber;
		this.dateRoute = (dateRoute.equals("")) ? "Brak danych" : dateRoute;
		this.fromAdress = (fromAdress.equals("")) ? "Brak danych" : fromAdress;
		this.toAdress = (toAdress.equals("")) ? "Brak danych" : toAdress;
		this.pktCount = pktCount;
		this.cp = cp;
		this.flota_id = flota_id;
		this.rcp = rcp;
	}

}
