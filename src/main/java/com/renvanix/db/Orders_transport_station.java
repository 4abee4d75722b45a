/*
 * Lists the stations of one route for the fleet in Config's flota_id, sorted by the sequence
 * column in ascending order.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Orders_transport_station extends TableOrders_transport_station {

	public static List<Orders_transport_station> getStations(int flota_route_id) {
		DataSource<Orders_transport_station> mDataSource = new DataSource<Orders_transport_station>(Config.appContext, Orders_transport_station.class);
		return mDataSource.query("flota_route_id = ? and flota_id = ?", new String[] { String.valueOf(flota_route_id), Config.GetValue("flota_id") }, null, null, "sequence ASC", null);
	}

}
