/*
 * Pairs a state string with an active flag, and Active stays false until setActive is called.
 */
package com.bc.mingjia.model;

public class StateDetail {
	protected String State;
	protected boolean Active;
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public boolean getActive() {
		return Active;
	}
	public void setActive(boolean active) {
		Active = active;
	}
	
}
