/*
 * Changes the logged-in member's password. Check reads the saved member's mobile and the three
 * inputs, stopping with a toast at the first empty field or mismatch. ResetPwd then sends the
 * mobile with MD5 hashes of the old and new passwords as query parameters, and closes the screen
 * only when the reply's Code is 1.
 */
package com.bc.mingjia.ui.member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.MD5Util;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 	
 */
public class ResetPwdActivity extends BaseActivity {

	private EditText etOldPwd, etPwd, etPwdAgain;
	private TextView tvSure;
	private String OldPwd;// 旧密码
	private String Pwd; // 密码
	private String PwdAgain; // 密码
	private String Phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);		
		setContentView(R.layout.activity_reset_pwd);
		initView();
	}

	private void initView()
	{
		initTopbar();
		tvCenter.setText("修改密码");
		etOldPwd = (EditText) findViewById(R.id.etOldPwd);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etPwdAgain = (EditText) findViewById(R.id.etPwdAgain);
		tvSure = (TextView) findViewById(R.id.tvSure);
		tvSure.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Check();				
			}
		});
	}

	private void Check()
	{
		// Precondition: a member must be saved, because the result of getMember is used directly.
		Phone=Constants.getMember(this).getMobile();
		OldPwd=etOldPwd.getText().toString().trim();
		Pwd=etPwd.getText().toString().trim();
		PwdAgain=etPwdAgain.getText().toString().trim();
		
		// Only presence and equality are enforced here; unlike registration, there is no minimum
		// length.
		if (StringUtils.isEmpty(OldPwd))
		{
			ToastUtil.showShort(ResetPwdActivity.this,"请输入旧密码");
			return;
		}
		if (StringUtils.isEmpty(Pwd))
		{
			ToastUtil.showShort(ResetPwdActivity.this,"请输入密码");
			return;
		}
		if (StringUtils.isEmpty(PwdAgain))
		{
			ToastUtil.showShort(ResetPwdActivity.this,"请输入密码");
			return;
		}
		// The comparison happens after trimming, so "abc " and "abc" count as equal.
		if (!Pwd.equals(PwdAgain))
		{
			ToastUtil.showShort(ResetPwdActivity.this,"密码输入错误");
			return;
		}
		
		ResetPwd();
	}
	/**
	 * 用户修改密码 
	 * */
	private void ResetPwd() {
		showDialog(this,"正在保存...");
		
		// Both passwords are hashed with MD5 and the mobile is appended as stored.
		String url="http://app.freight.example/api/account/ResetPwd?mobile="+Phone+"&opwd="+MD5Util.getMD5String(OldPwd)+"&pwd="+MD5Util.getMD5String(Pwd) ;
		StringRequest request=new StringRequest(url, new Response.Listener<String>() {
			
			
			@Override
			public void onResponse(String json) {
				dissDialog();
				LogUtil.e("ResetPwd==="+json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					// On Code 1 the Message is shown and the screen closes. Other codes leave it
					// open with no toast, and a malformed reply is only printed.
					if (jsonObject.getInt("Code")==1)
					{
						ToastUtil.showShort(ResetPwdActivity.this, jsonObject.getString("Message"));
						ResetPwdActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On a network error only the dialog is dismissed, and the form stays filled in.
				dissDialog();				
			}
		});
		mrequestQueue.add(request);		
	}
}
