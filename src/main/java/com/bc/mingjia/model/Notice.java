/*
 * A notice holding a MsgType and an Id, both as text, with no setters.
 */
package com.bc.mingjia.model;

public class Notice {
	private String MsgType;
	private String Id;

	public String getMsgType() {
		return MsgType;
	}

	public String getId() {
		return Id;
	}

}
