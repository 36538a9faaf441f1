/*
 * Shows a message screen that reuses the activity_invite layout and only sets its top bar title;
 * it creates a request queue but sends nothing.
 */
package com.bc.mingjia.ui.home;

import android.os.Bundle;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

/**
 * 同城消息
 *
 */
public class CitySendMessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_invite);
		initView();
	}


	private void initView() {
		initTopbar();
		tvCenter.setText("消息中心");
	}
}
