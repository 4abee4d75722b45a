/*
 * Holds one route point as latitude and longitude doubles plus its date as a string, all set once
 * in the constructor and only read through getters.
 */
package com.renvanix.maps;

/**
 * One point of a vehicle's route: its coordinates and GPS date.
 */
public class PointInfo {
	private double latitude;
	private double longitude;
	private String date;

	public PointInfo(double latitude, double longitude, String date) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.date = date;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDate() {
		return date;
	}

}
