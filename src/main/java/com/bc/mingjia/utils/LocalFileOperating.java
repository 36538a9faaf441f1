/*
 * Downloads an image from a URL and decodes it into a Bitmap.
 */
package com.bc.mingjia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LocalFileOperating {

	/** 从网络地址读取图片 */
	public static Bitmap getBitmap(Context context, String url) throws IOException {
		// Blocks on network I/O, so it cannot run on Android's main thread; the finally block
		// closes the stream even when decoding fails.
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
