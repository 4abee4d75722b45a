/*
 * Reads the vehicles of the fleet and company set in Config under flota_id and firma_id, and can
 * seed fourteen fixed rows with negative ids. getVehicles chooses its filter from the module
 * setting, getVehiclesWithMinusId returns only rows with negative ids, and getVehicle finds one
 * row by id within the same fleet and company. Every method builds its DataSource from
 * Config.appContext, so that field must be set before any call.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.List;

public class Vehicles extends TableVehicles {

	/**
	 * When module is missing, empty or "0", all vehicles of the fleet and company are returned.
	 * When it is "1", only vehicles whose type is 25 are returned. For any other value neither
	 * query runs and the method returns null, so callers must handle a null list.
	 */
	public static List<Vehicles> getVehicles() {
		DataSource<Vehicles> dataSource = new DataSource<Vehicles>(Config.appContext, Vehicles.class);
		List<Vehicles> output = null;
		
		if(Config.GetValue("module") != null && !Config.GetValue("module").equals("") && !Config.GetValue("module").equals("0"))
		{
			if(Config.GetValue("module") == null || Config.GetValue("module").equals("") || Config.GetValue("module").equals("1")){
				// The type value is passed as the string "25" and bound like the other two
				// parameters.
				output = dataSource.query("flota_id = ? and firma_id = ? and type = ?", new String[]{Config.GetValue("flota_id"), Config.GetValue("firma_id"), "25"});
			}
		}else{
			output = dataSource.query("flota_id = ? and firma_id = ?", new String[]{Config.GetValue("flota_id"), Config.GetValue("firma_id")});
		}
			
		return output;
	}
	
	/**
	 * Matches rows with an id below zero. These include the -1 to -14 rows written by
	 * fillVehicles, but only when the flota_id and firma_id in Config equal the values stored in
	 * those rows.
	 */
	public static List<Vehicles> getVehiclesWithMinusId(){
		DataSource<Vehicles> dataSource = new DataSource<Vehicles>(Config.appContext, Vehicles.class);
		return dataSource.query("flota_id = ? and firma_id = ? and id < 0", new String[]{Config.GetValue("flota_id"), Config.GetValue("firma_id")});
	}

	/**
	 * Both Config values are part of the filter, so an id that exists only under another fleet or
	 * company still returns null.
	 */
	public static Vehicles getVehicle(int id) {
		DataSource<Vehicles> dataSource = new DataSource<Vehicles>(Config.appContext, Vehicles.class);
		List<Vehicles> output = dataSource.query("flota_id = ? and firma_id = ? and id = ?", new String[]{Config.GetValue("flota_id"), Config.GetValue("firma_id"), String.valueOf(id)});

		return output.size() > 0 ? output.get(0) : null;
	}

	/**
	 * Runs fourteen INSERTs one at a time and returns false at the first one that execute reports
	 * as failed. Rows inserted before that failure stay in the table, since nothing here wraps the
	 * loop in a transaction.
	 */
	public static boolean fillVehicles() {
		DataSource dataSource = new DataSource(Config.appContext);
		List<String> queryList = new ArrayList<String>();

		// Each row sets only id, flota_id, firma_id, registration_number, side_number and
		// received_date, leaving type and flota_vehicle_id unset. These rows therefore never match
		// the type 25 filter that getVehicles uses when module is "1".
		queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
                "VALUES(-1, 5, 38, \"DW4129H\", \"HONDA ACCORD\",\"2013-10-17 12:30:00\")");

		queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
				"VALUES(-2, 5, 38, \"DW9079N\", \"FORD MONDEO\",\"2013-10-17 12:30:00\")");

        queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
                "VALUES(-3, 5, 38, \"DW9082N\", \"FORD FUSION\",\"2013-10-17 12:30:00\")");

        queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
                "VALUES(-4, 5, 38, \"DW9084N\", \"FORD MONDEO\",\"2013-10-17 12:30:00\")");

        queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
                "VALUES(-5, 5, 38, \"DW9087N\", \"TOYOTA AVENSIS\",\"2013-10-17 12:30:00\")");

        queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
                "VALUES(-6, 5, 38, \"DW9092N\", \"TOYOTA COROLLA\",\"2013-10-17 12:30:00\")");

        queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
                "VALUES(-7, 5, 38, \"DW9096N\", \"FORD MONDEO\",\"2013-10-17 12:30:00\")");

        queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
                "VALUES(-8, 5, 38, \"DW9181U\", \"VW PASSAT\",\"2013-10-17 12:30:00\")");

		queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
				"VALUES(-9, 5, 38, \"DW982NK\", \"FORD MONDEO\",\"2013-10-17 12:30:00\")");

        queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
                "VALUES(-10, 5, 38, \"KR080TW\", \"VW PASSAT B7 HIG 2\",\"2013-10-17 12:30:00\")");

		queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
				"VALUES(-11, 5, 38, \"KR214SH\", \"VW PASSAT\",\"2013-10-17 12:30:00\")");

		queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
				"VALUES(-12, 5, 38, \"KR606SH\", \"VW PASSAT\",\"2013-10-17 12:30:00\")");

		queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
				"VALUES(-13, 5, 38, \"KR737SH\", \"VW PASSAT\",\"2013-10-17 12:30:00\")");

		queryList.add("INSERT INTO vehicles(id,flota_id,firma_id,registration_number,side_number,received_date) " +
				"VALUES(-14, 5, 38, \"KR796TX\", \"FORD MONDEO\",\"2013-10-17 12:30:00\")");

        // Statements run in list order, so a failure at row -5 leaves rows -1 to -4 inserted and
        // skips the rest.
        for (String query : queryList) {
            if (!dataSource.execute(query)){
                return false;
            }
        }
		
		return true;
	}

}
