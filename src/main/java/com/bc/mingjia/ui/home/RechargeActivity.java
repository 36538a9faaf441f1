/*
 * Top-up screen that reads an amount and an optional remark, adds the logged-in member's mobile,
 * and opens RechargeABCActivity with all three as extras. Nothing is sent from this screen, and it
 * does not wait for a result.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity {

	private EditText etRechargeNumber;//充值金额
	private EditText etRechargeInfo;//备注信息
	private TextView tvRecharge;//充值
	private String rechargeNumber;
	private String rechargeInfo;
	private String mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("账户充值");
		etRechargeNumber=(EditText) findViewById(R.id.etRechargeNumber);
		etRechargeInfo=(EditText) findViewById(R.id.etRechargeInfo);
		tvRecharge = (TextView) findViewById(R.id.tvRecharge);
		tvRecharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the amount is required; an empty remark is passed as "". The mobile is read
				// from the stored member on every tap.
				rechargeNumber=etRechargeNumber.getText().toString().trim();
				rechargeInfo=etRechargeInfo.getText().toString().trim();
				mobile = Constants.getMember(RechargeActivity.this).getMobile();
				if (StringUtils.isEmpty(rechargeNumber)) {
					ToastUtil.showShort(RechargeActivity.this, "请输入充值金额");
				}else {
					// The amount string is passed on unchanged, with no numeric check here;
					// RechargeABCActivity URL-encodes it.
					Intent intent=new Intent(RechargeActivity.this,RechargeABCActivity.class);
					intent.putExtra("amount", rechargeNumber);
					intent.putExtra("remark", rechargeInfo);
					intent.putExtra("mobile", mobile);
					startActivity(intent);
				}
			}
		});
	}
	
	
}
