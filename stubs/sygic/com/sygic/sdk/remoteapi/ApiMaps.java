/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi;

import com.sygic.sdk.remoteapi.exception.GeneralException;
import com.sygic.sdk.remoteapi.model.Position;

public class ApiMaps {
	/** The point last shown on the map. */
	public static Position shownPosition;

	public static void showCoordinatesOnMap(Position position, int zoom, int maxTime) throws GeneralException {
		Api.check();
		shownPosition = position;
	}
}
