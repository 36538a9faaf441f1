/*
 * Scales price strings up by 100 or down by 0.01, returning 0 for null or unparsable input.
 */
package com.bc.mingjia.utils;

import java.math.BigDecimal;

public class PriceUtil {

	public static int YtoF(String price) {
		int priceInt = 0;
		try {
			// intValue truncates: "12.345" gives 1234.
			priceInt = (new BigDecimal(price).multiply(new BigDecimal(100))
					.intValue());
		} catch (Exception e) {
		}
		return priceInt;
	}

	public static double FtoY(String price) {
		double yuan = 0;
		try {
			yuan = (new BigDecimal(price).multiply(new BigDecimal(0.01))
					.doubleValue());
		} catch (Exception e) {
		}
		return yuan;
	}
}
