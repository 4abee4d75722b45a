/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi.model;

/** One point of an itinerary; point type 2 marks the final destination. */
public class StopOffPoint {
	public final int x;
	public final int y;
	public int pointType;

	/**
	 * Only the point type and coordinates are kept, while the real class also holds the caption,
	 * address and other values.
	 */
	public StopOffPoint(boolean visited, boolean skipped, int pointType, int x, int y, long offset,
			int id, String caption, String address, String iso) {
		this.pointType = pointType;
		this.x = x;
		this.y = y;
	}

	public void setPointType(int pointType) {
		this.pointType = pointType;
	}
}
