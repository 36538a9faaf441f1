/*
 * Calling getCity() and then getArea() walks from a province to its cities to their districts;
 * every level gives its display text through getValue().
 */
package com.bc.mingjia.model;

import java.util.List;

/** 省，其下为市，市下为区（AddressBase） */
public class Address extends AddressBase {
	private List<CityBean> City;

	public List<CityBean> getCity() {
		return City;
	}

	public static class CityBean extends AddressBase {
		private List<AddressBase> Area;

		public List<AddressBase> getArea() {
			return Area;
		}
	}
}
