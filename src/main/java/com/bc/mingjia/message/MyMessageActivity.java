/*
 * Hosts two child activities in a TabHost and switches between them from a RadioGroup. Each tab's
 * content is an Intent for its own activity, and the radio listener maps the checked button to a
 * tab tag. Checking rbWaitCall at the end runs that listener if the button was not already
 * checked; in either case the wait-call tab is current, because it was added first.
 */
package com.bc.mingjia.message;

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
 * 我的消息：待处理（收到的询价）与报价中（已报价的询价）两个标签。
 */
public class MyMessageActivity extends TabActivity {

	private static final String WaitCall = "waitCall";
	private static final String WaitCommit = "waitCommit";

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_message);
		((TextView) findViewById(R.id.tvCenter)).setText("我的消息");
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabHost = getTabHost();
		// The tag string is also used as the indicator label.
		tabHost.addTab(tabHost.newTabSpec(WaitCall).setIndicator(WaitCall)
				.setContent(new Intent(this, WaitCallActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(WaitCommit).setIndicator(WaitCommit)
				.setContent(new Intent(this, WaitCommitActivity.class)));
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rbWaitCommit selects the wait-call tab.
				tabHost.setCurrentTabByTag(checkedId == R.id.rbWaitCommit ? WaitCommit : WaitCall);
			}
		});
		((RadioButton) findViewById(R.id.rbWaitCall)).setChecked(true);
	}
}
