package com.renvanix.mobileLocation;

/**
 * Holds a group id and its name.
 */
public class VehicleGroup {
	public int id;
	public String name;

	public VehicleGroup() {

	}

	public VehicleGroup(int i, String name) {
		this.id = i;
		this.name = name;
	}

}
