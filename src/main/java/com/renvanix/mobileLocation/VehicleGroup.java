/*
 * Simple holder for a vehicle group's numeric id and name.
 */
package com.renvanix.mobileLocation;

public class VehicleGroup {
	public int id;
	public String name;

	public VehicleGroup() {

	}

	public VehicleGroup(int id, String name) {
		this.id = id;
		this.name = name;
	}

}
