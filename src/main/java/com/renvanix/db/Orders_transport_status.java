/*
 * Reads status definitions, either all statuses of a given fleet id or the nazwa of one status_id.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Orders_transport_status extends TableOrders_transport_status {

	public static List<Orders_transport_status> getAllStatus(int flota_id) {
		DataSource<Orders_transport_status> mDataSource = new DataSource<Orders_transport_status>(Config.appContext, Orders_transport_status.class);
		return mDataSource.query("flota_id = ?", new String[] {String.valueOf(flota_id)});
	}

	public static String getStatusName(int status_id) {
		DataSource<Orders_transport_status> mDataSource = new DataSource<Orders_transport_status>(Config.appContext, Orders_transport_status.class);
		// Not limited to a fleet, so if two fleets share a status_id, the first row returned
		// decides the name. Returns an empty string when none matches.
		List<Orders_transport_status> list = mDataSource.query("status_id = ?", new String[] { String.valueOf(status_id) });
		
		return list.size() > 0 ? list.get(0).nazwa : "";
	}

}
