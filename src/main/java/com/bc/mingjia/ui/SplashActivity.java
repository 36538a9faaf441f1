/*
 * Splash screen that fades in its layout over two seconds, then opens MainActivity and finishes.
 * In parallel it fetches area data and stores the raw JSON in the application's shared preferences
 * under "address". The switch to MainActivity goes through mHandler: the end of the animation and
 * a tap on the welcome layout each post GO_HOME with a 500 ms delay.
 */
package com.bc.mingjia.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.model.Address;
import com.bc.mingjia.model.AdressData;
import com.bc.mingjia.utils.LogUtil;

public class SplashActivity extends BaseActivity {
    private View view;
    private RelativeLayout welcome;
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int TIME = 500;
    private AlphaAnimation anima;
    private AdressData adressData;
    private Address address;

    /**
     * Created as a field on the main thread, so its messages and goHome run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    // A tap and the end of the fade each post one; only the first opens MainActivity.
                    if (!isFinishing())
                        goHome();
                    break;
                case GO_GUIDE:

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.splash_layout, null);
        setContentView(view);
        mrequestQueue = Volley.newRequestQueue(this);
        initView();
        getAddressData();
    }

    // 显示开始界面
    private void initView() {
        anima = new AlphaAnimation(0.0f, 1.0f);
        anima.setDuration(2000);
        view.startAnimation(anima);
        anima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.e("AnimationEnd");
                // The fade takes 2000 ms and this adds TIME, so without a tap MainActivity opens
                // about 2.5 s after the fade starts.
                mHandler.sendEmptyMessageDelayed(GO_HOME, TIME);
            }
        });

        welcome = (RelativeLayout) findViewById(R.id.welcome);
        welcome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Repeated taps post several messages, and the isFinishing check lets only the
                // first one open MainActivity.
                mHandler.sendEmptyMessageDelayed(GO_HOME, TIME);
            }
        });
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so going back from MainActivity does
        // not return here.
        finish();
    }


    private void getAddressData() {
        String url = "http://app.mingjia-host.example/common/GetAreaJson1";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // dissDialog does nothing when no dialog was shown.
                dissDialog();
                LogUtil.e(json);
                SharedPreferences sp = MainApplication.getSharedPreferences();
                // Stores the body unparsed, and commit writes it synchronously. On error nothing
                // is written, so any earlier stored value remains.
                sp.edit().putString("address", json).commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissDialog();
            }
        });
        mrequestQueue.add(request);
    }
}
