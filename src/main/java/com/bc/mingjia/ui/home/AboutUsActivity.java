/*
 * Shows a screen with a fixed top bar title, reusing the activity_invite layout and doing nothing
 * else.
 */
package com.bc.mingjia.ui.home;

import android.os.Bundle;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

public class AboutUsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_invite);
		initView();
	}


	private void initView() {
		initTopbar();
		tvCenter.setText("关于我们");
	}
}
