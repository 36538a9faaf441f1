/*
 * Wallet menu screen whose two rows, recharge and wallet details, each start their own activity.
 * The activity itself is the click listener for both rows and dispatches on the view id; an id
 * outside the two cases does nothing.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

/** 我的钱包：充值与资金明细 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		initTopbar();
		tvCenter.setText("我的钱包");
		findViewById(R.id.rlRecharge).setOnClickListener(this);
		findViewById(R.id.rlWalletDetails).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlRecharge:
			startActivity(new Intent(this, RechargeActivity.class));
			break;
		case R.id.rlWalletDetails:
			startActivity(new Intent(this, WalletDetailsActivity.class));
			break;
		}
	}
}
