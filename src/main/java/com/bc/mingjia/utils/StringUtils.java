package com.bc.mingjia.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11 位手机号 */
	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	public static String toURLEncoded(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
