/*
 * Holds one place's coordinates and name in static fields, shared process-wide rather than per
 * instance.
 */
package com.renvanix.maps;

public class PlaceInfo {
	public static double latitude;
	public static double longitude;
	public static String placeName;

}
