/*
 * Wraps a VehicleGroup so that group rows sort by group name, ignoring case; a null name on either
 * side throws.
 */
package com.renvanix.mobileLocation;

public class VehicalGroupRowBean implements Comparable<VehicalGroupRowBean> {

	public final VehicleGroup vehicleGroup;

	public VehicalGroupRowBean(VehicleGroup vehicleGroup) {
		this.vehicleGroup = vehicleGroup;
	}

	@Override
	public int compareTo(VehicalGroupRowBean another) {

		return this.vehicleGroup.name.compareToIgnoreCase(another.vehicleGroup.name);

	}

}
