/*
 * Shows the platform introduction screen: onCreate puts a new Volley request queue in the
 * inherited mrequestQueue field, sets the layout, then titles the shared top bar and hides its
 * back arrow.
 */
package com.bc.mingjia.ui.maintabs;

import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

/**
 * 平台介绍
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获得请求队列对象
		mrequestQueue = Volley.newRequestQueue(ServiceActivity.this);
		
		setContentView(R.layout.activity_service);
		// Runs only after setContentView, so the top-bar views come from this layout.
		initView();
	}
	

	private void initView() {
		initTopbar();
		tvCenter.setText("平台介绍");
		ivback.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			default:
				break;
		}
	}
}
