package com.bc.mingjia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/** 广告轮播用的 ViewPager；只有 Standard（普通滑动）一种切换效果 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	/** 记下 position 页由 instantiateItem 返回的对象 */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/** position 页对应的子视图，没有时为 null */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(position);
		if (o == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (getAdapter().isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}
}
