package com.bc.mingjia.model;

public class Register {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

}
