/*
 * Collects the Ripok rows of every schedule route belonging to the schedule id currently held in
 * PooPointsActivity.schedule_id. It runs one query per route and appends the results in route
 * order.
 */
package com.renvanix.db;

import com.fs.communal.activities.PooPointsActivity;
import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.List;

public class Ripok extends TableRipok {

	public static List<Ripok> GetRipoks(){
		// Reads a static field of the activity, so it depends on that value being set before the
		// call.
		List<Schedule_Routes> routes = Schedule_Routes.GetScheduleRoutes(PooPointsActivity.schedule_id);
	
		List<Ripok> ripokList = new ArrayList<Ripok>();
		for (Schedule_Routes schedule_Routes : routes) {
			DataSource<Ripok> dataSource = new DataSource<Ripok>(Config.appContext,Ripok.class);
			List<Ripok> ripok = dataSource.query("schedule_route_id = ?", new String[] { String.valueOf(schedule_Routes.schedule_route_id)});
			
			for (Ripok element : ripok) {
				ripokList.add(element);
			}
		}
		
		return ripokList;
	}

}
