/*
 * Mutable holder for one line entry: nine String fields and one int score, each read and written
 * through a plain getter and setter pair with no validation or conversion, so unset values keep
 * Java's defaults (null for the Strings, 0 for Synthetic).
 */
package com.bc.mingjia.model;

public class SelectLine {
	/**
	 * Fields are protected, so subclasses and classes in this package can read and write them
	 * directly without going through the accessors.
	 */
	protected String LineId;
	protected String CompanyName;      // 公司名称
	protected String StartContact;     // 始发联系人
	protected String StartTel;         // 始发联系电话
	protected String StartMobile;      // 始发联系人手机
	protected String StartAddr;        // 始发联系地址
	protected String Freight;          // 运费
	protected String Timeliness; // 时效
	protected String BidTime;          //投标时间
	/**
	 * Unlike the String Synthetic in Transportation, this score is an int, so copying a value
	 * between the two classes needs a parse or a format step.
	 */
	protected int Synthetic;     //综合分
	public String getLineId() {
		return LineId;
	}
	public void setLineId(String lineId) {
		LineId = lineId;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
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
	public String getStartAddr() {
		return StartAddr;
	}
	public void setStartAddr(String startAddr) {
		StartAddr = startAddr;
	}
	public String getFreight() {
		return Freight;
	}
	public void setFreight(String freight) {
		Freight = freight;
	}
	public String getTimeliness() {
		return Timeliness;
	}
	public void setTimeliness(String timeliness) {
		Timeliness = timeliness;
	}
	public String getBidTime() {
		return BidTime;
	}
	public void setBidTime(String bidTime) {
		BidTime = bidTime;
	}
	public int getSynthetic() {
		return Synthetic;
	}
	public void setSynthetic(int synthetic) {
		Synthetic = synthetic;
	}

	
	
}
