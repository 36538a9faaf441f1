/*
 * Opens a payment page in a WebView and handles its loading and back navigation. It builds the
 * page URL from the amount, remark and mobile extras sent by RechargeActivity. Links clicked
 * inside the page load in the same view. A progress dialog is shown while pages load. The back key
 * first steps back through the page history.
 */
package com.bc.mingjia.ui.home;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;

public class RechargeABCActivity extends BaseActivity{

	/**
	 * The base URL ends in "amount=", so the encoded amount is appended straight after it.
	 */
	private String url="http://recharge.example//Recharge/SubmitAbcpay?"
			+ "amount=";
	private String amount;
	private String remark;
	private String mobile;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abc_bank);
		if (getIntent()!=null) {
			amount = getIntent().getStringExtra("amount");
			remark = getIntent().getStringExtra("remark");
			mobile = getIntent().getStringExtra("mobile");
			// Each value is percent-encoded. For example, amount "100" and remark "a b" give
			// "...amount=100&remark=a%20b&mobile=" followed by the encoded mobile.
			url = url+Uri.encode(amount)+"&remark="+Uri.encode(remark)+"&mobile="+Uri.encode(mobile);
			LogUtil.e("================================="+url);
			initView();
		}
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("中国农业银行");
		 webView = (WebView)findViewById(R.id.webView);
		 webView.loadUrl(url);
		 // Returning true after loadUrl keeps every navigation inside this WebView, not an
		 // external browser.
		 webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);//使用当前webView处理跳转
					return true;
				}
			});
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			
			webView.setWebChromeClient(new WebChromeClient(){
				// 加载进度回调（当网页加载时调用该方法）
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The dialog is created on the first progress value below 100 and updated
					// after that. At 100 it is dismissed and set to null, so the next page load
					// creates a new one.
					if (newProgress == 100) {
						closeDialog();
					} else {
						openDialog(newProgress);
					}
				}

				private void openDialog(int newProgress) {
					if (dialog == null) {
						dialog = new ProgressDialog(RechargeABCActivity.this);
						dialog.setMessage("正在加载");
						dialog.setProgress(newProgress);
						dialog.setCancelable(false);
						dialog.show();
					} else {
						dialog.setProgress(newProgress);
					}
				}

				private void closeDialog() {
					// Dismisses only a dialog that is showing, which allows several 100 callbacks
					// without error.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
			});
	}

	
	/**
	 * 监听网页后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists; only on the first page does it
		// close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				// After finish the method still falls through to super.onKeyDown.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
