/*
 * Supplies route points and vehicle positions to JavaScript in a WebView, where only the methods
 * marked JavascriptInterface can be called by the page. Route points are appended with addPoint
 * and read back by index. Vehicle data comes from a list that the caller sets or extends, and its
 * string coordinates and status codes are parsed on each call. The map centre and place label come
 * from the static PlaceInfo fields, and the static inProgress flag is set by startCalculating and
 * cleared by finishCalculating.
 */
package com.renvanix.maps;

import android.webkit.JavascriptInterface;

import com.renvanix.mobileLocation.MobileLocationVehicles;

import java.util.ArrayList;
import java.util.List;

public class RouteInfo {
	public List<PointInfo> pointsInfo = new ArrayList<PointInfo>();
	private List<MobileLocationVehicles> vehicles = new ArrayList<MobileLocationVehicles>();
	/**
	 * Static, so every RouteInfo shares one flag and any instance's finishCalculating clears it
	 * for all of them.
	 */
	public static boolean inProgress = false;

	private String driverName;
	private String vehicleName;
	private String groupName;

	private enum Status {
		WORK, NOT_WORK, PAUSE
	}

	/**
	 * Starts as WORK, so getIcon returns the green truck until setVehicle is called.
	 */
	private Status workStatus = Status.WORK;

	public RouteInfo() {
	}

	public RouteInfo(String driverName, String vehicleName) {
		this.driverName = driverName;
		this.vehicleName = vehicleName;
	}

	public void addPoint(double latitude, double longtitude, String date) {
		PointInfo pointInfo = new PointInfo(latitude, longtitude, date);
		pointsInfo.add(pointInfo);
	}

	public void addVehicle(MobileLocationVehicles vehicle) {
		vehicles.add(vehicle);
	}

	public void setVehicles(List<MobileLocationVehicles> vehicles) {
		this.vehicles = vehicles;
	}

	public List<PointInfo> getPointsInfo() {
		return pointsInfo;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public String getDriverName() {
		return driverName;
	}

	/**
	 * Only the vehicle's status code is kept: "1", "6" and "4" mean WORK, "2" means PAUSE, and any
	 * other value means NOT_WORK; a null status throws.
	 */
	public void setVehicle(MobileLocationVehicles vehicle) {
		if (vehicle.status.equals("1") || vehicle.status.equals("6") || vehicle.status.equals("4")) {
			workStatus = Status.WORK;
		} else if (vehicle.status.equals("2")) {
			workStatus = Status.PAUSE;
		} else {
			workStatus = Status.NOT_WORK;
		}
	}

	public void setGroupName(String name) {
		this.groupName = name;
	}

	public String getGroupName() {
		return groupName;
	}

	/* Route implementation */
	@JavascriptInterface
	public double getLon() {
		return PlaceInfo.longitude;
	}

	@JavascriptInterface
	public double getLat() {
		return PlaceInfo.latitude;
	}

	@JavascriptInterface
	public int getZoom() {
		return 15;
	}

	@JavascriptInterface
	public String getDescription() {
		return PlaceInfo.placeName;
	}

	@JavascriptInterface
	public String getStartDescription() {
		// Uses the first point's date as the start label, or an empty string when no point has
		// been added.
		return pointsInfo.size() > 0 ? pointsInfo.get(0).getDate() : "";
	}

	@JavascriptInterface
	public String getStopDescription() {
		return pointsInfo.size() > 0 ? pointsInfo.get(pointsInfo.size() - 1)
				.getDate() : "";
	}

	@JavascriptInterface
	public int getRouteLength() {
		return pointsInfo.size();
	}

	@JavascriptInterface
	public double getLon(int index) {
		// An out-of-range index returns 0 instead of throwing, so a script reading past the end
		// gets the coordinates 0,0.
		return index >= 0 && index < pointsInfo.size() ? pointsInfo
				.get(index).getLongitude() : 0;
	}

	@JavascriptInterface
	public double getLat(int index) {
		return index >= 0 && index < pointsInfo.size() ? pointsInfo.get(index)
				.getLatitude() : 0;
	}

	@JavascriptInterface
	public String getIcon() {
		return workStatus == Status.NOT_WORK ? "truck_red.png"
				: (workStatus == Status.PAUSE) ? "truck_yelow.png"
						: "truck_green.png";
	}

	@JavascriptInterface
	public int getOffsetX() {
		return 12;
	}

	@JavascriptInterface
	public int getOffsetY() {
		return 12;
	}

	@JavascriptInterface
	public static void startCalculating() {
		inProgress = true;
	}

	@JavascriptInterface
	public void finishCalculating() {
		inProgress = false;
	}

	/* vehicles implementation */
	@JavascriptInterface
	public double getCenterLat() {
		// Centres on the first vehicle in the list, or on 0,0 when the list is empty; a coordinate
		// string that cannot be parsed throws NumberFormatException.
		return vehicles.size() == 0 ? 0 : Double
				.parseDouble(vehicles.get(0).latitiude);
	}

	@JavascriptInterface
	public double getCenterLon() {
		return vehicles.size() == 0 ? 0 : Double
				.parseDouble(vehicles.get(0).longitude);
	}

	@JavascriptInterface
	public int getCount() {
		return vehicles.size();
	}

	@JavascriptInterface
	public double getVehicleLat(int i) {
		// Unlike getLat(int), an index outside the list throws instead of returning 0.
		MobileLocationVehicles vehicle = vehicles.get(i);
		return Double.parseDouble(vehicle.latitiude);
	}

	@JavascriptInterface
	public double getVehicleLon(int i) {
		MobileLocationVehicles vehicle = vehicles.get(i);
		return Double.parseDouble(vehicle.longitude);
	}

	@JavascriptInterface
	public String getVehicleName(int i) {
		MobileLocationVehicles vehicle = vehicles.get(i);
		return vehicle.number.toUpperCase();
	}

	/**
	 * Gives approximate width units for one character: narrow glyphs count 3, m and w count 9, and
	 * all others count 7.
	 */
	private int countSignWidth(char c) {
		switch (c) {
		case '(':
		case ')':
		case 'i':
		case '1':
			return 3;
		case 'm':
		case 'w':
			return 9;

		default:
			return 7;
		}
	}

	@JavascriptInterface
	public int getVehicleNameWidth(int index) {
		String name = getVehicleName(index);
		// Starts from a fixed base of 20 and adds each character's width; for "ab1" this gives 20
		// + 7 + 7 + 3 = 37. The name is lower-cased first, so letter case does not change the
		// result.
		int count = 20;
		String lowerName = name.toLowerCase();

		for (int i = 0; i < lowerName.length(); i++) {
			count += countSignWidth(lowerName.charAt(i));
		}

		return count;
	}

	@JavascriptInterface
	public String getVehicleIcon(int i) {
		MobileLocationVehicles vehicle = vehicles.get(i);
		// Parses the status as an integer, so a non-numeric status throws NumberFormatException
		// here, whereas setVehicle compares strings and falls back to NOT_WORK. Status "6" yields
		// truck_green.png.
		int id = Integer.parseInt(vehicle.status);
		String color = "red";
		if (id == 1 || id == 6 || id == 4)
			color = "green";
		else if (id == 2)
			color = "yelow";

		return "truck_" + color + ".png";
	}
}
