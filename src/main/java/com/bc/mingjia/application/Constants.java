/*
 * Holds app-wide constants and persists three objects as JSON in private SharedPreferences: the
 * logged-in member, the chosen origin city and the chosen destination city. Each save and get pair
 * uses its own preferences file but the same key inside it. Each getter returns null when nothing
 * has been stored. Gson serializes and parses the objects, so Member and CityData must round-trip
 * through Gson.
 */
package com.bc.mingjia.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.bc.mingjia.model.CityData;
import com.bc.mingjia.model.Member;
import com.bc.mingjia.utils.StringUtils;
import com.google.gson.Gson;

import java.io.File;

public class Constants {
	public static final String MOBILE_IMAGE_PATH = "icon";
	public static final String MCH_ID = "";// 微信支付商户号
	public static final String API_KEY = "";// 微信支付APP_KEY

	// 默认值
	public static final String APP_ID = "";// 微信公众号APPID
	/**
	 * These screen sizes are not final, so any code can overwrite them. The values here are only
	 * starting defaults.
	 */
	public static int width = 720;
	public static int height = 1280;

	/**
	 * The three request codes differ, so a result handler can tell the photo, picture and result
	 * requests apart.
	 */
	public static final int REQUEST_PHOTO = 20000;
	public static final int REQUEST_PICTURE = 30000;
	public static final int REQUEST_RESULT = 40000;

	/**
	 * Evaluated once when the class loads. It gives a folder under the external storage root.
	 */
	public static final String SD_SAVEDIR = Environment
			.getExternalStorageDirectory()
			+ "/ritao/";
	/**
	 * Only builds a File path. Nothing here creates the directory.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(SD_SAVEDIR,
			MOBILE_IMAGE_PATH);

	/**
	 * 保存用户信息
	 * 
	 * @param mContext
	 * @param member
	 */
	public static void saveMember(Context mContext, Member member) {
		// sp is always null at the check below, so every call looks up the preferences file.
		SharedPreferences sp = null;
		String MEMBER = "MEMBER";
		if (sp == null) {
			sp = mContext.getSharedPreferences(MEMBER, Context.MODE_PRIVATE);
		}
		String memberJson = new Gson().toJson(member);
		// commit writes synchronously and overwrites any member stored earlier under the same key.
		sp.edit().putString("member", memberJson).commit();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static Member getMember(Context mContext) {
		SharedPreferences sp = null;
		Member member = null;
		String MEMBER = "MEMBER";
		if (sp == null) {
			sp = mContext.getSharedPreferences(MEMBER, Context.MODE_PRIVATE);
		}
		// Returns null when the key is missing. The member then stays null unless stored text is
		// present to parse.
		String memberJson = sp.getString("member", null);
		if (!StringUtils.isEmpty(memberJson)) {
			member = new Gson().fromJson(memberJson, Member.class);
		}
		return member;
	}

	/**
	 * 保存城市信息
	 * 
	 * @param mContext
	 * @param citydata
	 */
	public static void saveSendCityData(Context mContext, CityData citydata) {
		SharedPreferences sendcitydata = null;
		// 选择城市  始发地
		String SEND_CITYDATA = "SEND_CITYDATA";
		if (sendcitydata == null) {
			sendcitydata = mContext.getSharedPreferences(SEND_CITYDATA,
					Context.MODE_PRIVATE);
		}
		String citydataJson = new Gson().toJson(citydata);
		sendcitydata.edit().putString("citydata", citydataJson).commit();
	}

	/**
	 * 获取城市信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static CityData getSendCityData(Context mContext) {
		SharedPreferences sendcitydata = null;
		CityData data = null;
		String SEND_CITYDATA = "SEND_CITYDATA";
		if (sendcitydata == null) {
			sendcitydata = mContext.getSharedPreferences(SEND_CITYDATA,
					Context.MODE_PRIVATE);
		}
		// Same pattern as getMember: returns null until an origin city has been saved.
		String citydataJson = sendcitydata.getString("citydata", null);
		if (!StringUtils.isEmpty(citydataJson)) {
			data = new Gson().fromJson(citydataJson, CityData.class);
		}
		return data;
	}


	/**
	 * 保存城市信息
	 * 
	 * @param mContext
	 * @param citydata
	 */
	public static void saveReceiveCityData(Context mContext, CityData citydata) {
		SharedPreferences receivecitydata = null;
		// 选择城市  目的地
		String RECEIVE_CITYDATA = "RECEIVE_CITYDATA";
		if (receivecitydata == null) {
			receivecitydata = mContext.getSharedPreferences(RECEIVE_CITYDATA,
					Context.MODE_PRIVATE);
		}
		String citydataJson = new Gson().toJson(citydata);
		receivecitydata.edit().putString("citydata", citydataJson).commit();
	}

	/**
	 * 获取城市信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static CityData getReceiveCityData(Context mContext) {
		SharedPreferences receivecitydata = null;
		CityData data = null;
		String RECEIVE_CITYDATA = "RECEIVE_CITYDATA";
		if (receivecitydata == null) {
			receivecitydata = mContext.getSharedPreferences(RECEIVE_CITYDATA,
					Context.MODE_PRIVATE);
		}
		// Returns null until a destination city has been saved.
		String citydataJson = receivecitydata.getString("citydata", null);
		if (!StringUtils.isEmpty(citydataJson)) {
			data = new Gson().fromJson(citydataJson, CityData.class);
		}
		return data;
	}
}
