/*
 * Serializable record of one transport line: the company's id and name, start and arrival
 * locations with their contacts, HeavyGoods and LightGoods held as doubles, and several
 * descriptive Strings. Each field has a matching getter and setter that copy the value straight in
 * or out with no checks. A field that is never set stays null if it is a String and 0.0 if it is a
 * double. No method ties fields together; for example, LowestPrice is never derived from
 * HeavyGoods or LightGoods.
 */
package com.bc.mingjia.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class Transportation implements Serializable {
	/**
	 * Field names start with a capital letter, so in each setter the bare name (such as LineId)
	 * refers to the field and the lower-case parameter supplies the value; renaming either to
	 * match the other would turn the line into a self-assignment of the parameter.
	 */
	protected String LineId;
	protected String CompanyId;
	protected String CompanyName;
	protected String StartProvince;
	protected String StartCity;
	protected String StartAreas;
	protected String StartAddr;
	protected String StartContact;
	protected String StartTel;
	protected String StartMobile;
	protected String ArrivalProvince;
	protected String ArrivalCity;
	protected String ArrivalAreas;
	protected String ArrivalAddr;
	protected String ArrivalContact;
	protected String ArrivalMobile;
	protected String ArrivalTel;
	/**
	 * HeavyGoods and LightGoods are primitives, so an unset value reads as 0.0 rather than null
	 * and cannot be told apart from an explicit zero.
	 */
	protected double HeavyGoods;
	protected double LightGoods;
	protected String Ageing;
	protected String TransportModes;
	protected String IsAudit;// 是否经过审核
	/**
	 * Held as a double, so a whole count such as 3 reads back as 3.0 and prints with the decimal.
	 */
	protected double AllLines;// 线路数
	/**
	 * Synthetic and LowestPrice are Strings here, so any numeric comparison or sort needs a parse
	 * first; compared as text, "10" sorts before "9".
	 */
	protected String Synthetic;
	protected String LowestPrice;

	public String getLineId() {
		return LineId;
	}

	public void setLineId(String lineId) {
		LineId = lineId;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getStartProvince() {
		return StartProvince;
	}

	public void setStartProvince(String startProvince) {
		StartProvince = startProvince;
	}

	public String getStartCity() {
		return StartCity;
	}

	public void setStartCity(String startCity) {
		StartCity = startCity;
	}

	public String getStartAreas() {
		return StartAreas;
	}

	public void setStartAreas(String startAreas) {
		StartAreas = startAreas;
	}

	public String getStartAddr() {
		return StartAddr;
	}

	public void setStartAddr(String startAddr) {
		StartAddr = startAddr;
	}

	public String getStartContact() {
		return StartContact;
	}

	public void setStartContact(String startContact) {
		StartContact = startContact;
	}

	public String getStartTel() {
		return StartTel;
	}

	public void setStartTel(String startTel) {
		StartTel = startTel;
	}

	public String getStartMobile() {
		return StartMobile;
	}

	public void setStartMobile(String startMobile) {
		StartMobile = startMobile;
	}

	public String getArrivalProvince() {
		return ArrivalProvince;
	}

	public void setArrivalProvince(String arrivalProvince) {
		ArrivalProvince = arrivalProvince;
	}

	public String getArrivalCity() {
		return ArrivalCity;
	}

	public void setArrivalCity(String arrivalCity) {
		ArrivalCity = arrivalCity;
	}

	public String getArrivalAreas() {
		return ArrivalAreas;
	}

	public void setArrivalAreas(String arrivalAreas) {
		ArrivalAreas = arrivalAreas;
	}

	public String getArrivalAddr() {
		return ArrivalAddr;
	}

	public void setArrivalAddr(String arrivalAddr) {
		ArrivalAddr = arrivalAddr;
	}

	public String getArrivalContact() {
		return ArrivalContact;
	}

	public void setArrivalContact(String arrivalContact) {
		ArrivalContact = arrivalContact;
	}

	public String getArrivalMobile() {
		return ArrivalMobile;
	}

	public void setArrivalMobile(String arrivalMobile) {
		ArrivalMobile = arrivalMobile;
	}

	public String getArrivalTel() {
		return ArrivalTel;
	}

	public void setArrivalTel(String arrivalTel) {
		ArrivalTel = arrivalTel;
	}

	public double getHeavyGoods() {
		return HeavyGoods;
	}

	public void setHeavyGoods(double heavyGoods) {
		HeavyGoods = heavyGoods;
	}

	public double getLightGoods() {
		return LightGoods;
	}

	public void setLightGoods(double lightGoods) {
		LightGoods = lightGoods;
	}

	public String getAgeing() {
		return Ageing;
	}

	public void setAgeing(String ageing) {
		Ageing = ageing;
	}

	public String getTransportModes() {
		return TransportModes;
	}

	public void setTransportModes(String transportModes) {
		TransportModes = transportModes;
	}

	public String getLowestPrice() {
		return LowestPrice;
	}

	public void setLowestPrice(String lowestPrice) {
		LowestPrice = lowestPrice;
	}

	public String getIsAudit() {
		return IsAudit;
	}

	public void setIsAudit(String isAudit) {
		IsAudit = isAudit;
	}

	public double getAllLines() {
		return AllLines;
	}

	public void setAllLines(double allLines) {
		AllLines = allLines;
	}

	public String getSynthetic() {
		return Synthetic;
	}

	public void setSynthetic(String synthetic) {
		Synthetic = synthetic;
	}

}
