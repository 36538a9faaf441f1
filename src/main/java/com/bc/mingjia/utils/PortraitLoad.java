/*
 * Displays an image URL in an ImageView with rounded corners through Universal Image Loader,
 * caching in memory and on disk.
 */
package com.bc.mingjia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bc.mingjia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PortraitLoad {

	public static final String SMALL_IMAGE = "@120w_120h_1e_1c.png";

	public static final String bIG_IMAGE = "@480w_480h_1e_1c.png";

	// 广告
	public static final String ADVERTISE_IMAGE = "@480w_1l.png";

	// 首页推荐品牌
	public static final String HOME_RECOMMEND_BRAND_IMAGE = "@250w_1l.png";

	/**
	 * 加载图片并显示成圆角的
	 * 
	 * @param picPath
	 * @param iv
	 * @param context
	 * @param bigRound
	 *            : 圆角
	 */
	public static void RoundImage(String picPath, ImageView iv, Context context,
			int bigRound) {

		// The radius arrives in dip and is converted to pixels, which RoundedBitmapDisplayer
		// expects.
		int bigRoundpx = ScreenUtil.dip2px(context, bigRound);

		// An empty URI shows R.drawable.ic_launcher; EXIF orientation is honored.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.considerExifParams(true).cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(bigRoundpx)).build(); // 创建配置类

		ImageLoader.getInstance().displayImage(picPath,
				new ImageViewAwareR(iv), options);
	}
}
