/*
 * Shows advertisement images full screen, one image per ViewPager page. The adapter reads the
 * images list on every call and starts with zero pages. A Volley request fetches a JSON array of
 * image URLs, appends them and calls notifyDataSetChanged so the pager sees the new count. A
 * failed request leaves the pager empty.
 */
package com.bc.mingjia.ui.maintabs;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 广告大图：一页一张首页轮播的图片 */
public class ViewPagerActivity extends BaseActivity {

	private List<String> images = new ArrayList<String>();
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_activity);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a new ImageView; the shared ImageLoader loads the URL into it.
				// The view itself is the page key, which isViewFromObject compares by identity.
				ImageView imageView = new ImageView(ViewPagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(images.get(position), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view that instantiateItem added once its page leaves the kept
				// range.
				container.removeView((View) object);
			}
		});
		mrequestQueue.add(new StringRequest("http://app.service.example/api/home/getadv",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						List<String> data = new Gson().fromJson(json, new TypeToken<List<String>>() {
						}.getType());
						// Appends rather than replaces, so the new URLs become pages after any
						// already shown.
						images.addAll(data);
						viewPager.getAdapter().notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}));
	}
}
