/*
 * Static helpers shared across screens: starting activities, calls and downloads through intents,
 * reading trimmed text, and converting money, dp and distances. wWidth, wHeight and devicePer are
 * public statics that nothing here assigns. dip2px reads devicePer, so it returns 0 until that
 * value is set.
 */
package com.bc.mingjia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.mingjia.widget.CustomListView;

import java.text.DecimalFormat;
import java.util.Calendar;

public class CommonMethod {
	public static int wWidth;
	public static int wHeight;
	public static float devicePer;

	public static SharedPreferences initSharedPreferences(Context context,
			SharedPreferences sp) {
		// The sp argument is not used; this always returns the private "USERINFO" preferences.
		sp = context.getSharedPreferences("USERINFO",
				Context.MODE_PRIVATE);
		return sp;
	}

	/**
	 * 转场方法
	 */
	public static void startCommonActivity(Context context, Class<?> cls) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
		// screen.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	public static void startCommonActivity(Context context, String str,
			Class<?> cls) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("str", str);
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	public static void startCommonActivity(Context context, int id, Class<?> cls) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("ID", id);
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	// 打电话
	public static void ActionCall(Context context, String moibleNumberStr) {
		// ACTION_CALL dials straight away and needs the CALL_PHONE permission, unlike ACTION_DIAL.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ moibleNumberStr));
		context.startActivity(intent);
	}

	public static String getText(EditText et) {
		return et.getText().toString().trim();
	}

	public static String getTVText(TextView tv) {
		return tv.getText().toString().trim();
	}

	// 设置TextView文字
	public static void setTextViewText(TextView tv, String s) {
		tv.setText(s);
	}

	// 上拉下拉View结束动作
	public static void onLoad(CustomListView lv) {
		lv.onRefreshComplete();
		lv.onLoadMoreComplete();
	}

	public static Intent startForResult(Context context, Class<?> cls) {
		// Unlike startCommonActivity, this only builds the intent and adds no flag; the caller
		// passes it to startActivityForResult.
		Intent intent = new Intent();
		intent.setClass(context, cls);
		return intent;
	}

	public static String getNumberStr(String number) {

		// "5" gives "4"; text that is not an integer throws NumberFormatException.
		return String.valueOf(Integer.parseInt(number) - 1);
	}

	// 打开下载地址
	public static void startDownload(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	// 计算金额
	public static String toMultiplication100(String money) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Rounds to two decimals, multiplies by 100 and rounds to an int, e.g. "12.5" becomes
		// 12.50 and then "1250"; "0.29" gives 29, not the 28.999... the double product holds.
		double amount = Double.parseDouble(df.format(Double.parseDouble(money)));
		return String.valueOf((int) Math.round(amount * 100));
	}

	public static String toDivision100(int money) {
		DecimalFormat df = new DecimalFormat("0.00");
		String price = "";
		// 1250 gives "12.50" and 5 gives "0.05", but 0 gives "0" instead of "0.00".
		if (money == 0) {
			return "0";
		} else {
			price = df.format(money / 100f);
		}
		return price;
	}

	// 年龄计算
	public static int getAge(int birthYear) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Only the calendar year is compared, so the result ignores whether the birthday has
		// passed this year.
		return year - birthYear;
	}

	/**
	 * 将dp转为px
	 */
	public static int dip2px(float dipValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: with devicePer 2, 10.3 dp
		// gives 21.1, which becomes 21.
		return (int) (devicePer * dipValue + 0.5f);
	}

	public static String getDistance(double latOne, double lonOne,
			double latTwo, double lonTwo) {
		double radius = 6378137;// 地球半径
		// Haversine term on a sphere of radius 6378137 m. Two points one degree of latitude apart
		// give about 111319 m, which is shown as "111.32km".
		double hav = Math.pow(Math.sin(((latOne - latTwo) * Math.PI / 180)
				/ 2), 2)
				+ Math.cos(Math.PI * latOne / 180)
				* Math.cos(Math.PI * latTwo / 180)
				* Math.pow(Math.sin(((lonOne - lonTwo) * Math.PI / 180)
						/ 2), 2);
		double s = 2 * radius * Math.asin(Math.sqrt(hav));

		s = s / 1000;// 将米转千米
		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		return decimalFormat.format(s) + "km";
	}

}
