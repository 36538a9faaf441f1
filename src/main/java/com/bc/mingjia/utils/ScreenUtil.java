/*
 * Pixel helpers based on the display metrics.
 */
package com.bc.mingjia.utils;

import android.content.Context;

public class ScreenUtil {

	public static int ScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
