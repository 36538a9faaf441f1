/*
 * A transport line offered by a company: its ids and company name, the starting contact's mobile
 * and phone, the start province, city, area and address, and the arrival province, city and area.
 * Only the six place fields have setters, so callers can rewrite the route while the ids and
 * contacts stay as loaded. Implementing Serializable lets a Line travel in an Intent extra.
 */
package com.bc.mingjia.model;

import java.io.Serializable;

public class Line implements Serializable {
	private String LineId;
	private String CompanyId;
	private String CompanyName;
	private String StartContact;
	private String StartMobile;
	private String StartTel;
	private String StartProvince;
	private String StartCity;
	private String StartAreas;
	private String StartAddr;
	private String ArrivalProvince;
	private String ArrivalCity;
	private String ArrivalAreas;
	/**
	 * A plain int, so it reads 0 whenever it was never assigned.
	 */
	private int Synthetic;

	public String getLineId() {
		return LineId;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getStartContact() {
		return StartContact;
	}

	public String getStartMobile() {
		return StartMobile;
	}

	public String getStartTel() {
		return StartTel;
	}

	public String getStartProvince() {
		return StartProvince;
	}

	public String getStartCity() {
		return StartCity;
	}

	public String getStartAreas() {
		return StartAreas;
	}

	public String getStartAddr() {
		return StartAddr;
	}

	public String getArrivalProvince() {
		return ArrivalProvince;
	}

	public String getArrivalCity() {
		return ArrivalCity;
	}

	public String getArrivalAreas() {
		return ArrivalAreas;
	}

	public int getSynthetic() {
		return Synthetic;
	}

	public void setStartProvince(String StartProvince) {
		this.StartProvince = StartProvince;
	}

	public void setStartCity(String StartCity) {
		this.StartCity = StartCity;
	}

	public void setStartAreas(String StartAreas) {
		this.StartAreas = StartAreas;
	}

	public void setArrivalProvince(String ArrivalProvince) {
		this.ArrivalProvince = ArrivalProvince;
	}

	public void setArrivalCity(String ArrivalCity) {
		this.ArrivalCity = ArrivalCity;
	}

	public void setArrivalAreas(String ArrivalAreas) {
		this.ArrivalAreas = ArrivalAreas;
	}

}
