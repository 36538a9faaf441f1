/*
 * Collects a freight order in three steps, each handled by a child activity started for a result:
 * pickup details, destination and cargo details, and a delivery date with a time slot.
 * onActivityResult copies each returned bundle into fields and writes a summary onto that step's
 * button, and the button texts double as the record of which steps are done. Once all three are
 * filled, ToToken fetches a token, stores it and calls OrderPrice, which posts the route and cargo
 * totals and puts the quoted price into priceEditText. The submit button posts the full order with
 * that cached token and an open id from shared preferences, and closes the activity when the
 * server answers SYS_000.
 */
package com.bc.mingjia.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.CityData;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城发货
 */
@SuppressLint("SimpleDateFormat")
public class CityWideInformationActivity extends BaseActivity implements
		View.OnClickListener {

	// 发货地
	private Button sendgoodsPlaceButton;
	// 发货目的地
	private Button sendgoodsDestinationButton;
	// 同城发货时间
	private Button sendgoodsTimeButton;
	/**
	 * Filled from the sender picker's bundle; only the person and phone go into the order, while
	 * city, place and address feed the button label.
	 */
	private String sendgoodsplace;
    private String sendgoodscity;
	private String sendgoodsaddress;
	private String sendgoodsperson;
	private String sendgoodsphone;

	// 收货及货物信息
	private String receivegoodsplace;
    /**
     * Assigned from the receiver picker's bundle before its completeness check, so they can hold
     * values that never reached the button label.
     */
    private String receivegoodscity;
	private String receivegoodsaddress;
	private String receivegoodsstyle;
	private String receivegoodsperson;
	private String receivegoodsphone;
	private String receivegoodsinformation;
    /**
     * Shown with m³ and Kg units on the destination button, and copied into totalCubic and
     * totalWeight only when the receiver result passes its check.
     */
    private String receivegoodsvolume;
    private String receivegoodsweight;
	/**
	 * Sent as both totalQty and receiptNum in the order.
	 */
	private String receivegoodsnumber;
    private String receivereceiptquantity;

	private Button goodsSubmit;
	/**
	 * dateStr and timeStr keep the picker's display text, while riqi and shijian hold the
	 * converted forms sent as deliveryDate and agingAsk.
	 */
	private String dateStr;
	private String timeStr;
	private String riqi;
	private String shijian;
    /**
     * Set only by a successful ToToken response and read again by the order submission, so
     * submitting uses whatever token the last price flow fetched.
     */
    private String token;
    private EditText priceEditText;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they share
	 * names with the picker classes, but in a class literal such as
	 * SendGoodsInformationActivity.class the name still resolves to the class.
	 */
	public static final int SendGoodsInformationActivity = 0;// 发货信息
	public static final int ReceiveGoodsInformationActivity = 1;// 收货信息
	public static final int CityWideSendGoodsTimeActivity=2;
	 /**
	  * Sent in both the price request and the order.
	  */
	 private String totalCubic;
     private String totalWeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mrequestQueue=Volley.newRequestQueue(this);
		setContentView(R.layout.activity_city_wide_information);
		initView();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("零担发货");

		sendgoodsTimeButton = (Button) findViewById(R.id.sendgoodsTimeButton);
		sendgoodsTimeButton.setOnClickListener(this);
		sendgoodsPlaceButton = (Button) findViewById(R.id.sendgoodsPlaceButton);
		sendgoodsPlaceButton.setOnClickListener(this);
		sendgoodsDestinationButton = (Button) findViewById(R.id.sendgoodsDestinationButton);
		sendgoodsDestinationButton.setOnClickListener(this);
		goodsSubmit = (Button) findViewById(R.id.goodsSubmit);
		goodsSubmit.setOnClickListener(this);
        // Receives the platCarriage value from a successful price response.
        priceEditText=(EditText) findViewById(R.id.priceEditText);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.sendgoodsTimeButton:
			intent.setClass(this, CityWideSendGoodsTimeActivity.class);
			// The result of this picker comes back under request code 2, with the date and time
			// texts in the bundle keys "str1" and "str2".
			intent.putExtra("pickType", "10.order");
			this.startActivityForResult(intent, CityWideSendGoodsTimeActivity);
			break;
		case R.id.sendgoodsPlaceButton:
			intent.setClass(this, SendGoodsInformationActivity.class);
			this.startActivityForResult(intent, SendGoodsInformationActivity);
			break;
		case R.id.sendgoodsDestinationButton:
			intent.setClass(this, ReceiveGoodsInformationActivity.class);
			this.startActivityForResult(intent,ReceiveGoodsInformationActivity);
			
			break;
		// Submission relies on the three button labels as the record of completed steps: a picker
		// returning no data clears its label, so a cancelled step blocks submission, and with any
		// label blank the click does nothing.
		case R.id.goodsSubmit:
			if (!StringUtils.isEmpty(sendgoodsPlaceButton.getText().toString()
					.trim())
					&& !StringUtils.isEmpty(sendgoodsDestinationButton
							.getText().toString().trim())
					&& !StringUtils.isEmpty(sendgoodsTimeButton.getText()
							.toString().trim())) {
				 LingdanXiaDan();
				
			}
			break;
		default:
			break;
		}
	}

	// 同城零担下单
	private void LingdanXiaDan() {
		// Locations and coordinates come from Constants rather than from the picker bundles; the
		// picker fields supply only contacts and cargo details.
		String url="https://shipping-api.example/client/bill/order/save";
		CityData sendcityData=Constants.getSendCityData(this);
		CityData receivecityData=Constants.getReceiveCityData(this);
		SharedPreferences preferences= getSharedPreferences("OpenId", MODE_PRIVATE);
		// Defaults to an empty string when the "OpenId" preferences file has no such entry.
		OpenId=preferences.getString("OpenId", "");
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			//取件信息
			jsonObject.put("initPoiId",sendcityData.getPoiId());
			jsonObject.put("destPoiId",receivecityData.getPoiId());
			// The city code keeps the first four characters of the area code and appends "00", so
			// "110105" gives "110100"; an area code shorter than four characters makes substring
			// throw StringIndexOutOfBoundsException, which is not caught here.
			jsonObject.put("initCityCode",sendcityData.getInitAreaCode().substring(0, 4)+"00");
			jsonObject.put("initAreaCode",sendcityData.getInitAreaCode());
			// Names are sent without their final character, so a five-character name goes out as
			// its first four; an empty name makes substring(0, -1) throw.
			jsonObject.put("initCityName",sendcityData.getIntiCityName().substring(0, sendcityData.getIntiCityName().length()-1));
			jsonObject.put("initAreaName",sendcityData.getInitAreaName().substring(0, sendcityData.getInitAreaName().length()-1));
			jsonObject.put("initAddr",sendcityData.getTitle());
			jsonObject.put("initAddrEx",sendcityData.getSnippet());
			jsonObject.put("initLng",sendcityData.getInitLng());
			jsonObject.put("initLat",sendcityData.getInitLat());
			// With org.json a put with a null value removes the key, so any contact or cargo field
			// the pickers left null is absent from the payload.
			jsonObject.put("initContact",sendgoodsperson);
			jsonObject.put("initMobile",sendgoodsphone);
			//送货信息
			jsonObject.put("destCityCode",receivecityData.getInitAreaCode().substring(0, 4)+"00");
			jsonObject.put("destAreaCode",receivecityData.getInitAreaCode());
			jsonObject.put("destCityName",receivecityData.getIntiCityName().substring(0, receivecityData.getIntiCityName().length()-1));
			jsonObject.put("destAreaName",receivecityData.getInitAreaName().substring(0, receivecityData.getInitAreaName().length()-1));
			jsonObject.put("destAddr",receivecityData.getTitle());
			jsonObject.put("destAddrEx",receivecityData.getSnippet());
			jsonObject.put("destLng",receivecityData.getInitLng());
			jsonObject.put("destLat",receivecityData.getInitLat());
			jsonObject.put("destContact",receivegoodsperson);
			jsonObject.put("destMobile",receivegoodsphone);
			
			jsonObject.put("descr",receivegoodsinformation);
			jsonObject.put("totalCubic",totalCubic);
			jsonObject.put("totalWeight",totalWeight);
			jsonObject.put("totalQty",receivegoodsnumber);	
			// The converted results of findDateStr and findTimeStr, not the displayed text.
			jsonObject.put("deliveryDate",riqi);
			jsonObject.put("agingAsk",shijian);
			jsonObject.put("signForWay",receivegoodsstyle);
			jsonObject.put("receiptNum",receivegoodsnumber);
			jsonObject.put("receiptAsk",receivereceiptquantity);
			// This method fetches no token itself; it relies on the value cached by ToToken.
			jsonObject.put("token", token);
			jsonObject.put("openId", OpenId);
		    StringEntity sEntity=new StringEntity(jsonObject.toString(), "UTF-8");
		    AsyncHttpClient client=new AsyncHttpClient();
		    // The post is asynchronous: the method returns at once and the handler runs when the
		    // response arrives.
		    client.post(this, url, sEntity,"application/json", new JsonHttpResponseHandler(){
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// get throws JSONException when "code" is missing, which is caught below;
						// equals is true only for the string SYS_000. On success the activity
						// finishes before logging and toasting the response, and any other code
						// gives the user no feedback.
						if (response.get("code").equals("SYS_000")) {
							finish();
		    			    LogUtil.e(response.toString());
		    				ToastUtil.showLong(CityWideInformationActivity.this, response.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				}
				
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Transport failures are only printed.
					error.printStackTrace();
				}
				
			});
		    
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; only whether data is null decides between the reset branch
		// and reading the bundle.
		switch (requestCode) {
		case SendGoodsInformationActivity:
			// Clearing the label also withdraws this step from the completeness checks in onClick
			// and LingDanJiaGeHeJi.
			if (data == null) {
				sendgoodsPlaceButton.setText(null);
				Toast.makeText(this, "请填写信息完整！", Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundle = data.getBundleExtra("bundle");
		    // The fields are overwritten before validation, so an incomplete result still replaces
		    // earlier values while the label keeps showing the previous text.
		    sendgoodscity=bundle.getString("sendgoodscity");
			sendgoodsplace = bundle.getString("sendgoodsplace");
			sendgoodsaddress = bundle.getString("sendgoodsaddress");
			sendgoodsperson = bundle.getString("sendgoodsperson");
			sendgoodsphone = bundle.getString("sendgoodsphone");
           
			if (!StringUtils.isEmpty(sendgoodscity)
                    &&!StringUtils.isEmpty(sendgoodsplace)
					&& !StringUtils.isEmpty(sendgoodsaddress)
					&& !StringUtils.isEmpty(sendgoodsperson)
					&& !StringUtils.isEmpty(sendgoodsphone)) {
				sendgoodsPlaceButton.setText(sendgoodscity+ " " + sendgoodsplace + "\n"
						+ sendgoodsaddress + "\n" + sendgoodsperson + "  "
						+ sendgoodsphone);
				// Each accepted step retries the quote, which only proceeds once all three labels
				// are filled.
				LingDanJiaGeHeJi();

			}
			break;

		case ReceiveGoodsInformationActivity:
			if (data == null) {
				sendgoodsDestinationButton.setText(null);
				Toast.makeText(this, "请填写信息完整！", Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundlereceivegoods = data.getBundleExtra("bundle");
            receivegoodscity=bundlereceivegoods.getString("receivegoodscity");
			receivegoodsplace = bundlereceivegoods.getString("receivegoodsplace");
			receivegoodsstyle = bundlereceivegoods.getString("receivegoodsstyle");
			receivegoodsaddress = bundlereceivegoods.getString("receivegoodsaddress");
			receivegoodsperson = bundlereceivegoods.getString("receivegoodsperson");
			receivegoodsphone = bundlereceivegoods.getString("receivegoodsphone");
			receivegoodsinformation = bundlereceivegoods.getString("receivegoodsinformation");
            receivegoodsvolume = bundlereceivegoods.getString("receivegoodsvolume");
            receivegoodsweight = bundlereceivegoods.getString("receivegoodsweight");
			receivegoodsnumber = bundlereceivegoods.getString("receivegoodsnumber");	
            receivereceiptquantity = bundlereceivegoods.getString("receivereceiptquantity");
			// Only city, place, style, address and person are required; phone, description,
			// volume, weight and count may be null, and string concatenation then shows them as
			// "null" in the label.
			if (!StringUtils.isEmpty(receivegoodscity)
                    &&!StringUtils.isEmpty(receivegoodsplace) 
					&& !StringUtils.isEmpty(receivegoodsstyle)
					&& !StringUtils.isEmpty(receivegoodsaddress)
					&& !StringUtils.isEmpty(receivegoodsperson)
					
				) {
				
				sendgoodsDestinationButton.setText(receivegoodscity+ "  "+ receivegoodsplace + "  " + "\n"
						+ receivegoodsaddress+" \n" +receivegoodsperson +"  "+ receivegoodsphone + "  " + "\n"
						+ receivegoodsinformation + "  " + receivegoodsvolume
						+ " m³ " + receivegoodsweight + " Kg " +receivegoodsnumber+" 件 ");
                totalCubic=receivegoodsvolume;
                totalWeight=receivegoodsweight;
				LingDanJiaGeHeJi();
			}
			break;
		case CityWideSendGoodsTimeActivity:
		    if (data == null) {
				sendgoodsTimeButton.setText(null);
				Toast.makeText(this, "请选择发货时间", Toast.LENGTH_SHORT).show();
				return;
				}	
			// The bundle values go straight into the converters without validation, so a null or
			// short time text throws in findTimeStr.
			Bundle bundletime = data.getBundleExtra("bundle");
		    dateStr = bundletime.getString("str1");
			timeStr = bundletime.getString("str2");
			riqi = findDateStr(dateStr);
			shijian = findTimeStr(timeStr);
			sendgoodsTimeButton.setText(dateStr + " " + timeStr);
			LingDanJiaGeHeJi();
			break;
		}
	}

	/**
	 * Joins characters 0–1 and 6–7 of the slot text, so "09:00-12:00" yields "0912"; input shorter
	 * than eight characters throws StringIndexOutOfBoundsException.
	 */
	private String findTimeStr(String str) {
		String str1 = str.substring(0, 2);
		String str2 = str.substring(6, 8);
		return str1 + str2;
	}

	/**
	 * Parses text in the yyyy年MM月dd日 pattern and reformats it as eight digits yyyyMMdd; if parsing
	 * fails, the original string is returned unchanged and the display form is what gets sent.
	 */
	private String findDateStr(String str) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = new Date();
		try {
			date = formatter.parse(str);
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
			str = outputFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Gate for the price flow: only when all three labels hold non-blank text does it start
	 * ToToken. Because every accepted picker step calls it, each change after the form is full
	 * fetches a new token and a new quote.
	 */
	private void LingDanJiaGeHeJi() {
		if (!StringUtils.isEmpty(sendgoodsPlaceButton.getText().toString()
				.trim())
				&& !StringUtils.isEmpty(sendgoodsDestinationButton.getText()
						.toString().trim())
				&& !StringUtils.isEmpty(sendgoodsTimeButton.getText()
						.toString().trim())) {
			ToToken();
		}
	}
	// 获得token
		private void ToToken() {
			String url = "https://app.logistics-platform.example/shipping/gettoken";
			AsyncHttpClient client = new AsyncHttpClient();
			// A parameterless GET; its handler runs asynchronously after this method returns.
			client.get(url, new JsonHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// Any code other than SYS_000 is reported and ends here; a successful
						// token leads straight to a new price request.
						if (response.get("code").equals("SYS_000")) {
							JSONObject jsonObject = response.getJSONObject("data");
							// The token is stored in the field before OrderPrice runs, which is
							// what lets a later submission reuse it.
							token = jsonObject.getString("token");
							OrderPrice(token);
		    				
						} else {
							ToastUtil.showLong(CityWideInformationActivity.this, "网路连接错误，请稍后再试！");
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// On a transport failure no price request follows.
					error.printStackTrace();
				}
			});
		}
   //获取订单费用
		protected void OrderPrice(String token) {
			String url="https://shipping-api.example/client/bill/order/price";
			// Builds a smaller body than the order: coordinates, city and area codes and names,
			// cargo totals and the converted date and slot, with the same four-character city-code
			// rule and last-character name trimming.
			CityData sendcityData=Constants.getSendCityData(this);
			CityData receivecityData=Constants.getReceiveCityData(this);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("initCityCode",sendcityData.getInitAreaCode().substring(0, 4)+"00");
				jsonObject.put("initAreaCode",sendcityData.getInitAreaCode());
				jsonObject.put("initLng",sendcityData.getInitLng());
				jsonObject.put("initLat",sendcityData.getInitLat());
				jsonObject.put("destLng",receivecityData.getInitLng());
				jsonObject.put("destLat",receivecityData.getInitLat());
				jsonObject.put("initCityName",sendcityData.getIntiCityName().substring(0, sendcityData.getIntiCityName().length()-1));
				jsonObject.put("initAreaName",sendcityData.getInitAreaName().substring(0, sendcityData.getInitAreaName().length()-1));
				jsonObject.put("destCityName",receivecityData.getIntiCityName().substring(0, receivecityData.getIntiCityName().length()-1));
				jsonObject.put("destAreaName",receivecityData.getInitAreaName().substring(0, receivecityData.getInitAreaName().length()-1));
				jsonObject.put("totalCubic",totalCubic);
				jsonObject.put("totalWeight",totalWeight);
				jsonObject.put("deliveryDate",riqi);
				jsonObject.put("agingAsk",shijian);
				// logged before the token is added so the token stays out of the log
				LogUtil.e(jsonObject.toString());
				jsonObject.put("token", token);
			    StringEntity sEntity=new StringEntity(jsonObject.toString(), "UTF-8");
			    AsyncHttpClient client=new AsyncHttpClient();
				client.post(this,url, sEntity,"application/json", new JsonHttpResponseHandler(){
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The whole response is toasted before its code is checked, and again on
						// SYS_000.
						ToastUtil.showLong(CityWideInformationActivity.this, response.toString());
						super.onSuccess(statusCode, headers, response);
						
						try {
							// Each business code maps to its own message, while SYS_001 and any
							// unlisted code share the network error text.
							if (response.get("code").equals("SYS_000")) {
								// data is read as a string and parsed into a new JSONObject, which
								// handles both a nested object and JSON text; platCarriage is then
								// written into the price field as a string.
								String data=response.getString("data");
								JSONObject jsonObject=new JSONObject(data);
								String platCarriage=jsonObject.getString("platCarriage");
                               
								priceEditText.setText(platCarriage);
								ToastUtil.showLong(CityWideInformationActivity.this, response.toString());
								
							}else if(response.get("code").equals("B_ORDER_00100")){
								ToastUtil.showLong(CityWideInformationActivity.this, "该城市业务尚未开通");
							}else if(response.get("code").equals("B_ORDER_00101")){
								ToastUtil.showLong(CityWideInformationActivity.this, "该业务无法承接");	
							}else if(response.get("code").equals("B_ORDER_00102")){
								ToastUtil.showLong(CityWideInformationActivity.this, "建议该业务发整车");
							}else if(response.get("code").equals("SYS_001")){
								ToastUtil.showLong(CityWideInformationActivity.this, "网路连接错误，请稍后再试！");
							}else{
								// Any code not handled above came with a token just fetched, so a
								// new token would not help: it is reported like SYS_001.
								ToastUtil.showLong(CityWideInformationActivity.this, "网路连接错误，请稍后再试！");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							
						}
					}
					
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// As with the token request, a failed price request is only printed and
						// the price field keeps its old value.
						error.printStackTrace();
					}
				});
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			
		}
}
