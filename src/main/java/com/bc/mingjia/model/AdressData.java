/*
 * Root of the address tree; Data holds the list of provinces.
 */
package com.bc.mingjia.model;

import java.util.List;

/** 省市区数据 */
public class AdressData {
	private List<Address> Data;

	public List<Address> getData() {
		return Data;
	}
}
