/*
 * Handler bound to one ImageView that shows the Bitmap carried by a message with what 6, the code
 * ImageDownLoadUtil sends. Messages with any other code are ignored. It uses the constructor
 * without a Looper, so it must be created on the thread that owns the view.
 */
package com.bc.mingjia.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class BgImageHandler extends Handler {

	private static final String LogTag = BgImageHandler.class.getSimpleName();

	private ImageView itemImage;

	public BgImageHandler(ImageView view) {
		this.itemImage = view;

	}

	@Override
	public void handleMessage(Message msg) {

		// 6: 图片加载完成
		if (msg.what == 6) {
			Bitmap bitmap = (Bitmap) msg.obj;
			itemImage.setImageBitmap(bitmap);
		}
		super.handleMessage(msg);
	}

}
