package com.amap.api.services.core;

/** Stand-in for the map SDK's result codes (see PoiSearch). */
public class AMapException extends Exception {
	public static final int CODE_AMAP_SUCCESS = 1000;
}
