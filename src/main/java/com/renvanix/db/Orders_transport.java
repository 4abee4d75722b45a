/*
 * Looks up transport orders by flota_order_id and returns single fields, mostly as display
 * strings. Most queries also filter on the flota_id and firma_id values from Config, limiting them
 * to the current fleet and company. getOrderNr, getStatusId and setStatus match on flota_order_id
 * alone, and getRouteId goes by row id. A missing row gives an empty string, null, 0 or -1
 * depending on the method.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.List;

public class Orders_transport extends TableOrders_transport {
	
	/**
	 * Returns the first matching order for the current fleet and company, or null.
	 */
	public static Orders_transport getOrder(int flota_order_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		List<Orders_transport> output = mDataSource.query("flota_order_id = ? and firma_id = ? and flota_id = ?", new String[] {String.valueOf(flota_order_id), Config.GetValue("firma_id"), Config.GetValue("flota_id")});
		
		return output.size() > 0 ? output.get(0) : null;
	}

	public static String getDescription(int flota_order_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		List<Orders_transport> output = mDataSource.query("flota_order_id = ? and firma_id = ? and flota_id = ?", new String[] {String.valueOf(flota_order_id), Config.GetValue("firma_id"), Config.GetValue("flota_id")});
		
		// Returns an empty string when no order matches, so callers never get null here.
		return output.size() > 0 ? output.get(0).description : "";
	}
	
	/**
	 * Joins the loading start and end as "from - to". If either end is missing or failed to
	 * format, the result is null rather than half-filled. Each end runs its own query.
	 */
	public static String getLoadingDates(int flota_order_id) {
		String from = getLoadingDateFrom(flota_order_id);
		String to = getLoadingDateTo(flota_order_id);
		
		if(from == null || from.equals("") || to == null || to.equals("")) return null;
		
		return from + " - " + to;
	}
	
	/**
	 * Same rule as getLoadingDates, applied to the unloading window.
	 */
	public static String getUnloadingDates(int flota_order_id) {
		String from = getUnloadingDateFrom(flota_order_id);
		String to = getUnloadingDateTo(flota_order_id);
		
		if(from == null || from.equals("") || to == null || to.equals("")) return null;
		
		return from + " - " + to;
	}
	
	/**
	 * Formats loading_date_from with Helper.getDateTimeString. Any exception while formatting
	 * becomes an empty string, which the range methods treat as a missing value.
	 */
	public static String getLoadingDateFrom(int flota_order_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		List<Orders_transport> output = mDataSource.query("flota_id = ? and firma_id = ? and flota_order_id = ?", new String[] {Config.GetValue("flota_id"), Config.GetValue("firma_id"), String.valueOf(flota_order_id)});
		
		if(output.size() < 1) return "";
		
		try {
			return Helper.getDateTimeString(output.get(0).loading_date_from);
		} catch(Exception ex) {
			return "";
		}
	}
	
	/**
	 * Same as getLoadingDateFrom, but for loading_date_to.
	 */
	public static String getLoadingDateTo(int flota_order_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		List<Orders_transport> output = mDataSource.query("flota_id = ? and firma_id = ? and flota_order_id = ?", new String[] {Config.GetValue("flota_id"), Config.GetValue("firma_id"), String.valueOf(flota_order_id)});
		
		if(output.size() < 1) return "";
		
		try {
			return Helper.getDateTimeString(output.get(0).loading_date_to);
		} catch(Exception ex) {
			return "";
		}
	}
	
	/**
	 * Same as getLoadingDateFrom, but for unloading_date_from.
	 */
	public static String getUnloadingDateFrom(int flota_order_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		List<Orders_transport> output = mDataSource.query("flota_id = ? and firma_id = ? and flota_order_id = ?", new String[] {Config.GetValue("flota_id"), Config.GetValue("firma_id"), String.valueOf(flota_order_id)});
		
		if(output.size() < 1) return "";
		
		try {
			return Helper.getDateTimeString(output.get(0).unloading_date_from);
		} catch(Exception ex) {
			return "";
		}
	}
	
	/**
	 * Same as getLoadingDateFrom, but for unloading_date_to.
	 */
	public static String getUnloadingDateTo(int flota_order_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		List<Orders_transport> output = mDataSource.query("flota_id = ? and firma_id = ? and flota_order_id = ?", new String[] {Config.GetValue("flota_id"), Config.GetValue("firma_id"), String.valueOf(flota_order_id)});
		if(output.size() < 1) return "";
		
		try {
			return Helper.getDateTimeString(output.get(0).unloading_date_to);
		} catch(Exception ex) {
			return "";
		}
	}
	
	/**
	 * Not limited to the current fleet or company, unlike the date getters. order_number is turned
	 * into text, or an empty string when no row matches.
	 */
	public static String getOrderNr(int flota_order_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		List<Orders_transport> output = mDataSource.query("flota_order_id = ?", new String[] {String.valueOf(flota_order_id)});
		
		return output.size() > 0 ? String.valueOf(output.get(0).order_number) : "";
	}

	/**
	 * Takes the row id, not flota_order_id, and returns that row's flota_route_id, or -1 when
	 * there is no such row.
	 */
	public static int getRouteId(int id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		Orders_transport output = mDataSource.getById(id);
		
		return output != null ? output.flota_route_id : -1;
	}

	public static int getStatusId(int flota_order_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		
		List<Orders_transport> output = mDataSource.query("flota_order_id = ?", new String[] { String.valueOf(flota_order_id) });
		
		// 0 is also what comes back when no order matches.
		return output.size() > 0 ? output.get(0).status_id : 0;
	}

	/**
	 * Changes only the first row with this flota_order_id and does nothing when none exists.
	 */
	public static void setStatus(int flota_order_id, int status_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		
		List<Orders_transport> output = mDataSource.query("flota_order_id = ?", new String[] { String.valueOf(flota_order_id) });
		
		if(output.size() > 0) {
			output.get(0).status_id = status_id;
			mDataSource.update(output.get(0));
		}
	}

	/**
	 * Returns every order on one route for the current fleet and company.
	 */
	public static List<Orders_transport> getOrders(int flota_route_id) {
		DataSource<Orders_transport> mDataSource = new DataSource<Orders_transport>(Config.appContext, Orders_transport.class);
		return mDataSource.query("flota_id = ? and firma_id = ? and flota_route_id = ?", new String[] { Config.GetValue("flota_id"), Config.GetValue("firma_id"), String.valueOf(flota_route_id) });
	}
}
