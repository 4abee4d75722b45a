/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi;

import com.sygic.sdk.remoteapi.exception.GeneralException;
import com.sygic.sdk.remoteapi.model.StopOffPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiItinerary {
	/** The itineraries by name, with their points. */
	public static final HashMap<String, List<StopOffPoint>> itineraries = new HashMap<String, List<StopOffPoint>>();
	/** The name of the itinerary last set as the route. */
	public static String route;

	public static void addItinerary(ArrayList<StopOffPoint> points, String name, int maxTime) throws GeneralException {
		Api.check();
		if (itineraries.containsKey(name))
			throw new GeneralException("itinerary exists: " + name);
		itineraries.put(name, new ArrayList<StopOffPoint>(points));
	}

	public static void deleteItinerary(String name, int maxTime) throws GeneralException {
		Api.check();
		if (itineraries.remove(name) == null)
			throw new GeneralException("no itinerary: " + name);
	}

	/**
	 * No route is computed here; flags and maxTime are ignored and only the name is kept.
	 */
	public static void setRoute(String name, int flags, int maxTime) throws GeneralException {
		Api.check();
		if (!itineraries.containsKey(name))
			throw new GeneralException("no itinerary: " + name);
		route = name;
	}
}
