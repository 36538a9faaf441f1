/*
 * Sets up process-wide services when the app starts. onCreate stores this Application in a static
 * field, initialises the image loader with default settings, and preloads two notification sounds
 * into a SoundPool. The static helpers all read through that stored instance, so they work only
 * after onCreate has run.
 */
package com.bc.mingjia.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;

import com.bc.mingjia.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainApplication extends Application {

	private static MainApplication instance;

	/** 推送提示音：soundId 询价，soundId1 报价 */
	public static SoundPool soundPool;
	public static int soundId;
	public static int soundId1;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// At most two sounds play at once, on the notification stream.
		soundPool = new SoundPool(2, AudioManager.STREAM_NOTIFICATION, 0);
		soundId = soundPool.load(this, R.raw.mysong, 1);
		soundId1 = soundPool.load(this, R.raw.mysong1, 1);
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public static SharedPreferences getSharedPreferences() {
		// Every caller gets the same private preferences file, "mingjia".
		return instance.getSharedPreferences("mingjia", Context.MODE_PRIVATE);
	}

	public static LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(instance);
	}
}
