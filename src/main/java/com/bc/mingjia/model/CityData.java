/*
 * Mutable holder for one picked place: POI id, area code, city and district names, title, snippet,
 * and longitude and latitude. GaoDeActivity fills it from a tapped search result and passes it to
 * Constants as send or receive data. Every field is a String, the coordinates included, and each
 * stays null until its setter is called; nothing is checked on the way in.
 */
package com.bc.mingjia.model;

public class CityData {
	private String PoiId;
	private String InitAreaCode;
	private String IntiCityName;
	private String InitAreaName;
	private String Title;
	private String Snippet;
	private String InitLng;
	private String InitLat;

	public String getPoiId() {
		return PoiId;
	}

	public String getInitAreaCode() {
		return InitAreaCode;
	}

	public String getIntiCityName() {
		return IntiCityName;
	}

	public String getInitAreaName() {
		return InitAreaName;
	}

	public String getTitle() {
		return Title;
	}

	public String getSnippet() {
		return Snippet;
	}

	public String getInitLng() {
		return InitLng;
	}

	public String getInitLat() {
		return InitLat;
	}

	public void setPoiId(String PoiId) {
		this.PoiId = PoiId;
	}

	public void setInitAreaCode(String InitAreaCode) {
		this.InitAreaCode = InitAreaCode;
	}

	public void setIntiCityName(String IntiCityName) {
		this.IntiCityName = IntiCityName;
	}

	public void setInitAreaName(String InitAreaName) {
		this.InitAreaName = InitAreaName;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public void setSnippet(String Snippet) {
		this.Snippet = Snippet;
	}

	public void setInitLng(String InitLng) {
		this.InitLng = InitLng;
	}

	public void setInitLat(String InitLat) {
		this.InitLat = InitLat;
	}

}
