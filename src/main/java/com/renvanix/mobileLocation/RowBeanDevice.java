package com.renvanix.mobileLocation;

public class RowBeanDevice {

	public String imageView;
	public String text1;
	public String text2;
	public String text3;
	public MobileLocationVehicles vehicles;

	public RowBeanDevice(String imageView, String text1, String text2,
			String text3, MobileLocationVehicles vehicles) {
		this.imageView = imageView;
		// Text values equal to "null" in any case become empty. imageView holds a status code,
		// kept as given.
		this.text1 = text1.toLowerCase().equals("null") ? "" : text1;
		this.text2 = text2.toLowerCase().equals("null") ? "" : text2;
		this.text3 = text3.toLowerCase().equals("null") ? "" : text3;
		this.vehicles = vehicles;
	}

}
