/*
 * One tracking log line: when it was created and its note, both held as text.
 */
package com.bc.mingjia.model;

public class LogDetail {
	private String CreateDate;
	private String Note;

	public String getCreateDate() {
		return CreateDate;
	}

	public String getNote() {
		return Note;
	}

}
