/*
 * Lazy singleton that loads bitmaps one at a time on a single-thread pool. Each request runs
 * LocalFileOperating.getBitmap and posts the result to the caller's Handler with what 6.
 * BgImageHandler handles that message.
 */
package com.bc.mingjia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownLoadUtil {
	private static ImageDownLoadUtil imageUtil = null;
	/**
	 * 线程池，保证同时只下载一张图片
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(1);

	/**
	 * 懒加载单例
	 */
	public static ImageDownLoadUtil getInstance() {
		if (imageUtil == null) {
			imageUtil = new ImageDownLoadUtil();
		}
		return imageUtil;
	}

	/**
	 * 获取图片
	 * 
	 * @param context
	 * @param url
	 * @param handler
	 */
	public void getIconBitmap(Context context, String url, Handler handler) {
		pool.execute(new GIconBitmapThread(context, url, handler));
	}

	/**
	 * 线程内部类，真正实现截取图片数据的功能
	 */
	private class GIconBitmapThread implements Runnable {

		private String url;
		private Handler handler;
		private Context context;

		public GIconBitmapThread(Context context, String url, Handler handler) {
			this.context = context;
			this.url = url;
			this.handler = handler;
		}

		@Override
		public void run() {
			// The message is obtained from the caller's handler, so sendToTarget delivers it on
			// that handler's thread.
			Message msg = handler.obtainMessage();
			try {
				Bitmap bitmap = LocalFileOperating.getBitmap(context, url);
				// 6: 图片加载完成
				msg.what = 6;
				msg.obj = bitmap;
			} catch (IOException e) {
				return;
			} catch (Throwable e) {
				return;
			} finally {
				// Also runs after a failure returns from a catch block; what is then never set to
				// 6 and obj is empty, so BgImageHandler skips the message.
				msg.sendToTarget();
			}
		}
	}
}
