/*
 * Drives the credit platform home screen: a set of entries that open other screens, a waybill
 * search box and an advertising carousel. onCreate builds a main-looper Handler, sizes the banner
 * to a third of the screen width, wires clicks in initView and requests the banner list. When the
 * server answers, the URL list is padded into ADlist, then fillData, initAdvertisement and
 * fillImageData build the pages, pager and dot indicators in that order. The Handler then turns
 * the page every five seconds, MyPageChangeListener jumps silently off the padded end pages so the
 * carousel loops, and onDestroy clears the Handler.
 */
package com.bc.mingjia.ui.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.home.DedicateLineCreditSearchActivity;
import com.bc.mingjia.ui.home.OrderSearchActivity;
import com.bc.mingjia.ui.member.LoginActivity;
import com.bc.mingjia.ui.order.MyOrderActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.PortraitLoad;
import com.bc.mingjia.utils.ScreenUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.bc.mingjia.widget.JazzyViewPager;
import com.bc.mingjia.widget.OutlineContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditPlatformActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Carousel source list: the server's URLs with the last one copied in front and the first
     * copied behind when there are two or more, e.g. [a,b,c] becomes [c,a,b,c,a].
     */
    private List<String> ADlist = new ArrayList<>();
    private JazzyViewPager JazzyViewPager_2;
    private static final int MSG_CHANGE_PHOTO = 0x01;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final int PHOTO_CHANGE_TIME = 5000;
    private ImageView ivCamera;
    private EditText etSearchOrder;
    private ImageView ivSearchOrder;
    private RelativeLayout rlIntroduction;
    private RelativeLayout rlSearch;
    private RelativeLayout rlComplain;
    private RelativeLayout rlEvaluate;
    private RelativeLayout rlVipComplain;
    private RelativeLayout rlNotice;
    private RelativeLayout rlAdvertise;
    private JazzyViewPager mViewPager = null;
    private ImageView[] mIndicators;
    private LinearLayout mIndicator = null;
    private ImageView[] mImageViews;
    private int screenWidth = 0;
    private int imageHeight = 0;
    /**
     * Page count for the adapter and the indicator row; it equals ADlist.size() once a response is
     * handled and is 0 before that.
     */
    private int totalNum = 0;
    private ImageView imageView;
    private MyAdapter myAdapter;
    private DisplayImageOptions displayImageOptions;
    /**
     * Unpadded URL list as parsed from the response; its size marks the last real page inside the
     * padded list.
     */
    private List<String> data = new ArrayList<>();

    private List<String> mImageUrls = new ArrayList<String>();
    private String mImageUrl = null;
    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mrequestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_credit_platform);
        // Bound to the main looper so page changes run on the UI thread; the first message is
        // posted by initAdvertisement.
        mHandler = new Handler(CreditPlatformActivity.this.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CHANGE_PHOTO:
                        if (mViewPager != null) {
                            int index = mViewPager.getCurrentItem();
                            if (index == mImageUrls.size() - 1) {
                                index = -1;
                            }
                            // Moves one page forward; when this lands on a padded end page,
                            // onPageSelected swaps to the matching real page without animation.
                            mViewPager.setCurrentItem(index + 1);
                            // Re-arms itself, so one posted message keeps the carousel advancing
                            // until onDestroy removes it.
                            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        screenWidth = ScreenUtil.ScreenWidth(this);
        // Banner height is one third of the width, e.g. a 1080 px wide screen gives 360 px.
        imageHeight = (screenWidth * 1) / 3;
        initView();
        getAdvertisement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, which stops the self-reposting
        // page timer so it no longer touches views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 页面控件实例化及点击事件
     */
    private void initView() {
        initTopbar();
        tvCenter.setText("示例信用平台");
        ivCamera = (ImageView) findViewById(R.id.ivCamera);
        ivSearchOrder = (ImageView) findViewById(R.id.ivSearchOrder);
        etSearchOrder = (EditText) findViewById(R.id.etSearchOrder);
        rlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        rlComplain = (RelativeLayout) findViewById(R.id.rlComplain);
        rlEvaluate = (RelativeLayout) findViewById(R.id.rlEvaluate);
        rlVipComplain = (RelativeLayout) findViewById(R.id.rlVipComplain);
        rlNotice = (RelativeLayout) findViewById(R.id.rlNotice);
        ivCamera.setOnClickListener(this);
        ivSearchOrder.setOnClickListener(this);
        rlIntroduction.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        rlComplain.setOnClickListener(this);
        rlEvaluate.setOnClickListener(this);
        rlVipComplain.setOnClickListener(this);
        rlNotice.setOnClickListener(this);
    }

    /**
     * One listener serves every entry on the screen; search, line complaint and member complaint
     * send a user with no stored member to LoginActivity instead of the target screen.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ivCamera:
                intent = new Intent(CreditPlatformActivity.this, CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.ivSearchOrder:
                String waybillno = etSearchOrder.getText().toString();
                // An empty waybill number shows a toast and returns before any screen opens.
                if (StringUtils.isEmpty(waybillno)) {
                    ToastUtil.showShort(CreditPlatformActivity.this, "请输入订单号");
                    return;
                } else {
                    Intent intent1 = new Intent(CreditPlatformActivity.this, OrderSearchActivity.class);
                    intent1.putExtra("waybillno", waybillno);
                    startActivity(intent1);
                }
                break;
            case R.id.rlIntroduction:
                Intent intent2 = new Intent(CreditPlatformActivity.this, IntroducePlatFormActivity.class);
                startActivity(intent2);
                break;
            case R.id.rlSearch:
                if (Constants.getMember(CreditPlatformActivity.this) == null) {
                    intent = new Intent(CreditPlatformActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(CreditPlatformActivity.this, DedicateLineCreditSearchActivity.class);
                    startActivity(intent);
                    // Only this entry closes the platform screen after opening its target.
                    finish();
                }
                break;
            case R.id.rlComplain:
                if (Constants.getMember(CreditPlatformActivity.this) == null) {
                    intent = new Intent(CreditPlatformActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent3 = new Intent(CreditPlatformActivity.this, VipComplainActivity.class);
                    // Both complaint entries open VipComplainActivity; the complain extra tells it
                    // which kind of complaint to show.
                    intent3.putExtra("complain", "专线投诉");
                    startActivity(intent3);
                }
                break;
            case R.id.rlEvaluate:
                Intent intent4 = new Intent(CreditPlatformActivity.this, MyOrderActivity.class);
                // The page extra is passed as the string "3", not as an int.
                intent4.putExtra("page", "3");
                startActivity(intent4);
                break;
            case R.id.rlVipComplain:
                if (Constants.getMember(CreditPlatformActivity.this) == null) {
                    intent = new Intent(CreditPlatformActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent5 = new Intent(CreditPlatformActivity.this, VipComplainActivity.class);
                    intent5.putExtra("complain", "会员投诉");
                    startActivity(intent5);
                }
                break;
            case R.id.rlNotice:
                Intent intent6 = new Intent(CreditPlatformActivity.this, ComplainNoticeActivity.class);
                startActivity(intent6);
                break;
        }
    }

    /**
     * Fetches the banner URL list with a GET and builds the carousel from the JSON string array;
     * an error response is ignored, leaving the banner area unpopulated.
     */
    private void getAdvertisement() {
        String url = "http://app.credit-platform.example/api/home/getadv";
        StringRequest adlistRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("listActiveAds====" + response);
                Gson gson = new Gson();
                data = gson.fromJson(response, new TypeToken<List<String>>() {
                }.getType());
                ADlist.clear();
                LogUtil.e(data);
                // With two or more images, copies are added at both ends so swiping past either
                // end can be redirected; a single image is shown unpadded.
                if (data.size() > 1) {
                    ADlist.add(data.get(data.size() - 1));
                    ADlist.addAll(data);
                    ADlist.add(data.get(0));
                } else {
                    ADlist.addAll(data);
                }
                totalNum = ADlist.size();
                LogUtil.e(ADlist.size());
                // An empty list builds nothing, so no pager is set up and no timer is started.
                if (ADlist.size() > 0) {
                    // Order matters: fillImageData reads mViewPager and mIndicator, which
                    // initAdvertisement looks up, and the following setCurrentItem needs the pager
                    // as well.
                    fillData();
                    initAdvertisement();
                    fillImageData();
                    if (data.size() > 1) {
                        // Index 1 is the first real image in a padded list; e.g. [a,b] becomes
                        // [b,a,b,a] and page 1 shows a.
                        mViewPager.setCurrentItem(1);
                    } else {
                        mViewPager.setCurrentItem(0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        mrequestQueue.add(adlistRequest);
    }

    /**
     * Looks up the banner views, attaches the adapter and page listener, sizes the container to
     * full width by a third of it, and starts the five-second timer.
     */
    private void initAdvertisement() {
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
        mIndicator = (LinearLayout) findViewById(R.id.llIndicator);
        mViewPager = (JazzyViewPager) findViewById(R.id.jvpHome);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        myAdapter = new MyAdapter();
        mViewPager.setAdapter(myAdapter);
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        mrequestQueue = Volley.newRequestQueue(this);
        // The container's params are cast to LinearLayout.LayoutParams, so its parent in the
        // layout is expected to be a LinearLayout.
        LinearLayout.LayoutParams Linearparams = (LinearLayout.LayoutParams) rlAdvertise.getLayoutParams();
        Linearparams.width = screenWidth;
        Linearparams.height = screenWidth / 3;
        rlAdvertise.setLayoutParams(Linearparams);
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
    }

    /**
     * Marks the dot at selectItemsIndex as checked and every other dot unchecked; the index is a
     * padded page position, which lines up with the dots because fillImageData creates one dot per
     * padded page.
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < mIndicators.length; i++) {
            if (i == selectItemsIndex) {
                mIndicators[i].setBackgroundResource(R.drawable.main_checked);
            } else {
                mIndicators[i].setBackgroundResource(R.drawable.main_uncheck);
            }
        }
    }

    /**
     * Pages are the views in mImageViews, one per entry in ADlist, so fillImageData must have
     * built them before the pager lays out its pages.
     */
    public class MyAdapter extends PagerAdapter {
        //1.获得数量
        public int getCount() {
            return totalNum;
        }

        //2.判断当前组件是否从当前对象产生
        public boolean isViewFromObject(View view, Object obj) {
            // JazzyViewPager may wrap a page in an OutlineContainer, so in that case the page
            // object is compared with the container's first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        //3.销毁一个组件
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
        }

        //4. 初始化一个组件，可以做一些初始化的内容
        public Object instantiateItem(View container, final int position) {
            // Loads the URL at this position into the view prebuilt for it; the same view instance
            // is used for a position each time rather than a new one.
            PortraitLoad.RoundImage(ADlist.get(position), mImageViews[position], CreditPlatformActivity.this, 0);
            ((ViewPager) container).addView(mImageViews[position], 0);//添加组件
            // Registering the view for its position lets destroyItem find it again through
            // findViewFromObject.
            mViewPager.setObjectForPosition(mImageViews[position], position);
            return mImageViews[position];
        }
    }

    /**
     * Keeps the looping illusion and the dot indicators in step with the selected page.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when a new page becomes selected.
         * position: Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            // Redirection only applies to a padded list, which has at least four pages; e.g. with
            // data [a,b,c] the padded list has 5 pages, reaching page 0 jumps to page 3 and
            // reaching page 4 jumps to page 1.
            if (ADlist.size() > 3) {
                if (position < 1) { // 首位之前，跳转到末尾（N）
                    position = data.size();
                    mViewPager.setCurrentItem(position, false); // 跳转没有动画
                } else if (position > data.size()) { // 末位之后，跳转到首位（1）
                    position = 1; // 注意这里不能是0
                    mViewPager.setCurrentItem(position, false); // 跳转没有动画
                }
            }
            // Uses the redirected position, so for a padded list the highlighted dot is always one
            // of the visible ones.
            setImageBackground(position);
        }

        /**
         * position: Index of the first page currently being displayed.
         * on the screen positionOffset: Value from [0, 1) indicating the offset from the page at position.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * This method will be invoked when the scroll state changes.
         * state: The new scroll state. Can be SCROLL_STATE_IDLE (nothing to do!),SCROLL_STATE_DRAGGING (means the user is draggin)
         * and SCROLL_STATE_SETTLING (means the user is flinging).
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 填充mImageViews，为每个广告创建图片控件
     */
    public void fillData() {
        // fillImageData later replaces this array with a fresh one holding totalNum views.
        mImageViews = new ImageView[30];
        for (int i = 0; i < totalNum; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews[i] = imageView;
        }
    }

    /**
     * 填充mIndicator，将有几个图片就将mIndicator初始化成几
     */
    public void fillImageData() {
        mIndicator.removeAllViews();//先清空小图标
        mIndicators = new ImageView[0];//同时把全部的图片索引置空
        mImageUrls.clear();//顺带再把URL表也置空
        mIndicators = new ImageView[totalNum];//重新将指示图片进行设置
        // With one page or none the whole indicator row is hidden.
        if (totalNum <= 1) {
            mIndicator.setVisibility(View.GONE);
        }
        for (int i = 0; i < totalNum; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);//每张图片平分宽度
            if (i != 0) {
                params.leftMargin = 25;//并设置指示图距离上一张左边距为25
            }
            imageView.setLayoutParams(params);
            mIndicators[i] = imageView;
            if (i == 0) {
                mIndicators[i].setBackgroundResource(R.drawable.main_checked);
            } else {
                mIndicators[i].setBackgroundResource(R.drawable.main_uncheck);
            }
            mIndicator.addView(imageView);
        }
        // The first and last dots belong to the padded copies, so they are hidden; with a single
        // image this hides that only dot too.
        if (mIndicators.length >= 1) {
            mIndicators[0].setVisibility(View.GONE);
            mIndicators[mIndicators.length - 1].setVisibility(View.GONE);
        }
        /** 根据屏幕宽度设置轮播广告的尺寸 */
        mImageViews = new ImageView[totalNum];
        // The pager gets the same full width and one-third height as its container.
        ViewGroup.LayoutParams params1 = mViewPager.getLayoutParams();
        params1.width = screenWidth;
        params1.height = imageHeight;
        mViewPager.setLayoutParams(params1);
        /** 为每个广告创建图片控件 */
        for (int i = 0; i < totalNum; i++) {
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews[i] = imageView;
            // Each view is tagged with its page index and given a click listener that does
            // nothing.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    static class ViewHolder {
        TextView tvHotProductPrice;
        ImageView ivHotProductImg;
    }

}
