/*
 * Finds the default period for a connection type and user group. conn_type is matched against the
 * enum's toString, and the first match is returned. When nothing matches, an empty new instance is
 * returned, never null.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;
import com.renvanix.helpers.MyNetworkInfo;

import java.util.List;

public class Default_periods extends TableDefault_periods
{	
	public static Default_periods getDefaultPeriod(MyNetworkInfo.ConnectionType conn_type, int user_group_id)
	{
		DataSource<Default_periods> dataSource = new DataSource<Default_periods>(Config.appContext, Default_periods.class);
		List<Default_periods> dp = dataSource.query(
				"conn_type = ? AND group_id = ?",
				new String[] { conn_type.toString(), String.valueOf(user_group_id) });
		
		return dp.size() > 0 ? dp.get(0) : new Default_periods();
		
	}
}
