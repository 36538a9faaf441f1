/*
 * Writes a value to Android's log under one fixed tag and a fixed prefix, at the level the method
 * stands for; all five methods share the same shape and output.
 */
package com.bc.mingjia.utils;

import android.util.Log;

public class LogUtil {

	/**
	 * Constant switch for all output; setting it to false silences every method.
	 */
	private static final boolean IS_SHOW = true;

	/**
	 * Tag shared by every call, so all of this class's output can be filtered on it.
	 */
	private static final String TAG = "mingjia";

	/**
	 * Each type branch yields the same text, since string concatenation already converts Integer,
	 * Boolean, Float and Long.
	 */
	public static void e(Object object) {
		if (IS_SHOW) {
			if (object instanceof String) {
				Log.e(TAG, "mingjia===" + (String) object);
			} else if (object instanceof Integer) {
				Log.e(TAG, "mingjia===" + (Integer) object);
			} else if (object instanceof Boolean) {
				Log.e(TAG, "mingjia===" + (Boolean) object);
			} else if (object instanceof Float) {
				Log.e(TAG, "mingjia===" + (Float) object);
			} else if (object instanceof Long) {
				Log.e(TAG, "mingjia===" + (Long) object);
			} else {
				// A null argument fails every instanceof test and lands here, where toString()
				// throws NullPointerException.
				Log.e(TAG, "mingjia===" + object.toString());
			}
		}

	}

	/**
	 * Same as e, at debug level.
	 */
	public static void d(Object object) {
		if (IS_SHOW) {
			if (object instanceof String) {
				Log.d(TAG, "mingjia===" + (String) object);
			} else if (object instanceof Integer) {
				Log.d(TAG, "mingjia===" + (Integer) object);
			} else if (object instanceof Boolean) {
				Log.d(TAG, "mingjia===" + (Boolean) object);
			} else if (object instanceof Float) {
				Log.d(TAG, "mingjia===" + (Float) object);
			} else if (object instanceof Long) {
				Log.d(TAG, "mingjia===" + (Long) object);
			} else {
				Log.d(TAG, "mingjia===" + object.toString());
			}
		}

	}

	/**
	 * Same as e, at warning level.
	 */
	public static void w(Object object) {
		if (IS_SHOW) {
			if (object instanceof String) {
				Log.w(TAG, "mingjia===" + (String) object);
			} else if (object instanceof Integer) {
				Log.w(TAG, "mingjia===" + (Integer) object);
			} else if (object instanceof Boolean) {
				Log.w(TAG, "mingjia===" + (Boolean) object);
			} else if (object instanceof Float) {
				Log.w(TAG, "mingjia===" + (Float) object);
			} else if (object instanceof Long) {
				Log.w(TAG, "mingjia===" + (Long) object);
			} else {
				Log.w(TAG, "mingjia===" + object.toString());
			}
		}

	}

	/**
	 * Same as e, at info level.
	 */
	public static void i(Object object) {
		if (IS_SHOW) {
			if (object instanceof String) {
				Log.i(TAG, "mingjia===" + (String) object);
			} else if (object instanceof Integer) {
				Log.i(TAG, "mingjia===" + (Integer) object);
			} else if (object instanceof Boolean) {
				Log.i(TAG, "mingjia===" + (Boolean) object);
			} else if (object instanceof Float) {
				Log.i(TAG, "mingjia===" + (Float) object);
			} else if (object instanceof Long) {
				Log.i(TAG, "mingjia===" + (Long) object);
			} else {
				Log.i(TAG, "mingjia===" + object.toString());
			}
		}

	}

	/**
	 * Same as e, at verbose level.
	 */
	public static void v(Object object) {
		if (IS_SHOW) {
			if (object instanceof String) {
				Log.v(TAG, "mingjia===" + (String) object);
			} else if (object instanceof Integer) {
				Log.v(TAG, "mingjia===" + (Integer) object);
			} else if (object instanceof Boolean) {
				Log.v(TAG, "mingjia===" + (Boolean) object);
			} else if (object instanceof Float) {
				Log.v(TAG, "mingjia===" + (Float) object);
			} else if (object instanceof Long) {
				Log.v(TAG, "mingjia===" + (Long) object);
			} else {
				Log.v(TAG, "mingjia===" + object.toString());
			}
		}

	}
}
