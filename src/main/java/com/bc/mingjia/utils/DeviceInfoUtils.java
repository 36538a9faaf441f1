/*
 * Reads the device ID through the telephony service and returns "" instead of null or empty text.
 */
package com.bc.mingjia.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoUtils {

	private static TelephonyManager tm = null;

	/**
	 * The manager is fetched again on every call, so the static field only holds the latest one.
	 */
	private static void initManager(Context mContext) {
		tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getDeviceId(Context mContext) {
		initManager(mContext);
		String deviceID = "";
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
		deviceID = tm.getDeviceId();
		deviceID = StringUtils.isEmpty(deviceID) ? "" : deviceID;
		return deviceID;
	}

}
