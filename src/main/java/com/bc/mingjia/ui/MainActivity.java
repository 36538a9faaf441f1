/*
 * Tab container for four screens that also checks for app updates. onCreate sets the static
 * mContext and instance before updateVersion, because getVersionCode reads mContext. The installed
 * version code is sent to the server, and a non-empty reply is kept in newVerUrl and offered in a
 * dialog. Accepting downloads that URL with OkHttp to external storage, showing progress. The file
 * goes to the package installer only when its package name and signatures match the installed app.
 * Each resume also refreshes the stored member's company details through Volley and may switch to
 * the Me tab.
 */
package com.bc.mingjia.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Member;
import com.bc.mingjia.ui.maintabs.HomeActivity;
import com.bc.mingjia.ui.maintabs.InviteFriendActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.mingjia.ui.maintabs.ServiceActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.MainActivityUtils;
import com.bc.mingjia.utils.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity implements View.OnClickListener {

	/**
	 * Tag strings link each radio button to its tab spec. The same strings are used in addTab and
	 * setCurrentTabByTag.
	 */
	private static final String Home = "home";
	private static final String Service = "service";
	private static final String Invite = "invite";
	private static final String Me = "me";
	public TabHost tabHost;
	RadioGroup group;
	// 首页 服务 点赞 我的
	RadioButton btnHome, btnService, btnInvite, btnMe;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long keyBackClickTime;
	public static MainActivity instance = null;
	public static Context mContext;
	/**
	 * File name used both by downFile when writing and by update when installing, so the two
	 * always refer to the same file.
	 */
	private String UPDATE_SERVERAPK = "mingjia.apk";
	private ProgressDialog progressDialog;
	private RequestQueue requestQueue;
	/**
	 * Set from the version check's reply and read by doNewVersionUpdate. It stays empty until a
	 * check returns a body.
	 */
	private String newVerUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_main);
		// Both statics must be set before updateVersion, because getVersionCode and the update
		// dialog use mContext.
		mContext = this;
		instance = this;
		initView();
		updateVersion();
	}

	
	private void updateVersion() {
		currentVer = getVersionCode();
		getNewUrl(currentVer);
	}

	private void getNewUrl(int currentVer) {
		// The server receives the current version code. The code treats an empty body as no update
		// and any other body as the download URL.
		String url = "http://app.mingjia-host.example/common/android?ver="+currentVer;
		OkHttpClient mOkHttpClient = new OkHttpClient();
		final Request request = new Request.Builder().url(url).build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(new com.squareup.okhttp.Callback() {

			@Override
			public void onFailure(Request arg0, IOException arg1) {
				
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// OkHttp runs this callback on a background thread, so the body is read here and
				// the dialog is built through runOnUiThread.
				final String reString  = response.body().string();
				LogUtil.e("====================="+reString);
				// Assigned on the background thread and read later, when the user taps the confirm
				// button.
				newVerUrl = reString;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(!StringUtils.isEmpty(reString)){
							 AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mContext);
						        // Not cancelable, so the dialog closes only through one of its two
						        // buttons.
						        builder.setTitle("更新").setMessage("发现新版本，是否更新").setCancelable(false);
						        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) {
						                dialog.dismiss();
						                doNewVersionUpdate(); 
						            }
						        });
						       
						        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) {
						                dialog.dismiss();
						            }
						        });
						        
						        builder.create().show();
						}
						
					}
				});				
			}
		});
	}
	
	protected void doNewVersionUpdate() {
         downFile(newVerUrl);
	}
	private int currentVer;
	private void downFile(String url) {
		
        // Horizontal, determinate and not cancelable, so it stays until the download finishes or
        // fails.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(url).build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request arg0, IOException e) {
				// Called on a background thread, so the dialog is closed and the failure shown on
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						Toast.makeText(MainActivity.this, R.string.netError, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Response response) {
				InputStream is = null;
				FileOutputStream fos = null;
				// Saves under a folder at the external storage root. mkdirs simply returns false
				// when the folder already exists.
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mingjia";
				new File(filePath).mkdirs();
				try {
					is = response.body().byteStream();
					long total = response.body().contentLength();
					
					// contentLength is -1 when the server sends no length. The int cast sets the
					// progress maximum.
					progressDialog.setMax((int) total);
					File file = new File(filePath, UPDATE_SERVERAPK);
					// Any earlier download is removed so the write starts from an empty file.
					if (file.exists()) {
						file.delete();
					}
					fos = new FileOutputStream(file);
					long sum = 0;
					byte[] buf = new byte[10 * 1024];
					int len = 0;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						sum += len;
						// Example: total 25000 with 10240-byte reads gives sums 10240 and 20480,
						// which update the progress. The third read brings the sum to 25000, equal
						// to total, so the dialog closes and installation starts.
						if (total > 0 && sum < total) {
							progressDialog.setProgress((int) sum);
						} else if (total > 0) {
							progressDialog.dismiss();
							update();
						}
							
					}
					fos.flush();
					// Without a length, the download is complete only when the body ends.
					if (total <= 0) {
						progressDialog.dismiss();
						update();
					}
				} catch (Exception e) {
					// A failed read or write is reported as a failed download.
					onFailure(response.request(), new IOException(e));
				} finally {
					// Each stream is closed in its own try, so a failure closing one still closes
					// the other.
					try {
						if (is != null)
							is.close();
					} catch (IOException e) {
					}
					try {
						if (fos != null)
							fos.close();
					} catch (IOException e) {
					}
				}
			}
		});
	}
	private void update(){
		File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mingjia", UPDATE_SERVERAPK);
		// Returns silently when the check fails, so the installer never opens a file that does not
		// match.
		if (!isSignedLikeThisApp(apkFile)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI with the package-archive MIME type lets the system installer handle the file.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and has a signature array equal, element by element in order, to the
	 * installed one.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public static int getVersionCode() {
		// Stays 0 when the package lookup fails. The method relies on mContext having been set in
		// onCreate.
		int versionCode = 0;
		
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			LogUtil.e(pInfo.versionCode);
			
            versionCode=pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the company details are refreshed each time the tabs return to
		// the foreground.
		getMemberInfo();
		if(MainActivityUtils.MeActivity == true){
			LogUtil.e(MainActivityUtils.MeActivity);
			// The literal "me" matches the Me tag. The flag is cleared afterwards, so the switch
			// happens once and later resumes keep the user's tab.
			tabHost.setCurrentTabByTag("me");
			((RadioButton) findViewById(R.id.btnMe)).setChecked(true);
			MainActivityUtils.MeActivity=false;
		}
	}
	private void initView() {
		btnHome = (RadioButton) findViewById(R.id.btnHome);
		btnService = (RadioButton) findViewById(R.id.btnService);
		btnInvite = (RadioButton) findViewById(R.id.btnInvite);
		btnMe = (RadioButton) findViewById(R.id.btnMe);

		group = (RadioGroup) findViewById(R.id.radioGroup);
		tabHost = getTabHost(); // The activity TabHost

		// Each tab hosts its own activity, started from the Intent given as its content.
		tabHost.addTab(tabHost
				.newTabSpec(Home)
				.setIndicator(Home)
				.setContent(
						new Intent(this, HomeActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec(Service)
				.setIndicator(Service)
				.setContent(
						new Intent(this, ServiceActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(Invite)
				.setIndicator(Invite)
				.setContent(
						new Intent(this, InviteFriendActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(Me).setIndicator(Me)
				.setContent(new Intent(this, MeActivity.class)));
		// Maps the checked radio button's id to the matching tab tag.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btnHome:
					tabHost.setCurrentTabByTag(Home);
					break;
				case R.id.btnService:
					tabHost.setCurrentTabByTag(Service);
					break;
				case R.id.btnInvite:
					tabHost.setCurrentTabByTag(Invite);
					break;
				case R.id.btnMe:
					tabHost.setCurrentTabByTag(Me);
					break;
				}
			}
		});

		tabHost.setCurrentTabByTag(Home); // set default tab
		((RadioButton) findViewById(R.id.btnHome)).setChecked(true);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	private void getMemberInfo() {
		// Runs only when a member is stored. The member id is URL-encoded into the query.
		if (Constants.getMember(this) != null) {
			String url = "http://app.mingjia-host.example/api/account/getcompany?companyid=" + StringUtils.toURLEncoded(Constants.getMember(this).getId());
			StringRequest request = new StringRequest(url, new com.android.volley.Response.Listener<String>() {

				@Override
				public void onResponse(final String json) {
					LogUtil.e(json);
					try {
						// Expects the keys CompanyId, CompanyName and Mobile. If any is missing,
						// getString throws, and saveMember is not reached.
						JSONObject object = new JSONObject(json);
						Constants constants = new Constants();
						Member member = constants.getMember(MainActivity.this);
						member.setCompanyId(object.getString("CompanyId"));
						member.setCompanyName(object.getString("CompanyName"));
						member.setMobile(object.getString("Mobile"));
						constants.saveMember(MainActivity.this, member);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new com.android.volley.Response.ErrorListener() {

				// Network errors are ignored, so the stored member stays as it was.
				@Override
				public void onErrorResponse(VolleyError arg0) {

				}
			});
			requestQueue.add(request);
		}
	}


	@SuppressWarnings("deprecation")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		if (keycode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// Example: a press at t shows the toast. A second press at t+1500 finishes the
			// activity. A press at t+2500 shows the toast again and restarts the window.
			if (currentTime - keyBackClickTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				keyBackClickTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	

}
