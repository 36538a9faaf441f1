/*
 * Expandable list that ignores the size its parent offers and measures itself against the width
 * and height values held in Constants.
 */
package com.bc.mingjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.bc.mingjia.application.Constants;

public class CustomExpandableListView extends ExpandableListView {

	public CustomExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomExpandableListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is forced to exactly Constants.width, and the height may be anything up to
		// Constants.height, whatever specs the parent passed in.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(Constants.width, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Constants.height, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
