/*
 * Reads and prunes scheduled route rows and builds display rows from them. RemoveOld computes a
 * cutoff seven days before the configured current time and deletes every row with an older rdate,
 * swallowing any failure. GetRoutes walks the schedule for the configured flota_id and vehicle_id.
 * It resolves each scheduled route to its route rows, then to their collection-point links and
 * points, and adds one RouteRowBean per route that has at least one point.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.poo.RouteRowBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Schedule_Routes extends TableSchedule_Routes{

	public static void RemoveOld() {
		try {
			DataSource<Schedule_Routes> dataSource = new DataSource<Schedule_Routes>(Config.appContext, Schedule_Routes.class);
			DataSource<Schedule_Routes> dsFiltered = new DataSource<Schedule_Routes>(Config.appContext, Schedule_Routes.class);
			Calendar calendar = Helper.DateToCalendar(Config.GetCurrentTime());
			// Example: if the configured current time falls on the 10th, the cutoff is the 3rd,
			// and only rows with rdate strictly before it are deleted.
			calendar.add(Calendar.DAY_OF_YEAR, -7);
			Date date = Helper.CalendarToDate(calendar);
			String dateString = Helper.getDateString(date);
			
			// One data source runs the query and a second one performs the deletes.
			List<Schedule_Routes> routesFiltered = dsFiltered.query("rdate < ? ", new String[] { dateString }, null, null, "rdate DESC", null);
			for (Schedule_Routes schedule_Routes : routesFiltered)
			{
				dataSource.delete(schedule_Routes);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Filters by the flota_id and vehicle_id config values, newest rdate first; that order is the
	 * order of the rows GetRoutes produces.
	 */
	static List<Schedule_Routes> GetScheduleRoutes() {
		DataSource<Schedule_Routes> dataSource = new DataSource<Schedule_Routes>(Config.appContext, Schedule_Routes.class);
		return dataSource.query("flota_id = ? AND pojazd_id = ?", new String[] { Config.GetValue("flota_id"), Config.GetValue("vehicle_id") }, null, null, "rdate DESC", null);
	}

	public static List<Schedule_Routes> GetScheduleRoutes(int schedule_route_id) {
		DataSource<Schedule_Routes> dataSource = new DataSource<Schedule_Routes>(Config.appContext, Schedule_Routes.class);
		return dataSource.query("schedule_route_id = ?", new String[] { String.valueOf(schedule_route_id) });
	}

	public static void GetRoutes(List<RouteRowBean> rows) {
		// Earlier contents are discarded so the list reflects only the current schedule.
		if (rows != null)
			rows.clear();

		List<Schedule_Routes> schedule = Schedule_Routes.GetScheduleRoutes();
		for (Schedule_Routes schedule_Routes : schedule) {
			List<Routes> routes = Routes.GetRoutes(String.valueOf(schedule_Routes.route_id));
			for (Routes route : routes) {
				List<Route_Collection_Point> route_colletion_point = Route_Collection_Point.GetCollectionIDs(route.route_id);
				List<Collection_Points> collectionPoint = Collection_Points.GetPointFirstLast (route_colletion_point);
				
				// A route without collection points adds no row. The first and last points give
				// the start and end addresses, and the point count comes from the link list, not
				// from collectionPoint.
				if(collectionPoint.size() > 0){
					rows.add(new RouteRowBean(String.valueOf(route.id), schedule_Routes.ident_number, Helper.getDateString(schedule_Routes.rdate), collectionPoint.get(0).adres,
							collectionPoint.get(collectionPoint.size() - 1).adres, String.valueOf(route_colletion_point.size()), collectionPoint, schedule_Routes.schedule_route_id, route_colletion_point));
				}
			}
		}
	}

}
