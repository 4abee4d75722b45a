/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi.model;

/** A destination in the navigation app's integer coordinates. */
public class WayPoint {
	public final String name;
	public final int x;
	public final int y;

	public WayPoint(String name, int x, int y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}
}
