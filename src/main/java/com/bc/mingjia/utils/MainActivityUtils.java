/*
 * Holds one global mutable flag shared through static access.
 */
package com.bc.mingjia.utils;

public class MainActivityUtils {

	public static boolean MeActivity = false;

}
