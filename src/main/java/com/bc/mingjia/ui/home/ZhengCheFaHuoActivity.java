/*
 * Collects a full-truck shipment order on one screen: four buttons each open a picker activity for
 * result, and the returned values are kept in fields and shown as button text. After each result,
 * the no-argument ZhengCheJiaGeHeJi checks that all four button texts are non-empty. If they are,
 * ToToken fetches a token, stores it in the token field and passes it to the price request, whose
 * reply fills the price box and the distance field. Submitting runs the same four-text check, then
 * ZhengCheXiaDan posts the order with Gson, reusing the token, distance, date and time codes
 * stored by those earlier steps. Sender and receiver coordinates, POI ids and area codes come from
 * Constants, not from the picker fields.
 */
package com.bc.mingjia.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.CityData;
import com.bc.mingjia.model.ZhengCheXiaDanBean;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers findDateStr, which builds SimpleDateFormat instances without an explicit
 * Locale.
 */
@SuppressLint("SimpleDateFormat")
public class ZhengCheFaHuoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Button text doubles as state: it holds the formatted sender details, and an empty text
	 * blocks both the price request and submit.
	 */
	private Button sendgoodsPlaceButton;// 发货信息
	private String sendgoodsplace;// 发货地
	private String sendgoodsphone;// 联系方式
	private String sendgoodsperson;// 联系人信息

	/**
	 * Its text is the car type returned by the picker; characters 5 to 8 of it are sent as
	 * vehicleType, so the text needs at least nine characters or substring throws.
	 */
	private Button chooseCartypeButton;// 车型选择
	private Button sendgoodsTimeButton;// 发货时间
	private Button sendgoodsDestinationButton;// 目的地信息
	private String receivegoodsphone;// 联系方式
	private String receivegoodsinformation;// 物品描述
	private String receivegoodsperson;// 联系人信息
	private String receivegoodscity;// 收货城市
	private String receivegoodsplace;// 收货街道
	private String receivegoodsstyle;// 签收方式

	private Button addReceiveAddressButton;

	private EditText priceEditText;
	private Button goodsSubmit;

	private String receivereceiptquantity;// 回单数量

	private String totalCubic;// 货物体积
	private String totalWeight;// 货物重量
	private String receivegoodsvolume;// 货物体积
	private String receivegoodsweight;// 货物重量
	private String receivegoodsnumber;// 货物件数

	private String initCityName;// 发货城市名
	private String destCityName;// 收货城市名

	private String initLat;// 起点纬度
	private String initLng;// 起点经度
	private String destLat;// 目的地纬度
	private String destLng;// 目的地经度
	/**
	 * Set only by a successful price reply and then sent with the order; it stays null until a
	 * quote arrives.
	 */
	private String distance;// 距离
	private String initAreaCode;// 起始城市块
	private String initCityCode;// 发货城市编码
	private String initAreaName;// 起始城市名
	private String destAreaName;// 目的地城市名

	private String sendgoodscity;// 发货城市

	private String sendgoodsaddress;// 发货街道

	private String receivegoodsaddress;// 收货街道

	private String deliveryDate;// 发货日期

	private String agingAsk;// 发送时间

	/**
	 * Holds the yyyyMMdd form of dateStr produced by findDateStr, sent as deliveryDate in both the
	 * price and order requests.
	 */
	private String riqi;

	/**
	 * Holds the four-character code from findTimeStr, sent as agingAsk.
	 */
	private String shijian;

	private String dateStr, timeStr;

	private String cartype;

	/**
	 * Filled by ToToken's reply and reused by ZhengCheXiaDan, so an order sent before any token
	 * reply carries null.
	 */
	private String token;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell which
	 * picker answered, so each value must stay distinct.
	 */
	public static final int SendGoodsInformationActivity = 0;
	public static final int ReceiveGoodsInformationActivity = 1;
	public static final int CityWideSendGoodsTimeActivity = 2;
	public static final int ZhengChaTypeActivity = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mrequestQueue = Volley.newRequestQueue(this);// 创建请求队列
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citywide_zhengchefahuo);
		initView();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("整车发货");
		
		// 选择车型
		chooseCartypeButton = (Button) findViewById(R.id.chooseCartypeButton);
		chooseCartypeButton.setOnClickListener(this);	
		
		// 发货时间
		sendgoodsTimeButton = (Button) findViewById(R.id.sendgoodsTimeButton);
		sendgoodsTimeButton.setOnClickListener(this);
		// 发货地
		sendgoodsPlaceButton = (Button) findViewById(R.id.sendgoodsPlaceButton);
		sendgoodsPlaceButton.setOnClickListener(this);
		// 目的地
		sendgoodsDestinationButton = (Button) findViewById(R.id.sendgoodsDestinationButton);
		sendgoodsDestinationButton.setOnClickListener(this);

		// 添加收货地址
		addReceiveAddressButton = (Button) findViewById(R.id.addReceiveAddressButton);
		addReceiveAddressButton.setOnClickListener(this);

		// 最终提交订单
		goodsSubmit = (Button) findViewById(R.id.goodsSubmit);
		goodsSubmit.setOnClickListener(this);

		// 以获得价格
		priceEditText = (EditText) findViewById(R.id.priceEditText);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.sendgoodsTimeButton:// 发货时间

			Intent intent1 = new Intent(ZhengCheFaHuoActivity.this, CityWideSendGoodsTimeActivity.class);
			intent1.putExtra("pickType", "20.waybill");
			startActivityForResult(intent1, CityWideSendGoodsTimeActivity);
			break;
		case R.id.sendgoodsPlaceButton:// 发货地
			Intent intent4 = new Intent(ZhengCheFaHuoActivity.this, SendGoodsInformationActivity.class);
			startActivityForResult(intent4, SendGoodsInformationActivity);
			break;
		case R.id.sendgoodsDestinationButton:// 目的地
			Intent intent5 = new Intent(ZhengCheFaHuoActivity.this, ReceiveGoodsInformationActivity.class);
			startActivityForResult(intent5, ReceiveGoodsInformationActivity);
			break;
		case R.id.goodsSubmit:// 提交订单
			// Submit proceeds only when all four button texts are non-empty; otherwise the click
			// does nothing and shows no message.
			if (!StringUtils.isEmpty(sendgoodsPlaceButton.getText().toString().trim())) {
				if (!StringUtils.isEmpty(sendgoodsDestinationButton.getText().toString().trim())) {
					if (!StringUtils.isEmpty(chooseCartypeButton.getText().toString().trim())) {
						if (!StringUtils.isEmpty(sendgoodsTimeButton.getText().toString().trim())) {
							ZhengCheXiaDan();
						}
					}
				}
			}
			break;
		
		
		case R.id.chooseCartypeButton:// 车型选择
			Intent intent2 = new Intent(this, ZhengCheTypeActivity.class);
			startActivityForResult(intent2, ZhengChaTypeActivity);
			break;

		
		}

	}

	/**
	 * 提交订单
	 */
	private void ZhengCheXiaDan() {
		String url = "http://shipopendemo.hxunda.com/client/bill/waybill/save";
		// Location data comes from the CityData kept by Constants, while contacts and goods come
		// from the picker fields, so the two sources are read independently.
		CityData sendcityData = Constants.getSendCityData(this);
		CityData receivecityData = Constants.getReceiveCityData(this);
		// Read on every submit; a missing preference yields an empty string.
		OpenId = getSharedPreferences("OpenId", MODE_PRIVATE).getString("OpenId", "");
		ZhengCheXiaDanBean jsonObject = new ZhengCheXiaDanBean();
		jsonObject.setInitPoiId(sendcityData.getPoiId());
		// City code keeps the first four characters of the area code and appends 00, so 320115
		// becomes 320100; an area code shorter than four characters throws.
		jsonObject.setInitCityCode(sendcityData.getInitAreaCode().substring(0, 4) + "00");
		jsonObject.setInitAreaCode(sendcityData.getInitAreaCode());
		// Drops the last character of the area name; an empty name would throw.
		jsonObject.setInitAreaName(sendcityData.getInitAreaName().substring(0, sendcityData.getInitAreaName().length() - 1));
		jsonObject.setInitAddr(sendcityData.getTitle());
		jsonObject.setInitAddrEx(sendcityData.getSnippet());
		jsonObject.setInitLng(sendcityData.getInitLng());
		jsonObject.setInitLat(sendcityData.getInitLat());
		jsonObject.setInitContact(sendgoodsperson);
		jsonObject.setInitMobile(sendgoodsphone);
		// riqi and shijian are null until the time picker has returned data.
		jsonObject.setDeliveryDate(riqi);
		jsonObject.setAgingAsk(shijian);
		jsonObject.setVehicleType(chooseCartypeButton.getText().toString().trim().substring(5, 9));
		jsonObject.setDistance(distance);
		jsonObject.setTotalQty(receivegoodsnumber);
		// The order carries exactly one destination, built from the receiver picker fields.
		ZhengCheXiaDanBean.DestsBean dests = new ZhengCheXiaDanBean.DestsBean();
		dests.setDestPoiId(receivecityData.getPoiId());
		dests.setDestCityCode(receivecityData.getInitAreaCode().substring(0, 4) + "00");
		dests.setDestAreaCode(receivecityData.getInitAreaCode());
		dests.setDestAreaName(receivecityData.getInitAreaName().substring(0, receivecityData.getInitAreaName().length() - 1));
		dests.setDestAddr(receivecityData.getTitle());
		dests.setDestAddrEx(receivecityData.getSnippet());
		dests.setDestLng(receivecityData.getInitLng());
		dests.setDestLat(receivecityData.getInitLat());
		dests.setDestContact(receivegoodsperson);
		dests.setDestMobile(receivegoodsphone);
		dests.setTotalQty(receivegoodsnumber);
		dests.setDescr(receivegoodsinformation);
		dests.setSignForWay(receivegoodsstyle);
		dests.setReceiptNum(receivereceiptquantity);
		dests.setReceiptAsk(null);
		List<ZhengCheXiaDanBean.DestsBean> destsList = new ArrayList<ZhengCheXiaDanBean.DestsBean>();
		destsList.add(dests);
		jsonObject.setDests(destsList);
		jsonObject.setToken(token);
		jsonObject.setOpenId(OpenId);
		try {
			Gson gson = new Gson();
			String json = gson.toJson(jsonObject);
			// token 不写入日志
			LogUtil.e(StringUtils.isEmpty(token) ? json : json.replace(token, "***"));
			StringEntity sEntity = new StringEntity(json, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(ZhengCheFaHuoActivity.this, url, sEntity, "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					ToastUtil.showLong(ZhengCheFaHuoActivity.this, response.toString());
					try {
						// Only SYS_000 closes the screen. The data field must also parse as a JSON
						// object, or the JSONException skips finish and the form stays open.
						if (response.get("code").equals("SYS_000")) {
							String data = response.getString("data");
							JSONObject jsonObject = new JSONObject(data);
							LogUtil.e(response.toString());
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
					super.onFailure(statusCode, headers, responseBody, e);
				}

			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not consulted: any non-null data counts as a completed pick, and null data
		// clears that button so pricing and submit stay blocked.
		switch (requestCode) {

		case SendGoodsInformationActivity:// 发货地返回

			if (data != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				sendgoodscity = bundle.getString("sendgoodscity");// 发货城市

				sendgoodsplace = bundle.getString("sendgoodsplace");// 发货地点

				sendgoodsaddress = bundle.getString("sendgoodsaddress");// 详细地址

				sendgoodsperson = bundle.getString("sendgoodsperson");// 联系人信息
				sendgoodsphone = bundle.getString("sendgoodsphone");// 联系电话信息

				// All five sender values must be non-empty before the button is filled and a quote
				// is attempted; otherwise the previous text stays.
				if (!StringUtils.isEmpty(sendgoodscity) && !StringUtils.isEmpty(sendgoodsplace) && !StringUtils.isEmpty(sendgoodsaddress) && !StringUtils.isEmpty(sendgoodsperson) && !StringUtils.isEmpty(sendgoodsphone)) {
					sendgoodsPlaceButton.setText(sendgoodscity + " " + sendgoodsplace + "\n" + sendgoodsaddress + "\n" + sendgoodsperson + "  " + sendgoodsphone);
					ZhengCheJiaGeHeJi();// 获取价格
				}

			} else {
				sendgoodsPlaceButton.setText(null);
				Toast.makeText(this, "请填写信息完整！", Toast.LENGTH_SHORT).show();
			}

			break;
		case ReceiveGoodsInformationActivity:// 目的地返回

			if (data != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				receivegoodscity = bundle.getString("receivegoodscity");// 收货城市
				receivegoodsplace = bundle.getString("receivegoodsplace");// 收货地点
				receivegoodsstyle = bundle.getString("receivegoodsstyle");// 签收方式
				receivegoodsaddress = bundle.getString("receivegoodsaddress");// 详细地址
				receivegoodsperson = bundle.getString("receivegoodsperson");// 联系人信息
				receivegoodsphone = bundle.getString("receivegoodsphone");// 联系电话信息
				receivegoodsinformation = bundle.getString("receivegoodsinformation");// 货物信息
				receivegoodsvolume = bundle.getString("receivegoodsvolume");// 体积
				receivegoodsweight = bundle.getString("receivegoodsweight");// 重量
				receivegoodsnumber = bundle.getString("receivegoodsnumber");// 件份
				receivereceiptquantity = bundle.getString("receivereceiptquantity");// 回单数量
				// Receiver phone and goods fields are not part of this check, so string
				// concatenation may show them as null in the button text.
				if (!StringUtils.isEmpty(receivegoodscity) && !StringUtils.isEmpty(receivegoodsplace) && !StringUtils.isEmpty(receivegoodsstyle) && !StringUtils.isEmpty(receivegoodsaddress) && !StringUtils.isEmpty(receivegoodsperson)) {
					sendgoodsDestinationButton.setText(receivegoodscity + "  " + receivegoodsplace + "  " + "\n" + receivegoodsaddress + " \n" + receivegoodsperson + "  " + receivegoodsphone + "  " + "\n" + receivegoodsinformation + "  " + receivegoodsvolume + " m³ "
							+ receivegoodsweight + " Kg " + receivegoodsnumber + " 件 ");
					totalCubic = receivegoodsvolume;
					totalWeight = receivegoodsweight;
					ZhengCheJiaGeHeJi();// 获取价
				}
			} else {
				sendgoodsDestinationButton.setText(null);
				Toast.makeText(this, "请填写信息完整！", Toast.LENGTH_SHORT).show();
			}

			break;
		case CityWideSendGoodsTimeActivity:
			if (data != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				dateStr = bundle.getString("str1");// 发货日期
				timeStr = bundle.getString("str2");// 发货时间段
				// Both values are converted here so later requests get riqi and shijian rather
				// than the display strings.
				riqi = findDateStr(dateStr);
				shijian = findTimeStr(timeStr);
				sendgoodsTimeButton.setText(dateStr + " " + timeStr);
				ZhengCheJiaGeHeJi();
			} else {
				sendgoodsTimeButton.setText(null);
				Toast.makeText(this, "请选择发货时间", Toast.LENGTH_SHORT).show();
			}
			break;
		case ZhengChaTypeActivity:
			if (data != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				cartype = bundle.getString("cartype");
				chooseCartypeButton.setText(cartype);
				ZhengCheJiaGeHeJi();
			} else {
				chooseCartypeButton.setText(null);
				Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 计算整车价格的合集
	 */
	private void ZhengCheJiaGeHeJi() {
		// Same four-text gate as submit. Every picker result calls this, so the quote is fetched
		// once the last missing field arrives and fetched again after each later change.
		if (!StringUtils.isEmpty(sendgoodsPlaceButton.getText().toString().trim())) {
			if (!StringUtils.isEmpty(sendgoodsDestinationButton.getText().toString().trim())) {
				if (!StringUtils.isEmpty(chooseCartypeButton.getText().toString().trim())) {
					if (!StringUtils.isEmpty(sendgoodsTimeButton.getText().toString().trim())) {
						ToToken();// 获取token
					}
				}
			}
		}
	}

	/**
	 * 获取token
	 */
	private void ToToken() {

		// A fresh token is requested for every quote, and the field keeps only the latest one.
		String url1 = "http://app.example/hxunda/gettoken";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url1, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// On any other code the token field keeps its previous value and no quote is
					// requested.
					if (response.get("code").equals("SYS_000")) {
						JSONObject data = response.getJSONObject("data");
						token = data.getString("token");
						ZhengCheJiaGeHeJi(token);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A network failure shows a retry message and no price request follows.
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				ToastUtil.showLong(ZhengCheFaHuoActivity.this, "网路连接错误，请稍后再试！");
			}
		});
	}

	/**
	 * Sends the quote request with the given token; in this class only ToToken calls it.
	 */
	protected void ZhengCheJiaGeHeJi(String token2) {
		CityData sendcityData = Constants.getSendCityData(this);
		CityData receivecityData = Constants.getReceiveCityData(this);
		String url = "http://shipopendemo.hxunda.com/client/bill/waybill/price";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("initCityCode", sendcityData.getInitAreaCode().substring(0, 4) + "00");
			jsonObject.put("initAreaCode", sendcityData.getInitAreaCode());
			jsonObject.put("initLng", sendcityData.getInitLng());
			jsonObject.put("initLat", sendcityData.getInitLat());
			jsonObject.put("vehicleType", chooseCartypeButton.getText().toString().trim().substring(5, 9));
			jsonObject.put("deliveryDate", riqi);
			jsonObject.put("agingAsk", shijian);
			jsonObject.put("token", token2);
			// Same single-destination shape as the order, but only coordinates and codes are sent.
			JSONArray dests = new JSONArray();
			jsonObject.put("dests", dests);
			JSONObject dests1 = new JSONObject();
			// Filling dests1 after it is placed still shows up in the payload, because jsonObject
			// and dests hold references to the same JSON objects.
			dests.put(0, dests1);
			dests1.put("destLng", receivecityData.getInitLng());
			dests1.put("destLat", receivecityData.getInitLat());
			dests1.put("destCityCode", receivecityData.getInitAreaCode().substring(0, 4) + "00");
			dests1.put("destAreaCode", receivecityData.getInitAreaCode());
			// token 不写入日志
			LogUtil.e(StringUtils.isEmpty(token2) ? jsonObject.toString() : jsonObject.toString().replace(token2, "***"));
			LogUtil.e(chooseCartypeButton.getText().toString().trim());
			StringEntity sEntity = new StringEntity(jsonObject.toString(), "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(ZhengCheFaHuoActivity.this, url, sEntity, "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					ToastUtil.showLong(ZhengCheFaHuoActivity.this, response.toString());
					try {
						// On SYS_000 the data field is a JSON string that is parsed again;
						// platCarriage fills the price box and distance is kept for the order.
						if (response.get("code").equals("SYS_000")) {
							String data = response.getString("data");
							JSONObject jsonObject = new JSONObject(data);
							String platCarriage = jsonObject.getString("platCarriage");
							distance = jsonObject.getString("distance");
							priceEditText.setText(platCarriage);
						} else if (response.get("code").equals("B_ORDER_00100")) {
							ToastUtil.showLong(ZhengCheFaHuoActivity.this, "该城市业务尚未开通");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Failures are only printed, so the price box keeps its last value.
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					error.printStackTrace();
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取出时分
	 */
	private String findTimeStr(String str) {
		// Joins characters 0–1 and 6–7 of the slot text, so 09:00-11:00 yields 0911; input shorter
		// than eight characters throws.
		return str.substring(0, 2) + str.substring(6, 8);
	}

	/**
	 * 将"yyyy年MM月dd日"转换为"yyyyMMdd"
	 */
	@SuppressLint("SimpleDateFormat")
	private String findDateStr(String str) {
		// A string that does not match the pattern is returned unchanged after the stack trace, so
		// riqi then holds the display text.
		try {

			// 将得到的字符串按照你想要的格式进行转换
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Date date = new Date();
			date = sdf.parse(str);
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMdd");
			str = sdFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

}
