/*
 * Fetches the configuration row for a status, limited to the current fleet and company from
 * Config. The Flag enum names that configuration's options by text.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Orders_transport_status_configuration extends TableOrders_transport_status_configuration {

	public static enum Flag {
		WEIGHT,
		COMMENT,
		DRIVER_DATE;
		
		/**
		 * Maps a name to a constant ignoring case, so "weight" gives WEIGHT. An unknown name gives
		 * null rather than throwing as valueOf would, while a null name throws
		 * NullPointerException.
		 */
		public static Flag create(String name) {
			Flag output = null;
			
			if(name.equalsIgnoreCase("WEIGHT")) {
				output = WEIGHT;
			} else if(name.equalsIgnoreCase("COMMENT")) {
				output = COMMENT;
			} else if(name.equalsIgnoreCase("DRIVER_DATE")) {
				output = DRIVER_DATE;
			}
			
			return output;
		}
	}

	public static Orders_transport_status_configuration getStatusConfiguration(int status_id) {
		DataSource<Orders_transport_status_configuration> mDataSource = new DataSource<Orders_transport_status_configuration>(Config.appContext, Orders_transport_status_configuration.class);
		
		List<Orders_transport_status_configuration> output = mDataSource.query("flota_id = ? and firma_id = ? and status_id = ?", new String[] { Config.GetValue("flota_id"), Config.GetValue("firma_id"), String.valueOf(status_id) });
		
		// Returns null when the status has no configuration for this fleet and company, and
		// otherwise the first row.
		return output.size() > 0 ? output.get(0) : null;
	}

}
