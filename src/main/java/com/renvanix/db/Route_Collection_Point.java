/*
 * Returns one route's collection point rows, ordered by their sequence column ascending, using
 * only the selection, its argument and the sort order of DataSource.query.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Route_Collection_Point extends TableRoute_Collection_Point {

	public static List<Route_Collection_Point> GetCollectionIDs(int route_id){
		DataSource<Route_Collection_Point> dataSource = new DataSource<Route_Collection_Point>(Config.appContext,Route_Collection_Point.class);
		return dataSource.query("route_id = ?", new String[] { String.valueOf(route_id)},null,null,"sequence ASC" ,null);
	}
	
	
}
