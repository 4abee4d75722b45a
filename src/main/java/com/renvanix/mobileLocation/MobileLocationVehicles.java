/*
 * Holds one vehicle's values exactly as strings, coordinates included, so any parsing into numbers
 * falls to the caller. All fields are public and are set together by the constructor. driverPhone
 * and driverName have no getters and are read as fields.
 */
package com.renvanix.mobileLocation;

/**
 * One vehicle of the fleet map: its status, side number, place, GPS date, coordinates, id and
 * driver, as the web API gives them.
 */
public class MobileLocationVehicles {
	public String status;
	public String number;
	public String location;
	public String date;
	/**
	 * Spelled latitiude here, in its getter and in the constructor parameter; callers must use
	 * that spelling.
	 */
	public String latitiude;
	public String longitude;
	public String id;
	public String driverPhone;
	public String driverName;

	public MobileLocationVehicles(String status, String number, String location, String date,
			String latitiude, String longitude, String id, String driverPhone, String driverName) {
		this.status = status;
		this.number = number;
		this.location = location;
		this.date = date;
		this.latitiude = latitiude;
		this.longitude = longitude;
		this.id = id;
		this.driverPhone = driverPhone;
		this.driverName = driverName;
	}

	public String getStatus() {
		return status;
	}

	public String getNumber() {
		return number;
	}

	public String getLocation() {
		return location;
	}

	public String getDate() {
		return date;
	}

	public String getLatitiude() {
		return latitiude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getId() {
		return id;
	}

}
