/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi;

import com.sygic.sdk.remoteapi.exception.GeneralException;
import com.sygic.sdk.remoteapi.exception.NavigationException;
import com.sygic.sdk.remoteapi.model.WayPoint;

public class ApiNavigation {
	/** The destination of the navigation under way, null when none. */
	public static WayPoint destination;

	/**
	 * No route is computed; flags, search and maxTime are ignored.
	 */
	public static void startNavigation(WayPoint wayPoint, int flags, boolean search, int maxTime) throws NavigationException {
		if (!Api.running)
			throw new NavigationException("navigation app not running");
		destination = wayPoint;
	}

	public static void stopNavigation(int maxTime) throws GeneralException {
		destination = null;
	}
}
