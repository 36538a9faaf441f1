/*
 * Shows the customer-service screen, whose only action is a row that opens the phone dialer with a
 * fixed number. onCreate sets the layout and a Volley queue, then initView sets the top-bar title
 * and makes this activity the row's click listener.
 */
package com.bc.mingjia.ui.member;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

/**
 * 客服服务
 * 
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The tappable row; its taps reach onClick, which picks the action by view id.
	 */
	private LinearLayout llCallService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service);
		
		mrequestQueue = Volley.newRequestQueue(this);
		initView();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("客服服务");
		llCallService = (LinearLayout) findViewById(R.id.llCallService);
		llCallService.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCallService:
			// ACTION_DIAL only fills the number into the dialer, so the user still has to confirm
			// before any call is placed.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					  Uri.parse("tel:13800000000"));
					startActivity(intent);
			break;

		default:
			break;
		}
	}
}
