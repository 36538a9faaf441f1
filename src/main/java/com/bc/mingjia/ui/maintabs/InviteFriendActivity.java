/*
 * Shows the friends screen: onCreate puts a new Volley request queue in the inherited
 * mrequestQueue field, sets the layout, then titles the shared top bar and hides its back arrow.
 */
package com.bc.mingjia.ui.maintabs;

import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获得请求队列对象
		mrequestQueue = Volley.newRequestQueue(InviteFriendActivity.this);
		
		setContentView(R.layout.activity_invite);
		// Runs only after setContentView, so the top-bar views come from this layout.
		initView();
	}
	

	private void initView() {
		initTopbar();
		tvCenter.setText("我的好友");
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
