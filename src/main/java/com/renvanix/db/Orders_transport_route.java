/*
 * Saves and reads a route's status as the ordinal of RouteStatus in status_id. It also lists a
 * vehicle's routes, split into current (0) and archived (1 or 2).
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Orders_transport_route extends TableOrders_transport_route {
	/**
	 * Ordinals are what get stored: CURRENT is 0, IS_ARCHIVE 1 and MANUAL_TRANSFERED_TO_ARCHIVE 2,
	 * so reordering the constants changes the meaning of saved rows. NO_ROUTE is only returned by
	 * lookups.
	 */
	public enum RouteStatus {
		CURRENT,
		IS_ARCHIVE,
		MANUAL_TRANSFERED_TO_ARCHIVE,
		NO_ROUTE
	}
	
	public static void setRouteStatus(int flota_route_id, RouteStatus status) {
		DataSource<Orders_transport_route> mDataSource = new DataSource<Orders_transport_route>(Config.appContext, Orders_transport_route.class);
		List<Orders_transport_route> output = mDataSource.query("flota_route_id = ?", new String[] {String.valueOf(flota_route_id)});
		
		if(output.size() > 0) {
			// Only the first matching route is changed, and nothing happens when none matches.
			output.get(0).status_id = status.ordinal();
			mDataSource.update(output.get(0));
		}
	}
	
	public static RouteStatus getRouteStatus(int flota_route_id) {
		DataSource<Orders_transport_route> mDataSource = new DataSource<Orders_transport_route>(Config.appContext, Orders_transport_route.class);
		List<Orders_transport_route> output = mDataSource.query("flota_route_id = ?", new String[] {String.valueOf(flota_route_id)});
		if(output.size() > 0) {
			// Any status_id outside 0 to 2 falls through to NO_ROUTE, the same as a missing route.
			switch(output.get(0).status_id) {
			case 0: return RouteStatus.CURRENT;
			case 1: return RouteStatus.IS_ARCHIVE;
			case 2: return RouteStatus.MANUAL_TRANSFERED_TO_ARCHIVE;
			}
		}
		
		return RouteStatus.NO_ROUTE;
	}
	
	public static List<Orders_transport_route> getCurrentOrders(String flota_vehicle_id) {
		DataSource<Orders_transport_route> mDataSource = new DataSource<Orders_transport_route>(Config.appContext, Orders_transport_route.class);
		// "0" is the ordinal of CURRENT, and the vehicle id is compared as the text given.
		return mDataSource.query("status_id = ? and vehicle_id = ?", new String[] { "0", flota_vehicle_id   });
	}

	public static List<Orders_transport_route> getArchiveOrders(String flota_vehicle_id) {
		DataSource<Orders_transport_route> mDataSource = new DataSource<Orders_transport_route>(Config.appContext, Orders_transport_route.class);
		// 1 and 2 are the two archive ordinals.
		return mDataSource.query("(status_id = ? OR status_id = ?) and vehicle_id = ?", new String[] { "1", "2", flota_vehicle_id   });
	}

	public static Orders_transport_route getTransport_route(int id) {
		DataSource<Orders_transport_route> mDataSource = new DataSource<Orders_transport_route>(Config.appContext, Orders_transport_route.class);
		return mDataSource.getById(id);
	}

}
