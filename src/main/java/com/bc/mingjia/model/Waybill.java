/*
 * Groups a waybill's id, number and company name with two lists, one of LogDetail entries and one
 * of StateDetail entries.
 */
package com.bc.mingjia.model;

import java.util.List;

public class Waybill {
	protected String WaybillId;
	protected String WaybillNo;
	protected String CompanyName;
	/**
	 * Both list setters store the caller's list itself, and both getters return that same list, so
	 * a change made through either side is seen by the other; an unset list is null, not empty.
	 */
	protected List<LogDetail> LogDetails;
	protected List<StateDetail> StateDetails;
	public String getWaybillId() {
		return WaybillId;
	}
	public void setWaybillId(String waybillId) {
		WaybillId = waybillId;
	}
	public String getWaybillNo() {
		return WaybillNo;
	}
	public void setWaybillNo(String waybillNo) {
		WaybillNo = waybillNo;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public List<LogDetail> getLogDetails() {
		return LogDetails;
	}
	public void setLogDetails(List<LogDetail> logDetails) {
		LogDetails = logDetails;
	}
	public List<StateDetail> getStateDetails() {
		return StateDetails;
	}
	public void setStateDetails(List<StateDetail> stateDetails) {
		StateDetails = stateDetails;
	}
	
}
