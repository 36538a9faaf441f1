/*
 * Lazily created singleton that stores and reads string values in the SharedPreferences fetched
 * from MainApplication on each call.
 */
package com.bc.mingjia.utils;

import android.content.SharedPreferences;

import com.bc.mingjia.application.MainApplication;

/**
 * 此类用于控制sharedpreferences 保存/读取 Json对应的String类型数据
 * 
 */
public class SharedUtils {

	private static SharedUtils instance = null;

	private SharedPreferences sharedPreferences;

	/**
	 * Creates the instance on first call, checking again inside the lock.
	 */
	public static SharedUtils getInstance() {
		if (instance == null) {
			synchronized (SharedUtils.class) {
				if (instance == null) {
					instance = new SharedUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 保存Json对应的String类型数据
	 * 
	 * @param TAG
	 *            json数据的标签
	 * @param valueJson
	 *            json数据
	 */
	public void saveJsonByTag(String TAG, String valueJson) {
		sharedPreferences = MainApplication.getSharedPreferences();
		// commit() writes synchronously before returning.
		sharedPreferences.edit().putString(TAG, valueJson).commit();
	}


	/**
	 * 
	 * 获取TAG对应的Json数据
	 * 
	 * @param TAG
	 *            json数据的标签
	 * @return Json数据(需要对此数据进行json解析来获得数据对象)
	 */
	public String getTagSp(String TAG) {
		String valueJson = null;
		sharedPreferences = MainApplication.getSharedPreferences();
		try {
			// Returns null when the key is absent; the catch also yields null, for example when
			// the stored value is not a String and getString throws.
			valueJson = sharedPreferences.getString(TAG, null);
		} catch (Exception e) {
			return valueJson;
		}
		return valueJson;
	}


}
