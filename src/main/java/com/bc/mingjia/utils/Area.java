/*
 * Seven static province lists, shared by the whole app through the class itself. They start empty,
 * and no code here fills them.
 */
package com.bc.mingjia.utils;

import com.bc.mingjia.model.AddressBase;

import java.util.ArrayList;
import java.util.List;

public class Area {
	public static List<AddressBase> hotProvince = new ArrayList<AddressBase>();
	public static List<AddressBase> province1 = new ArrayList<AddressBase>();
	public static List<AddressBase> province2 = new ArrayList<AddressBase>();
	public static List<AddressBase> province3 = new ArrayList<AddressBase>();
	public static List<AddressBase> province4 = new ArrayList<AddressBase>();
	public static List<AddressBase> province5 = new ArrayList<AddressBase>();
	public static List<AddressBase> province6 = new ArrayList<AddressBase>();

}
