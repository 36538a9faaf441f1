/*
 * Splits a "-"-separated address into exactly three parts, padding missing ones with empty
 * strings; address must not be null.
 */
package com.bc.mingjia.utils;

import java.util.ArrayList;
import java.util.List;

public class SplitUtils {
	
	public static List<String> Split(String address) {
		// 把地址分割成一个数组
		List<String> list = new ArrayList<String>();
		if (!address.contains("-")) {
			list.add(0, address);
			list.add(1, "");
			list.add(2, "");
		} else {
			// 保留末尾的空段，避免 "a-" 这类地址越界
			String[] addresssArray = address.split("-", -1);
			if (addresssArray.length == 2) {
				list.add(0, addresssArray[0]);
				list.add(1, addresssArray[1]);
				list.add(2, "");
			} else{
				list.add(0, addresssArray[0]);
				list.add(1, addresssArray[1]);
				list.add(2, addresssArray[2]);
			}
		}
		return list;
	}
}
