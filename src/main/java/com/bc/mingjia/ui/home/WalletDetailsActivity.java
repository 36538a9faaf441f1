/*
 * Shows the fund-details screen: it inflates its layout, then sets up the inherited top bar and
 * its centre title.
 */
package com.bc.mingjia.ui.home;

import android.os.Bundle;

import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

/***钱包明细**/
public class WalletDetailsActivity  extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walletdetails);
		initView();
	}

	private void initView() {
		 initTopbar();
		 tvCenter.setText("资金明细");
	}
}
