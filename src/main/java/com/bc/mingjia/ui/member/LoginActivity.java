/*
 * Logs a member in and then chains two more logins in the background. Login validates the phone
 * and password, and ToLogin sends them with the push registration id to the account API, saves the
 * returned Member and closes the screen. ToToken then fetches a token, and HuaXunDaDengLun posts
 * the phone, the entered password and that token to a partner service, storing the returned openId
 * in SharedPreferences. The phone, password, token and device id are static fields, so the later
 * callbacks can still read them after the activity has finished.
 */
package com.bc.mingjia.ui.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Member;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.MD5Util;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 * 	
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvLogin, tvRegister;
	private LinearLayout llLoginLayout;
	private EditText etPhone,etPassWord;
	/**
	 * Set on every login attempt and read later by ToLogin and HuaXunDaDengLun; being static, it
	 * keeps its value after this activity ends.
	 */
	public static String Phone;//手机号
	public static String PassWord;//密码
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_login);
		
		initView();
	}

	private void initView()
	{
		initTopbar();
		tvCenter.setText("登录");
		// The top bar's back arrow is hidden on this screen.
		ivback.setVisibility(View.GONE);	
		etPhone=(EditText)findViewById(R.id.etPhone);
		etPassWord=(EditText)findViewById(R.id.etPassWord);		
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		tvLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		llLoginLayout=(LinearLayout)findViewById(R.id.llLoginLayout);
		// A tap on the background layout only hides the keyboard.
		llLoginLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tvLogin:
			Login();
			break;
		case R.id.tvRegister:
			Intent intent =new Intent(LoginActivity.this,RegisterActivity.class);
			startActivity(intent);
			break;	
		case R.id.llLoginLayout:
			hideKeyBoard();
			break;	
		}
	}
	/**
	 * 会员登录，获取会员资料接口 
	 * */
	public static String token;
	/**
	 * The JPush registration id, read again on each login attempt and sent to the account API with
	 * the credentials.
	 */
	public static String deviceId;
	private void Login()
	{
		Phone=etPhone.getText().toString().trim();
		PassWord=etPassWord.getText().toString().trim();
		// The phone format is checked before the password, and a network call happens only when
		// both checks pass. For example, a bad phone with an empty password shows only the
		// account-error toast.
		if (StringUtils.isPhone(Phone))
		{
			if (!StringUtils.isEmpty(PassWord))
			{
				ToLogin();
			}
			else
			{
				ToastUtil.showShort(LoginActivity.this, "请输入密码");
			}
		}
		else
		{
			ToastUtil.showShort(LoginActivity.this, "请输入正确的账号");
		}
	}
	
	private void  ToLogin()
	{
		// The dialog opens before the request is queued, and both the success listener and the
		// error listener dismiss it.
		showDialog(this,"正在登录...");
		
		deviceId = JPushInterface.getRegistrationID(this);
		// The password travels as its MD5 hash, and the phone and device id are appended exactly
		// as entered.
		String url="http://app.freight.example/api/account/login?mobile="+Phone+"&pwd="+MD5Util.getMD5String(PassWord)+"&deviceId="+deviceId ;
		StringRequest request=new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String json) {
				dissDialog();
				LogUtil.e(json);
				// Gson maps the reply onto Member. Code 1 counts as success, and any other code is
				// reported as a wrong account or password.
				Member member=new Gson().fromJson(json, Member.class);
				if (member.getCode()==1)
				{
					Constants.saveMember(LoginActivity.this, member);
					// The screen is finished first, and ToToken then starts the chained requests,
					// which carry on while the activity closes.
					LoginActivity.this.finish();	
					
					ToToken();
				}	
				else
					ToastUtil.showLong(LoginActivity.this, "账号或密码错误");
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On a network error the dialog is closed and no message is shown.
				dissDialog();				
			}
		});
		mrequestQueue.add(request);	
		
	}
	// 第三方平台登录
	protected void  ToToken()
	{
		String url="http://app.freight.example/hxunda/gettoken";
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only the code "SYS_000" continues the chain. Any other code stops it
					// silently, and a missing key throws a JSONException that is only printed.
					if (response.get("code").equals("SYS_000"))
					{
						token=response.getJSONObject("data").getString("token");
						HuaXunDaDengLun();
					}									
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}		
		});
	}
	/**
	 * Posts the phone, the entered password and the token from ToToken as a JSON body, then saves
	 * the openId from the reply. ToToken must have set token before this runs.
	 */
	protected void  HuaXunDaDengLun()
	{
		String url="http://partner.shipping.example/client/party/apply/login";
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("userName", Phone);
			jsonObject.put("userPswd", PassWord);
			jsonObject.put("token", token);			
			// StringEntity can throw UnsupportedEncodingException, which is caught below together
			// with JSONException.
			StringEntity sEntity = new StringEntity(jsonObject.toString()); 
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(this, url, sEntity, "application/json", new JsonHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						response.getString("code");
						
							// The openId is saved whenever data.openId is present. If it is
							// absent, a JSONException skips the save and is only printed.
							OpenId=response.getJSONObject("data").getString("openId");
							
							// The value goes into a preference file named "OpenId" under the key
							// "OpenId". commit writes it synchronously before the log line.
							SharedPreferences sp = getSharedPreferences("OpenId", MODE_PRIVATE);
							// 将获取过来的值放入SharedPreferences中
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("OpenId", OpenId);
							// 将对应的值提交到SharedPreferences
							editor.commit();	
							LogUtil.e(OpenId);
															
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					error.printStackTrace();
				}		
			});
		} catch (UnsupportedEncodingException | JSONException e1) {
			e1.printStackTrace();
		}
	}
}
