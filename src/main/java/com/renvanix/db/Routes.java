/*
 * Looks up route rows whose route_id column equals the given string, through a data source bound
 * to Config.appContext.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Routes extends TableRoutes{
	public static List<Routes> GetRoutes(String id) {
		DataSource<Routes> dataSource = new DataSource<Routes>(Config.appContext, Routes.class);
		return dataSource.query("route_id = ? ", new String[] { id });
	}
	
}
