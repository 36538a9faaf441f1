/*
 * Handles push broadcasts: plays a sound when a notification arrives and opens an order screen
 * when one is tapped, choosing by the message type in the JSON extra; custom messages are only
 * logged.
 */
package com.bc.mingjia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.model.Notice;
import com.bc.mingjia.ui.order.ConfirmQuotationActivity;
import com.bc.mingjia.ui.order.OrderDetailActivity;
import com.bc.mingjia.ui.order.SelectLineActivity;
import com.google.gson.Gson;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String message = bundle.getString(JPushInterface.EXTRA_EXTRA);// 获取json字符串
		Gson gson = new Gson();
		// The Notice is parsed for every broadcast before the action is checked; both notification
		// branches need a non-null Notice with a non-null msgType, because switching on a null
		// String throws NullPointerException.
		Notice notice = gson.fromJson(message, Notice.class);
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtil.e("自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// Only "报价" and "询价" play a sound, each with its own preloaded sound id from
			// MainApplication; other types are silent.
			switch (notice.getMsgType()) {
			case "报价":
				MainApplication.soundPool.play(MainApplication.soundId1, 1, 1, 0,
						0, 1f);
				break;
			case "询价":
				MainApplication.soundPool.play(MainApplication.soundId, 1, 1, 0,
						0, 1f);
				break;
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			// "确认" and "接单" both open OrderDetailActivity; each target gets the notice id as the
			// "OrderId" extra, and unmatched types do nothing.
			switch (notice.getMsgType()) {
			case "确认":
				Intent confirmIntent = new Intent(context,
						OrderDetailActivity.class);
				confirmIntent.putExtra("OrderId", notice.getId());
				// A receiver's context is not an Activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(confirmIntent);
				break;
			case "报价":
				Intent quotationIntent = new Intent(context,
						SelectLineActivity.class);
				quotationIntent.putExtra("OrderId", notice.getId());
				quotationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(quotationIntent);
				break;
			case "接单":
				Intent takeOrderIntent = new Intent(context,
						OrderDetailActivity.class);
				takeOrderIntent.putExtra("OrderId", notice.getId());
				takeOrderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(takeOrderIntent);
				break;
			case "询价":
				Intent orderIntent = new Intent(context,
						ConfirmQuotationActivity.class);
				orderIntent.putExtra("OrderId", notice.getId());
				orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(orderIntent);
				break;
			}

		}

	}
}
