package com.renvanix.mobileLocation;

public class RowBeanDevice {

	public String status;
	public String text1;
	public String text2;
	public String text3;
	public MobileLocationVehicles vehicles;

	public RowBeanDevice(String status, String text1, String text2,
			String text3, MobileLocationVehicles vehicles) {
		this.status = status;
		// Text values equal to "null" in any case become empty. status holds a status code,
		// kept as given.
		this.text1 = text1.toLowerCase().equals("null") ? "" : text1;
		this.text2 = text2.toLowerCase().equals("null") ? "" : text2;
		this.text3 = text3.toLowerCase().equals("null") ? "" : text3;
		this.vehicles = vehicles;
	}

}
