/*
 * Common node for every address level, holding only its display Value.
 */
package com.bc.mingjia.model;

public class AddressBase {
	private String Value;

	public String getValue() {
		return Value;
	}

}
