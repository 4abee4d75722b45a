/*
 * Looks up a station type's label for the current fleet and company from Config. It returns null
 * when no row matches and the first row's label when several do.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Orders_transport_station_type extends TableOrders_transport_station_type{

	public static String getStationTypeLabel(int type_id) {
		DataSource<Orders_transport_station_type> mDataSource = new DataSource<Orders_transport_station_type>(Config.appContext, Orders_transport_station_type.class);
		List<Orders_transport_station_type> output = mDataSource.query("flota_id = ? and firma_id = ? and type_id = ?", new String[] {Config.GetValue("flota_id"), Config.GetValue("firma_id"), String.valueOf(type_id)});
		
		return output.size() > 0 ? output.get(0).label : null;
	}

}
