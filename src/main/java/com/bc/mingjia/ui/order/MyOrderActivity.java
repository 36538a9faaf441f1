/*
 * Hosts three order lists as child activities in a TabHost and switches between them from a
 * RadioGroup. Each radio id maps to one tab tag; an unknown id leaves the current tab unchanged.
 * The last line checks the starting button, which either runs the listener or, if that button was
 * already checked, leaves the first-added all-orders tab current. When extra "page" is missing or
 * is anything but "3", the screen opens on all orders.
 */
package com.bc.mingjia.ui.order;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.bc.mingjia.R;

/**
 * 我的订单：所有订单、待付款、待评价三个标签。extra "page" 为 "3" 时先显示待评价。
 */
public class MyOrderActivity extends TabActivity {

	private static final String All = "all";
	private static final String Obligation = "obligation";
	private static final String ToEvaluate = "toEvaluate";

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order);
		((TextView) findViewById(R.id.tvCenter)).setText("我的订单");
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(All).setIndicator(All)
				.setContent(new Intent(this, MyOrderAllActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(Obligation).setIndicator(Obligation)
				.setContent(new Intent(this, MyOrderObligationActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(ToEvaluate).setIndicator(ToEvaluate)
				.setContent(new Intent(this, MyOrderToEvaluateActivity.class)));
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbOrderAll:
					tabHost.setCurrentTabByTag(All);
					break;
				case R.id.rbOrderObligation:
					tabHost.setCurrentTabByTag(Obligation);
					break;
				case R.id.rbOrderToEvaluate:
					tabHost.setCurrentTabByTag(ToEvaluate);
					break;
				}
			}
		});
		// The literal comes first, so a missing extra yields false instead of throwing.
		boolean toEvaluate = "3".equals(getIntent().getStringExtra("page"));
		((RadioButton) findViewById(toEvaluate ? R.id.rbOrderToEvaluate : R.id.rbOrderAll)).setChecked(true);
	}
}
