/*
 * Lets the user pick a vehicle type from a list fetched over HTTP and returns the choice to the
 * calling activity. onCreate builds the view, then getcCarTypeList() starts ToToken(), which gets
 * a token. On success it calls the two-argument getcCarTypeList, which posts that token and fills
 * cartypelist with one formatted line per vehicle. Only after the list is filled is the adapter
 * attached. Tapping a row finishes the activity with the chosen text.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhengCheTypeActivity extends BaseActivity{

	/**
	 * Result code passed to setResult when a row is chosen, so the caller can recognise this
	 * screen's reply.
	 */
	public static final int ZhengCheTypeActivity_2 = 3;
	private ListView ZhengCheType;
	/**
	 * Created once in initView and only appended to, so the list holds every entry added while the
	 * activity lives.
	 */
	private List<String> cartypelist;
	private String carType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mrequestQueue is inherited from BaseActivity and is assigned before super.onCreate runs.
		mrequestQueue = Volley.newRequestQueue(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhengche_type);
		initView();
	}
	private void initView() {
		cartypelist = new ArrayList<>();
		ZhengCheType = (ListView) findViewById(R.id.zhengcheType);
		getcCarTypeList();
	}
	
	private void getcCarTypeList() {
		ToToken();
	}
	
	// Fetches a token first; an answer other than SYS_000 is reported and ends there
	private void ToToken() {
		String tokenUrl = "http://app.carrier.example/hxunda/gettoken";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(tokenUrl, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A missing "code" or "data" key throws JSONException, which is only printed,
					// so no toast appears in that case.
					if(response.get("code").equals("SYS_000")) {
						String getToken = response.getJSONObject("data").getString("token");
						getcCarTypeList(getToken,"http://shipopendemo.hxunda.com/client/bill/comm/cartype");
					}else {
						ToastUtil.showLong(ZhengCheTypeActivity.this, "网路连接错误，请稍后再试！");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A transport failure is only logged, so the list stays empty and the user sees no
			// message.
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
			
		});
	}

	/**
	 * Sends the token as a JSON body {"token": ...} with content type application/json to
	 * backGroundURL.
	 */
	protected void getcCarTypeList(String getToken, String backGroundURL) {
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("token", getToken);
			StringEntity sEntity = new StringEntity(jsonParam.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			
			client.post(ZhengCheTypeActivity.this, backGroundURL, sEntity, "application/json",
					new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// For any code other than SYS_000 nothing is added and no adapter
								// is set, so the list stays blank.
								if(response.get("code").equals("SYS_000")) {
									String CarTypelist = response.getString("data");
									JSONArray jsonArray = new JSONArray(CarTypelist);
									for(int i=0; i<jsonArray.length(); i++) {
										JSONObject jsoncarlist = (JSONObject) jsonArray.get(i);
										// For example, vehicleLength "4.2", vehicleType "van",
										// loadMax "2" and cubicMax "16" give "4.2米 van 载重≤2吨
										// 容积≤16方".
										String cartype  = jsoncarlist.getString("vehicleLength")
												+ "米 "
												+ jsoncarlist.getString("vehicleType")
												+ " 载重≤"
												+ jsoncarlist.getString("loadMax")
												+ "吨"
												+ " 容积≤"
												+ jsoncarlist.getString("cubicMax")
												+ "方";
										
										cartypelist.add(cartype);
									}
									// Called after the loop so the adapter sees the complete list.
									ListView();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						private void ListView() {
							ArrayAdapter<String>adapter = new ArrayAdapter<String>(ZhengCheTypeActivity.this, R.layout.item_listview2, cartypelist);  
					        ZhengCheType.setAdapter(adapter);
					        ZhengCheType.setOnItemClickListener(new AdapterView.OnItemClickListener()  
							{  
								@Override  
								public void onItemClick(AdapterView<?> parent, View view,  
										int position, long id) {  
									// Reads the row's displayed text, which is the formatted
									// string built above, rather than indexing cartypelist by
									// position.
									TextView textview = (TextView) view.findViewById(R.id.textView1);  
									carType = textview.getText().toString();
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("cartype", carType);
									// The caller must read the Bundle stored under "bundle", then
									// the string under "cartype".
									intent.putExtra("bundle", bundle);
									setResult(ZhengCheTypeActivity_2, intent);
									finish();
								}  
					        	}); 
						}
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
