package com.amap.api.services.core;

/** Stand-in for the map SDK's place (see PoiSearch), as it is in stubs/data/places.json. */
public class PoiItem {
	private String poiId, title, snippet, adCode, cityName, adName;
	private LatLonPoint latLonPoint;

	public String getPoiId() {
		return poiId;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The district's 6-digit area code. */
	public String getAdCode() {
		return adCode;
	}

	public String getCityName() {
		return cityName;
	}

	/** The district's name. */
	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
