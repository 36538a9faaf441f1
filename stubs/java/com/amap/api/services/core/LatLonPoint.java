package com.amap.api.services.core;

/** Stand-in for the map SDK's point (see PoiSearch): a latitude and a longitude. */
public class LatLonPoint {
	/**
	 * No latitude and longitude constructor here, unlike the SDK's; values come only from JSON.
	 */
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
