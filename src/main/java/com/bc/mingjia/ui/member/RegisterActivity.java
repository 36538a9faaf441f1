/*
 * Registers a new member. Register reads the four fields and validates the phone, then the
 * nickname, then the password, showing a toast at the first failure. Only when all pass does
 * ToRegister POST the mobile, the name and the MD5 of the password as form parameters. It then
 * shows the server's message and closes the screen whatever the result.
 */
package com.bc.mingjia.ui.member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.model.Register;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.MD5Util;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册
 * 	 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText etPhone, etPassWordAgain, etPassWord,etName;
	private TextView tvRegister;
	/**
	 * These fields are refreshed on each Register call and read later by getParams when Volley
	 * builds the body, so they must be set before the request is queued.
	 */
	private String Phone; // 手机号
	private String Name; // 用户名
	private String PassWord; // 密码
	private String PassWordAgain; // 确认密码
	private LinearLayout llRegisterLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);	
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {

		initTopbar();
		tvCenter.setText("注册");
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPassWordAgain = (EditText) findViewById(R.id.etPassWordAgain);
		etPassWord = (EditText) findViewById(R.id.etPassWord);
		etName = (EditText) findViewById(R.id.etName);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		llRegisterLayout = (LinearLayout) findViewById(R.id.llRegisterLayout);
		// A tap on tvRight closes the screen without registering.
		tvRight.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		llRegisterLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			finish();
			break;
		case R.id.tvRegister:
			Register();
			break;
		case R.id.llRegisterLayout:
			hideKeyBoard();
			break;
		}
	}

	private void Register() {
		Phone = etPhone.getText().toString().trim();
		PassWord = etPassWord.getText().toString().trim();
		PassWordAgain = etPassWordAgain.getText().toString().trim();
		Name = etName.getText().toString().trim();
		if (!StringUtils.isPhone(Phone)) 
		{
			ToastUtil.showShort(RegisterActivity.this, "手机号输入错误");
		} 
		else if (StringUtils.isEmpty(Name)) {           //判断昵称是否为空
			ToastUtil.showShort(RegisterActivity.this, "用户昵称不能为空");
		}else if (StringUtils.isEmpty(PassWord) || StringUtils.isEmpty(PassWordAgain)	|| !PassWord.equals(PassWordAgain)
				|| PassWord.length() < 6) 
		{
			ToastUtil.showShort(RegisterActivity.this, "密码输入错误");
			etPassWord.setText("");
			etPassWordAgain.setText("");
		} 
		else
			ToRegister();
	}

	private void ToRegister() {
		showDialog(this, "正在提交注册...");
		String url = "http://app.freight.example/api/account/register";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						dissDialog();
						LogUtil.e(json);
						// The server's Message is shown as a toast and the screen closes whether
						// or not registration succeeded.
						Register register = new Gson().fromJson(json,
								Register.class);
						ToastUtil
								.showShort(RegisterActivity.this, register.getMessage());
						RegisterActivity.this.finish();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network error only the dialog closes; the screen stays open with no
						// message.
						dissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("Mobile",Phone);
				params.put("Name",Name);//姓名
				params.put("Pwd", MD5Util.getMD5String(PassWord));//密码
				// Only the key names are logged, not the values.
				LogUtil.e("params====" + params.keySet());

				return params;
			}
		};
		mrequestQueue.add(request);
	}
}
