/*
 * Universal Image Loader target that puts the loaded image into the view's background instead of
 * its image content. viewRoot is stored by setViewRoot but not read here.
 */
package com.bc.mingjia.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageViewAwareR extends ImageViewAware {
	View viewRoot = null;

	public ImageViewAwareR(ImageView imageView) {
		super(imageView);
	}

	public ImageViewAwareR(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}

	public void setViewRoot(View viewRoot) {
		this.viewRoot = viewRoot;
	}

	// 图片设置为背景
	@SuppressLint("NewApi")
	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		view.setBackgroundDrawable(drawable);
	}

	@SuppressLint("NewApi")
	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		// Used when the loader hands over a Bitmap; it is wrapped in a BitmapDrawable so that it
		// can be set as the background, as in the Drawable path above.
		view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
}
