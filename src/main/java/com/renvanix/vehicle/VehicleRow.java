/*
 * Pairs a vehicle side number with its registration number, both set by the constructor.
 */
package com.renvanix.vehicle;

public class VehicleRow {
	String vehicleRegistrationNr;
	String vehicleSideNr;

	public VehicleRow(String sideNumber,String registration) {
		this.vehicleSideNr         = sideNumber;
		this.vehicleRegistrationNr = registration;
	}

}
