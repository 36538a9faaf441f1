package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service SDK, which is not served here. It holds the intent actions
 * and extras that the push service's broadcasts carry, gives each install a registration id, and
 * records whether push was stopped. No messages are delivered: a test (or a person) delivers one
 * by sending the broadcast that the real service would send.
 */
public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "jpush_stand_in";

	/**
	 * Random, made locally; JPush's id comes from its server, empty until registered.
	 */
	public static String getRegistrationID(Context context) {
		android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("registrationId", null);
		if (id == null) {
			id = Long.toHexString(Double.doubleToLongBits(Math.random()));
			prefs.edit().putString("registrationId", id).commit();
		}
		return id;
	}

	/**
	 * Only records a flag; JPush's stopPush halts the push service.
	 */
	public static void stopPush(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", true).commit();
	}
}
