/*
 * Home screen that starts four independent loads when created: six tile images, a paged list of
 * route listings, a carousel of advertisement images and, for a logged-in member, a refresh of the
 * stored company details. Each load updates its own views when its response arrives. The carousel
 * list gets a copy of its last image in front and of its first at the end, so the pager can wrap:
 * onPageSelected jumps silently from a padding page to its real twin. A Handler message advances
 * the carousel every five seconds until onDestroy clears it. Feature tiles other than camera,
 * search and login send a logged-out user to LoginActivity first.
 */
package com.bc.mingjia.ui.maintabs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.HomeListAdapter;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Member;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.home.CityWideActivity;
import com.bc.mingjia.ui.home.MyWalletActivity;
import com.bc.mingjia.ui.home.NoBurdenOrderActivity;
import com.bc.mingjia.ui.home.OrderInCarActivity;
import com.bc.mingjia.ui.home.OrderSearchActivity;
import com.bc.mingjia.ui.logistics.LineInquiryActivity;
import com.bc.mingjia.ui.member.LoginActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.PortraitLoad;
import com.bc.mingjia.utils.ScreenUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.bc.mingjia.widget.JazzyViewPager;
import com.bc.mingjia.widget.MyListView;
import com.bc.mingjia.widget.OutlineContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one switch in onClick handles the camera, search,
 * login and feature tiles.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlAdvertise;
	private EditText etSearchOrder;
	private TextView tvLogin;
	private String waybillno;
	private ImageView ivCamera, ivSearchOrder;

	private ImageView imageView;
	private LinearLayout rlNoBurdenOrder, rlOrderInternet, rlCreditPlatform,
			rlCreditSearch, rlCarInOrder, rlCityWide, rlShop, rlGengDuo;
	private TextView textView_loadmore;
	private ImageView imageView1, imageView2, imageView3, imageView4,
			imageView5, imageView6;
	/**
	 * Filled by getImageViewUrl from a JSON array of strings; only its first six entries are
	 * shown, one per tile image.
	 */
	private List<String> imageUrlList = new ArrayList<String>();
	/**
	 * Each row is a map with keys CompanyName, StartCity, ArrivalProvince, StartContact,
	 * StartMobile and StartAddr. The same list object backs HomeListAdapter, so it is only
	 * appended to on the UI thread, followed by notifyDataSetChanged.
	 */
	public List<Map<String, Object>> qianyuezhuanxiandata = new ArrayList<Map<String, Object>>();
	private DisplayImageOptions displayImageOptions;
	/**
	 * Carousel pages: the server's image URLs, plus, when there are two or more, a copy of the
	 * last in front and of the first at the end.
	 */
	private List<String> ADlist = new ArrayList<String>();
	private JazzyViewPager mViewPager = null;
	private List<String> mImageUrls = new ArrayList<String>();
	private String mImageUrl = null;
	private static final int MSG_CHANGE_PHOTO = 1;
	private Handler mHandler;
	/**
	 * Delay in milliseconds between automatic carousel advances.
	 */
	private static final int PHOTO_CHANGE_TIME = 5000;
	private LinearLayout mIndicator = null;
	private ImageView[] mIndicators;
	private List<String> list = new ArrayList<String>();
	private int screenWidth = 0;
	private int imageHeight = 0;
	private MyAdapter myAdapter;
	/**
	 * Page views indexed by carousel position; instantiateItem reads from it, so it must hold
	 * totalNum views when pages are created.
	 */
	private ImageView[] mImageViews;
	/**
	 * Number of carousel pages, equal to ADlist.size(); it is the adapter count and sizes the page
	 * and indicator arrays.
	 */
	private int totalNum = 0;
	private ScrollView scrollView;
	private MyListView homeListView;
	private HomeListAdapter homeListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mrequestQueue = Volley.newRequestQueue(this);

		LogUtil.e("registerId======" + JPushInterface.getRegistrationID(this));
		// Bound to the main looper so it may move the pager. Each MSG_CHANGE_PHOTO advances one
		// page and reposts itself after PHOTO_CHANGE_TIME, so the chain runs until onDestroy
		// removes it.
		mHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_CHANGE_PHOTO:
					if (mViewPager != null) {
						int index = mViewPager.getCurrentItem();
						// Resets to -1 when the current item is the last index of mImageUrls, so
						// the next step lands on page 0. Otherwise the pager moves forward, and
						// onPageSelected jumps from the trailing padding page back to page 1.
						if (index == mImageUrls.size() - 1) {
							index = -1;
						}
						mViewPager.setCurrentItem(index + 1);
						mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
								PHOTO_CHANGE_TIME);
					}
					break;
				default:
					break;
				}
			}
		};
		screenWidth = ScreenUtil.ScreenWidth(this);
		// Carousel height is one third of the screen width; for example, 1080 px wide gives 360
		// px.
		imageHeight = screenWidth * 1 / 3;

		// Views are bound before the three requests below, because their callbacks write into
		// these views.
		initView();// 初始化控件
		getQianYueZhuanXian();// 签约专线数据请求

		getAdvertisement();
		getMemberInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否登录
		if (Constants.getMember(HomeActivity.this) != null) {
			tvLogin.setVisibility(View.GONE);
		} else {
			tvLogin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTopbar();
		tvCenter.setText("示例物流中心");
		ivback.setVisibility(View.GONE);

		ivCamera = (ImageView) findViewById(R.id.ivCamera);
		ivSearchOrder = (ImageView) findViewById(R.id.ivSearchOrder);
		etSearchOrder = (EditText) findViewById(R.id.etSearchOrder);
		rlNoBurdenOrder = (LinearLayout) findViewById(R.id.rlNoBurdenOrder);
		rlOrderInternet = (LinearLayout) findViewById(R.id.rlOrderInternet);
		rlCreditPlatform = (LinearLayout) findViewById(R.id.rlCreditPlatform);
		rlCreditSearch = (LinearLayout) findViewById(R.id.rlCreditSearch);
		rlCarInOrder = (LinearLayout) findViewById(R.id.rlCarInOrder);
		rlCityWide = (LinearLayout) findViewById(R.id.rlCityWide);
		rlShop = (LinearLayout) findViewById(R.id.rlShop);
		rlGengDuo = (LinearLayout) findViewById(R.id.rlGengDuo);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		// Started only after the six image views are found, since its UI-thread callback writes
		// into them.
		getImageViewUrl();


		homeListView = (MyListView) findViewById(R.id.homeListView); // ListView
		// 绑定数据
		homeListAdapter = new HomeListAdapter(this, qianyuezhuanxiandata);
		homeListView.setAdapter(homeListAdapter);

		homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击条目确认后拨打电话
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The number comes from the tapped row's own PersonPhone view, so it is whatever
				// text the adapter put there.
				TextView tvPhone = (TextView) view
						.findViewById(R.id.PersonPhone);
				String str = tvPhone.getText().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
				builder.setMessage(str);
				builder.setTitle("确定拨打电话");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// ACTION_CALL places the call directly instead of opening the
								// dialer, which requires the CALL_PHONE permission.
								Intent intentPhone = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
												+ str));
								startActivity(intentPhone);
								Toast.makeText(getApplicationContext(),
										str,
										Toast.LENGTH_SHORT).show();
							}
						});
				builder.create().show();
			}
		});

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		textView_loadmore = (TextView) findViewById(R.id.loadmore);
		// Skipped when findViewById returns null; otherwise each tap requests the next page
		// through the page counter.
		if (textView_loadmore != null) {
			textView_loadmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getQianYueZhuanXian();
				}
			});

		}
		ivCamera.setOnClickListener(this);
		ivSearchOrder.setOnClickListener(this);
		rlNoBurdenOrder.setOnClickListener(this);
		rlOrderInternet.setOnClickListener(this);
		rlCreditPlatform.setOnClickListener(this);
		rlCreditSearch.setOnClickListener(this);
		rlCarInOrder.setOnClickListener(this);
		rlCityWide.setOnClickListener(this);
		rlShop.setOnClickListener(this);
		rlGengDuo.setOnClickListener(this);
		tvLogin.setOnClickListener(this);

		// 判断是否登录
		if (Constants.getMember(HomeActivity.this) != null) {
			tvLogin.setVisibility(View.GONE);
		}

	}

	/**
	 * 六个ImageView加载图片链接
	 */
	private void getImageViewUrl() {
		String url = "http://app.service.example/api/line/getjp";
		OkHttpClient mOkHttpClient = new OkHttpClient();
		final Request request = new Request.Builder().url(url).build();
		Call call = mOkHttpClient.newCall(request);
		// OkHttp runs this callback on a background thread, so parsing happens here and the views
		// are touched only inside runOnUiThread.
		call.enqueue(new com.squareup.okhttp.Callback() {

			@Override
			public void onResponse(final Response response) throws IOException {
				final String reString = response.body().string();
				LogUtil.e("=====================" + reString);
				try {
					// A body that is not an array throws JSONException, which is only printed,
					// leaving imageUrlList unchanged.
					JSONArray jsonArray = new JSONArray(reString);
					for (int i = 0; i < jsonArray.length(); i++) {
						String imageUrl = jsonArray.getString(i);
						imageUrlList.add(imageUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HomeActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Needs at least six URLs, mapped in order to imageView1 through
						// imageView6; a shorter list or a body that is not an array shows none.
						if (imageUrlList.size() < 6)
							return;
						ImageLoader.getInstance().displayImage(
								imageUrlList.get(0).toString(), imageView1);
						ImageLoader.getInstance().displayImage(
								imageUrlList.get(1).toString(), imageView2);
						ImageLoader.getInstance().displayImage(
								imageUrlList.get(2).toString(), imageView3);
						ImageLoader.getInstance().displayImage(
								imageUrlList.get(3).toString(), imageView4);
						ImageLoader.getInstance().displayImage(
								imageUrlList.get(4).toString(), imageView5);
						ImageLoader.getInstance().displayImage(
								imageUrlList.get(5).toString(), imageView6);
					}
				});
			}

			// Network failures are ignored, and the tile images stay unset.
			@Override
			public void onFailure(Request arg0, IOException arg1) {

			}
		});
	}

	/**
	 * 首页ListView中的签约专线
	 */
	private int page = 0;

	// 获取签约专线的内容
	private void getQianYueZhuanXian() {

		// page is incremented before the request, so the first call asks for page 1 and every later
		// call, including load-more, asks for the next page.
		page++;
		String url = "http://app.service.example/api/line/getnewline?page=" + page;
		OkHttpClient mOkHttpClient = new OkHttpClient();
		final Request request = new Request.Builder().url(url).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new com.squareup.okhttp.Callback() {

			@Override
			public void onResponse(final Response response) throws IOException {
				final String reString = response.body().string();
				// The rows are added to the adapter's list on the UI thread, with the notification.
				final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				try {
					JSONArray jsonArray = new JSONArray(reString);
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element must be an object with all six keys. A missing key throws;
						// rows collected before it are still added, and the rest of the array is
						// dropped.
						JSONObject object = jsonArray.getJSONObject(i);

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("CompanyName", object.getString("CompanyName"));
						map.put("StartCity", object.getString("StartCity"));
						map.put("ArrivalProvince",
								object.getString("ArrivalProvince"));
						map.put("StartContact", object.getString("StartContact"));
						map.put("StartMobile", object.getString("StartMobile"));
						map.put("StartAddr", object.getString("StartAddr"));
						rows.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				HomeActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						qianyuezhuanxiandata.addAll(rows);
						homeListAdapter.notifyDataSetChanged();
						// Only a body that is exactly [] marks the end. For example, page 3
						// returning [] changes the label to "no more", but a later tap still
						// increments page and requests again.
						if (reString.equals("[]")) {
							textView_loadmore.setText("没有更多");
						}
					}
				});
			}

			// Failures add no rows and leave the label as it is.
			@Override
			public void onFailure(Request arg0, IOException arg1) {

			}
		});

	}

	/**
	 * 广告轮播
	 */
	private void getAdvertisement() {
		String url = "http://app.service.example/api/home/getadv";
		StringRequest adlistRequest = new StringRequest(url,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String json) {

						LogUtil.e("listActiveAds====" + json);
						// Expects the body to be a JSON array of image URL strings.
						data = new Gson().fromJson(json,
								new TypeToken<List<String>>() {
								}.getType());
						ADlist.clear();
						LogUtil.e(data);
						// 当一张图片时不循环
						if (data.size() > 1) {
							ADlist.add(data.get(data.size() - 1));
							ADlist.addAll(data);
							ADlist.add(data.get(0));
						} else {
							ADlist.addAll(data);
						}
						totalNum = ADlist.size();
						LogUtil.e(ADlist.size());
						// Order matters: fillData and initAdvertisement set up the pager and
						// adapter, and fillImageData then builds the indicators and the final page
						// views. Only afterwards is the start page chosen: page 1, the first real
						// image, when padded.
						if (ADlist.size() > 0) {
							fillData();
							initAdvertisement();
							fillImageData();
							// 当一张图片时不循环
							if (data.size() > 1) {
								mViewPager.setCurrentItem(1);
							} else {
								mViewPager.setCurrentItem(0);
							}
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});

		mrequestQueue.add(adlistRequest);
	}

	/**
	 * Binds the carousel views, attaches MyAdapter and the page listener, and sizes the container
	 * to the screen width by one third of it. It then posts the first auto-advance message; the
	 * handler does nothing until mViewPager is set here.
	 */
	private void initAdvertisement() {
		rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
		mIndicator = (LinearLayout) findViewById(R.id.llIndicator);
		mViewPager = (JazzyViewPager) findViewById(R.id.jvpHome);
		mViewPager
				.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);

		myAdapter = new MyAdapter();
		mViewPager.setAdapter(myAdapter);
		mViewPager
				.setOnPageChangeListener(new MyPageChangeListener());

		mrequestQueue = Volley.newRequestQueue(this);
		// The cast holds only while rlAdvertise sits in a LinearLayout; width / 3 matches
		// imageHeight.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlAdvertise.getLayoutParams();
		params.width = screenWidth;
		params.height = screenWidth / 3;
		rlAdvertise.setLayoutParams(params);
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
	}

	// 高亮选中位置的指示器
	private void setImageBackground(int selectItemsIndex) {
		// Checks only the dot at the pager position. Positions count padding pages, so position 1
		// lights the first visible dot.
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.main_checked);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.main_uncheck);
			}
		}
	}

	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return totalNum;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			boolean flag = false;
			// A page view may be an OutlineContainer, in which case the key returned by
			// instantiateItem is its first child; otherwise it is the view itself.
			if (arg0 instanceof OutlineContainer) {
				flag = ((OutlineContainer) arg0).getChildAt(0) == arg1;
			} else {
				flag = arg0 == arg1;
			}
			return flag;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewPager
					.findViewFromObject(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Loads this position's URL into the prebuilt view. Registering it with
			// setObjectForPosition lets destroyItem find it later. The same view is reused if the
			// page is recreated, so destroyItem must have removed it before addView runs again.
			PortraitLoad.RoundImage(ADlist.get(position),
					mImageViews[position], HomeActivity.this, 0);
			((ViewPager) container).addView(mImageViews[position], 0);
			mViewPager.setObjectForPosition(mImageViews[position], position);
			return mImageViews[position];

		}

	}

	private class MyPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			setImageBackground(position);

			// Wrapping applies only with padding: two or more images give at least four pages.
			// With [A, B, C], landing on page 0 (padding C) jumps to page 3, and landing on page 4
			// (padding A) jumps to page 1. Both jumps skip the animation, so the swap is
			// invisible.
			if (ADlist.size() > 3) {
				if (position < 1) {// 首位之前，跳转到末尾（N）
					int size = data.size();
					mViewPager.setCurrentItem(size, false);

				} else if (position > (data.size())) { // 末位之后，跳转到首位（1）
					mViewPager.setCurrentItem(1, false); // false:不显示跳转过程的动画

				}
			}

		}
	}

	/**
	 * 填充数据 -- 本地初始化
	 */

	private List<String> data = new ArrayList<String>();

	public void fillData() {
		// Creates CENTER_CROP views in the first totalNum slots of a 30-slot array; fillImageData,
		// called right after, replaces this array with exactly totalNum views.
		mImageViews = new ImageView[30];
		for (int i = 0; i < totalNum; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
		}
	}

	/** * 填充指示器和轮播图片 */

	public void fillImageData() {
		// Rebuilds the indicators from scratch: one dot per page, equal widths by weight 1, 25 px
		// apart, with the first checked.
		mIndicator.removeAllViews();
		mIndicators = new ImageView[0];
		mImageUrls.clear();
		mIndicators = new ImageView[totalNum];
		// A single page hides the whole indicator row.
		if (totalNum <= 1) {
			mIndicator.setVisibility(View.GONE);
		}
		for (int i = 0; i < totalNum; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			if (i != 0)
				params.leftMargin = 25;
			imageView.setLayoutParams(params);

			mIndicators[i] = imageView;
			if (i == 0) {
				mIndicators[i].setBackgroundResource(R.drawable.main_checked);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.main_uncheck);
			}

			mIndicator.addView(imageView);
		}
		// 首尾两个指示器不显示
		if (mIndicators.length >= 1) {
			mIndicators[0].setVisibility(View.GONE);
			mIndicators[mIndicators.length - 1].setVisibility(View.GONE);
		}
		// Page views are rebuilt here at screen width by imageHeight, stretched with FIT_XY and
		// tagged with their pager position.
		mImageViews = new ImageView[totalNum];
		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		params.width = screenWidth;
		params.height = imageHeight;
		mViewPager.setLayoutParams(params);
		for (int i = 0; i < totalNum; i++) {
			imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i] = imageView;
			imageView.setTag(i);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag is the pager position, so only position 1 opens ViewPagerActivity.
					// When padded that is the first real image; a single image sits at position 0
					// and opens nothing.
					int type = (Integer) v.getTag();
					if (type == 1) {
						Intent intent = new Intent(HomeActivity.this,
								ViewPagerActivity.class);
						startActivity(intent);
					}

				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		// Each case replaces this intent; ids not listed do nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 扫描二维码
		case R.id.ivCamera:
			intent = new Intent(this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.ivSearchOrder: // 搜索订单
			// Text is taken as typed. An empty order number, as judged by StringUtils.isEmpty,
			// shows a toast; otherwise it is passed to OrderSearchActivity under the key
			// waybillno.
			waybillno = etSearchOrder.getText().toString();
			if (StringUtils.isEmpty(waybillno)) {
				ToastUtil.showShort(HomeActivity.this, "请输入订单号");
			} else {
				intent = new Intent(this, OrderSearchActivity.class);
				intent.putExtra("waybillno", waybillno);
				startActivity(intent);
			}

			break;
		case R.id.tvLogin:
			intent = new Intent(HomeActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		// This and each tile below first require a stored member. Without one the user goes to
		// LoginActivity, and the tile's own target opens only on a later tap.
		case R.id.rlNoBurdenOrder:
			if (Constants.getMember(HomeActivity.this) == null) {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, NoBurdenOrderActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rlOrderInternet:
			if (Constants.getMember(HomeActivity.this) == null) {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, LineInquiryActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.rlCreditPlatform:
			if (Constants.getMember(HomeActivity.this) == null) {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, OrderInCarActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rlCreditSearch:
			if (Constants.getMember(HomeActivity.this) == null) {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, MeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rlCarInOrder:
			if (Constants.getMember(HomeActivity.this) == null) {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, MyWalletActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rlCityWide:
			if (Constants.getMember(HomeActivity.this) == null) {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, CityWideActivity.class);
				startActivity(intent);
			}
			break;

		// For a logged-in user, rlShop and rlGengDuo open nothing and only show a toast.
		case R.id.rlShop:
			if (Constants.getMember(HomeActivity.this) == null) {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showShort(getApplicationContext(), "洪荒之力正在上线，请不要着急！");
			}
			break;

		case R.id.rlGengDuo:
			if (Constants.getMember(HomeActivity.this) == null) {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showShort(getApplicationContext(), "洪荒之力正在上线，请不要着急！");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 获取登录信息
	 */
	private void getMemberInfo() {
		// Does nothing without a stored member; otherwise it requests that member's company,
		// passing the URL-encoded member id as companyid.
		if (Constants.getMember(HomeActivity.this) != null) {
			String url = "http://app.service.example/api/"
					+ "account/getcompany?companyid="
					+ StringUtils.toURLEncoded(Constants
							.getMember(HomeActivity.this).getId());
			StringRequest request = new StringRequest(
					url,
					new com.android.volley.Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							LogUtil.e(json);
							try {
								JSONObject object = new JSONObject(json);
								// The stored member is read again inside the callback and saved
								// only after CompanyId, CompanyName and Mobile have all been read;
								// a missing key throws before saveMember is reached.
								Member member = Constants
										.getMember(HomeActivity.this);
								member.setCompanyId(object
										.getString("CompanyId"));
								member.setCompanyName(object
										.getString("CompanyName"));
								member.setMobile(object.getString("Mobile"));
								Constants.saveMember(HomeActivity.this, member);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new com.android.volley.Response.ErrorListener() {

						// Errors are ignored, and the stored member keeps its previous details.
						@Override
						public void onErrorResponse(
								VolleyError arg0) {
						}
					});
			mrequestQueue.add(request);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending message, ending the auto-advance chain so the handler no longer
		// moves the pager after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}

	static class ViewHolder {
		ImageView ivHotProductImg;
		TextView tvHotProductPrice;
	}

}
