/*
 * Holds a numeric status Code and a Message alongside the member's Id, company id and name, and
 * Mobile. Only the company id, company name and mobile have setters, so those can change after
 * loading while Code, Message and Id cannot.
 */
package com.bc.mingjia.model;

public class Member {
	private int Code;
	private String Message;
	private String Id;
	private String CompanyId;
	private String CompanyName;
	private String Mobile;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public String getId() {
		return Id;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setCompanyId(String CompanyId) {
		this.CompanyId = CompanyId;
	}

	public void setCompanyName(String CompanyName) {
		this.CompanyName = CompanyName;
	}

	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

}
