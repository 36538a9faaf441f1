/*
 * Shows the member centre, which has one entry: tapping the change-password row opens
 * ResetPwdActivity. onCreate creates a Volley queue and sets the layout, then initView sets the
 * title and registers this activity as the row's listener.
 */
package com.bc.mingjia.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

/**
 * 会员中心
 * 	
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * A package-private row; onClick matches its id to start the password change.
	 */
	RelativeLayout rlChangePassWord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_member_info);
		initView();
	}

	private void initView()
	{
		initTopbar();
		tvCenter.setText("用户中心");
		rlChangePassWord = (RelativeLayout) findViewById(R.id.rlChangePassWord);
		rlChangePassWord.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
        {
			case R.id.rlChangePassWord:
				Intent intent = new Intent(this, ResetPwdActivity.class);
				startActivity(intent);
			break;
		}
	}
}
