/*
 * Loads a bitmap for a URL, reading a file cache first and otherwise downloading and decoding it,
 * then writing it to the cache. loadDrawable hands the work to Asynmanage and posts each decoded
 * bitmap to a Handler that calls ImageCallback. Cache reads and writes resolve the same location:
 * the external storage root when mounted, else the app files directory, then "/cache", then the
 * URL's last path segment.
 */
package com.bc.mingjia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片下载
 */
public class Imagedownload {

	/**
	 * Always returns null; the bitmap reaches the caller only through imageCallback, which is
	 * never called when both the cache read and the download fail.
	 */
	public Bitmap loadDrawable(final Context activity, final String imageUrl,
			final ImageCallback imageCallback) {

		// Built without a Looper argument, the Handler binds to the calling thread's Looper, so
		// imageLoaded runs on the thread that called loadDrawable.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};

		Asynmanage.getInstance().getDownloadThread(new AsynInterface() {
			@Override
			public Object doInBackground(String url) {
				// Cache files are keyed by the last path segment alone, so URLs ending in the same
				// segment share one file.
				Bitmap bitmap = getBitmapFromFile(activity, getImageName(imageUrl), "/cache");
				if (bitmap != null) {
					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);
				} else {
					InputStream inputstream = loadImageFromUrl(imageUrl);
					bitmap = BitmapFactory.decodeStream(inputstream);
					if (bitmap != null) {
						// The bitmap is sent before the file write, so a failed write still
						// delivers it.
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
						String picPath = getImageName(imageUrl);
						if (bitmap != null) {
							setBitmapToFile("/cache", activity, picPath,bitmap);
						}
					}
				}
				return null;
			}
			
			@Override
			public void setResult(Object object) {
			}
		}, imageUrl);
		return null;
	}

	/**
	 * Returns null, after printing the stack trace, when the URL is malformed or opening it fails.
	 */
	public static InputStream loadImageFromUrl(String url) {
		InputStream inputStream = null;
		URL imageUrl;
		try {
			imageUrl = new URL(url);
			inputStream = (InputStream) imageUrl.getContent();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	/**
	 * The drawable needs a positive intrinsic width and height, since they size the bitmap; only
	 * opaque drawables get RGB_565, others ARGB_8888 to keep alpha.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/** 将bitmap写入SD卡文件夹 */
	private boolean setBitmapToFile(String path, Context mActivity,
			String picPath, Bitmap bitmap) {
		// Returns true only if every step up to closing the stream completes; any exception is
		// printed and leaves false.
		boolean setResult = false;
		File file = null;
		String real_path = "";
		try {
			// A path lacking a leading "/" gets one, so "cache" and "/cache" name the same
			// directory.
			if (hasSDCard()) {
				real_path = getExtPath()
						+ (path != null && path.startsWith("/") ? path
								: ("/" + path));
			} else {
				real_path = getPackagePath(mActivity)
						+ (path != null && path.startsWith("/") ? path
								: ("/" + path));
			}

			file = new File(real_path, picPath);
			if (!file.exists()) {
				File dir = new File(real_path + "/");
				dir.mkdirs();
			}
			file.createNewFile();
			// 将图片压缩到定的输出流
			FileOutputStream fos = null;
			if (hasSDCard()) {
				fos = new FileOutputStream(file);
			} else {
				fos = new FileOutputStream(file);
			}
			// A name containing ".png" or ".PNG" is saved as PNG, anything else as JPEG, both at
			// quality 90.
			if (picPath != null
					&& (picPath.contains(".png") || picPath.contains(".PNG"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			}
			fos.flush();
			// 关闭输出流
			if (fos != null) {
				fos.close();
			}
			setResult = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return setResult;
	}

	public String getImageName(String url) {
		String name = "";
		if (url != null) {
			name = url.substring(url.lastIndexOf("/") + 1);
		}
		return name;
	}

	public boolean hasSDCard() {
		boolean hasSd = false;
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			hasSd = true;
		}
		return hasSd;
	}

	/** 获得SDCard根路径 */
	public String getExtPath() {
		String hasPath = "";
		if (hasSDCard()) {
			hasPath = Environment.getExternalStorageDirectory().getPath();
		}
		return hasPath;
	}

	/** 获取本包名下根路径 */
	public String getPackagePath(Context mActivity) {
		return mActivity.getFilesDir().toString();
	}
	
	/** 从图片文件路径读取bitmap */
	protected Bitmap getBitmapFromFile(Context mActivity, String picPath, String path) {
		// Returns null for a null name, a missing file (FileNotFoundException is an IOException)
		// or data that does not decode.
		Bitmap bitmap = null;
		if (picPath != null) {
			String real_path = "";
			if (hasSDCard()) {
				real_path = getExtPath()
						+ (path != null && path.startsWith("/") ? path
								: ("/" + path)) + "/" + picPath;
			} else {
				real_path = getPackagePath(mActivity)
						+ (path != null && path.startsWith("/") ? path
								: ("/" + path)) + "/" + picPath;
			}
			InputStream in = null;
			try {
				in = new FileInputStream(real_path);
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}
}
