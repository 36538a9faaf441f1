package com.bc.mingjia.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** JazzyViewPager 页面的外框，页面视图是它的第一个子视图 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
