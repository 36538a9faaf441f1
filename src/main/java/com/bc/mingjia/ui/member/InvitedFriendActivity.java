/*
 * Shows the invited-friends screen with only a titled top bar; it creates a Volley queue but sends
 * no request, and no view is given this activity as a listener.
 */
package com.bc.mingjia.ui.member;

import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

/**
 * 已邀好友
 * 
 */
public class InvitedFriendActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invited_friend);
		
		mrequestQueue = Volley.newRequestQueue(this);
		initView();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("已邀好友");

	}

	/**
	 * Left empty because initView registers no click listener that would call it.
	 */
	@Override
	public void onClick(View v) {
	}
}
