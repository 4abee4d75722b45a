/*
 * Loads waste types from the local table. One overload returns every row whatever its flota_id,
 * and the other returns the rows with a given waste_type_id, which may be several because nothing
 * here makes that column unique.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Waste_Types extends TableWaste_Types {
	
	public static List<Waste_Types> GetWaste_Types(){
		DataSource<Waste_Types> dataSource = new DataSource<Waste_Types>(Config.appContext, Waste_Types.class);
		return dataSource.getAll();
	}
	
	public static List<Waste_Types> GetWaste_Types(int waste_type_id){
		DataSource<Waste_Types> dataSource = new DataSource<Waste_Types>(Config.appContext, Waste_Types.class);
		return dataSource.query("waste_type_id = ?", new String[] { String.valueOf(waste_type_id) });
	}

}
