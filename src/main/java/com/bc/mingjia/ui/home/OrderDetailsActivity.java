/*
 * Shows the details of one order or one waybill, taken from a JSON string passed in the launching
 * intent. The "order" extra chooses how the "data" object is read. In "order" mode every field
 * sits directly on data. In "waybill" mode the destination, cargo and sign-for fields come from
 * the first element of "dests", while freight, payment and driver stay on data. In both modes the
 * status comes from the first element of "logs". Parsing writes into views as it goes, so a
 * missing key or wrong type stops filling at that point; the JSONException is only printed.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {
	private TextView sendPhotoTextView;//发货人电话
	private TextView sendPersonTextView;//寄货人
	private TextView sendCityAddressTextView;//发货地址
	private TextView sendCityTextView;//城市区
	private TextView driverNameTextView;//司机姓名
	private TextView driverMobileTextView;//司机电话
	private TextView receiveAddressTextView;//收货地址
	private TextView receiveCityTextView;//收货城市区
	private TextView receivePersonTextView;//收货人
	private TextView receivePhoneTextView;//收货人电话
	private TextView totalWeightTextView;//重量
	private TextView totalCubicTextView;//体积
	private TextView totalQtyTextView;//件数
	private TextView signForWayTextView;//签收方式
	private TextView payStatusTextView;//支付模式
	private TextView platCarriageTextView;//运费
	private TextView orderNoTextView;//订单号
	private TextView orderStatusTextView;//订单状态
	
	
	
	private String sendPhotoTextView1;//发货人电话
	private String sendPersonTextView1;//寄货人
	private String sendCityAddressTextView1;//发货地址
	private String sendCityTextView1;//城市区
	private String driverNameTextView1;//司机姓名
	private String driverMobileTextView1;//司机电话
	private String receiveAddressTextView1;//收货地址
	private String receiveCityTextView1;//收货城市区
	private String receivePersonTextView1;//收货人
	private String receivePhoneTextView1;//收货人电话
	private String totalWeightTextView1;//重量
	private String totalCubicTextView1;//体积
	private String totalQtyTextView1;//件数
	private String signForWayTextView1;//签收方式
	private String payStatusTextView1;//支付模式
	private String platCarriageTextView1;//运费
	private String orderNoTextView1;//订单号
	private String orderStatusTextView1;//订单状态
	private String createDateTextView1;//下单时间
	
	/**
	 * Raw JSON text of the whole response, read from the "orderdetails" extra.
	 */
	private String orderdetails ;
	/**
	 * Mode selector from the "order" extra; only "order" and "waybill" fill any view.
	 */
	private String order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_orderdetails);
		initView();
	}

	/**
	 * The views are looked up before the JSON is parsed, because parsing sets their text directly.
	 */
	private void initView() {
		initTopbar();
		tvCenter.setText("订单详情");
		
		orderNoTextView = (TextView) findViewById(R.id.orderNoTextView);
		orderStatusTextView = (TextView) findViewById(R.id.orderStatusTextView);
		sendCityTextView = (TextView) findViewById(R.id.sendCityTextView);
		sendCityAddressTextView = (TextView) findViewById(R.id.sendCityAddressTextView);
		sendPersonTextView = (TextView) findViewById(R.id.sendPersonTextView);
		sendPhotoTextView = (TextView) findViewById(R.id.sendPhotoTextView);
		platCarriageTextView = (TextView) findViewById(R.id.platCarriageTextView);
		payStatusTextView = (TextView) findViewById(R.id.payStatusTextView);
		driverNameTextView = (TextView) findViewById(R.id.driverNameTextView);
		driverMobileTextView = (TextView) findViewById(R.id.driverMobileTextView);
		receiveCityTextView = (TextView) findViewById(R.id.receiveCityTextView);
		receiveAddressTextView = (TextView) findViewById(R.id.receiveAddressTextView);
		receivePersonTextView = (TextView) findViewById(R.id.receivePersonTextView);
		receivePhoneTextView = (TextView) findViewById(R.id.receivePhoneTextView);
		totalWeightTextView = (TextView) findViewById(R.id.totalWeightTextView);
		totalCubicTextView = (TextView) findViewById(R.id.totalCubicTextView);
		totalQtyTextView = (TextView) findViewById(R.id.totalQtyTextView);
		signForWayTextView = (TextView) findViewById(R.id.signForWayTextView);
		//获取从跳转页面传过来的数据
		Intent intent = getIntent();
		orderdetails = intent.getStringExtra("orderdetails");
		order = intent.getStringExtra("order");
		// The caller must supply the "order" extra, since equals is called on it; any other value
		// leaves every detail view as the layout defines it.
		if (order.equals("order")) {
			try {
				// The top level must be an object whose "data" member is itself an object, or the
				// cast fails.
				JSONObject j = new JSONObject(orderdetails);
				JSONObject data = (JSONObject) j.get("data");
				 String orderNo= data.getString("orderNo");//订单号
				 orderNoTextView.setText(orderNo);
				 String initCityName = data.getString("initCityName");
				 String initAreaName = data.getString("initAreaName");
				 // City and area are joined with two spaces here but one space for the
				 // destination.
				 sendCityTextView.setText(initCityName+"  "+initAreaName);//寄货城市区
				 // initAddr is read but not displayed, yet getString still throws if the key is
				 // absent, which skips every field after it.
				 String initAddr = data.getString("initAddr");
				 String initAddrEx = data.getString("initAddrEx");//具体地址
				 sendCityAddressTextView.setText(initAddrEx);//寄货地址
				 String initContact = data.getString("initContact");//寄货人
				 sendPersonTextView.setText(initContact);
				 String initMobile = data.getString("initMobile");//寄货人电话
				 sendPhotoTextView.setText(initMobile);
				 String destCityName = data.getString("destCityName");
				 String destAreaName = data.getString("destAreaName");
				 receiveCityTextView.setText(destCityName+" "+destAreaName);
				 String destAddr = data.getString("destAddr");
				 String destAddrEx = data.getString("destAddrEx");
				 receiveAddressTextView.setText(destAddrEx);//收货地址
				 String destContact = data.getString("destContact");//收货人
				 receivePersonTextView.setText(destContact);
				 String destMobile = data.getString("destMobile");//收货人电话
				 receivePhoneTextView.setText(destMobile);
				 String totalCubic = data.getString("totalCubic");//体积
				 totalCubicTextView.setText(totalCubic);
				 String totalWeight = data.getString("totalWeight");//重量
				 totalWeightTextView.setText(totalWeight);
				 String totalQty = data.getString("totalQty");//件数
				 totalQtyTextView.setText(totalQty);
				 String platCarriage = data.getString("platCarriage");//运费
				 platCarriageTextView.setText(platCarriage);
				 String payStatus = data.getString("payStatus");//支付模式
				 payStatusTextView.setText(payStatus);
				 String signForWay = data.getString("signForWay");//签收方式
				 signForWayTextView.setText(signForWay);
				 // Only the first log entry is used; an empty "logs" array makes get throw, so
				 // status, driver name and driver mobile stay unset.
				 JSONArray logs = data.getJSONArray("logs");
				 JSONObject o = (JSONObject) logs.get(0);
				 String orderStatus = o.getString("orderStatus");//订单状态
				 orderStatusTextView.setText(orderStatus);
				 String driverName = data.getString("driverName");//司机姓名
				 driverNameTextView.setText(driverName);
				 String driverMobile = data.getString("driverMobile");//司机电话
				 driverMobileTextView.setText(driverMobile);
				 
				 LogUtil.e(data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(order.equals("waybill")){
			try {
				JSONObject j = new JSONObject(orderdetails);
				JSONObject data = (JSONObject) j.get("data");
				// The waybill number goes into the same view the order mode uses for the order
				// number.
				String orderNo= data.getString("waybillNo");//运单号
				orderNoTextView.setText(orderNo);
				String initCityName = data.getString("initCityName");
				String initAreaName = data.getString("initAreaName");
				sendCityTextView.setText(initCityName+"  "+initAreaName);//寄货城市区
				String initAddr = data.getString("initAddr");
				String initAddrEx = data.getString("initAddrEx");//具体地址
				sendCityAddressTextView.setText(initAddrEx);//寄货地址
				String initContact = data.getString("initContact");//寄货人
				sendPersonTextView.setText(initContact);
				String initMobile = data.getString("initMobile");//寄货人电话
				sendPhotoTextView.setText(initMobile);
				
				// Only the first destination is shown; an empty "dests" array throws here, before
				// any receiver field is set.
				JSONArray dests = data.getJSONArray("dests");
				JSONObject os = (JSONObject) dests.get(0);
				
				String destCityName = os.getString("destCityName");
				String destAreaName = os.getString("destAreaName");
				receiveCityTextView.setText(destCityName+" "+destAreaName);
				String destAddr = os.getString("destAddr");
				String destAddrEx = os.getString("destAddrEx");
				receiveAddressTextView.setText(destAddrEx);//收货地址
				String destContact = os.getString("destContact");//收货人
				receivePersonTextView.setText(destContact);
				String destMobile = os.getString("destMobile");//收货人电话
				receivePhoneTextView.setText(destMobile);
				String totalCubic = os.getString("totalCubic");//体积
				totalCubicTextView.setText(totalCubic);
				String totalWeight = os.getString("totalWeight");//重量
				totalWeightTextView.setText(totalWeight);
				
				String totalQty = os.getString("totalQty");//件数
				totalQtyTextView.setText(totalQty);
				String signForWay = os.getString("signForWay");//签收方式
				signForWayTextView.setText(signForWay);
				// Freight and payment mode are read from data again, not from the destination
				// entry.
				String platCarriage = data.getString("platCarriage");//运费
				platCarriageTextView.setText(platCarriage);
				String payStatus = data.getString("payStatus");//支付模式
				payStatusTextView.setText(payStatus);
				
				JSONArray logs = data.getJSONArray("logs");
				JSONObject o = (JSONObject) logs.get(0);
				// Waybill logs use the "waybillStatus" key instead of "orderStatus".
				String orderStatus = o.getString("waybillStatus");//运单状态
				orderStatusTextView.setText(orderStatus);
				String driverName = data.getString("driverName");//司机姓名
				driverNameTextView.setText(driverName);
				String driverMobile = data.getString("driverMobile");//司机电话
				driverMobileTextView.setText(driverMobile);
				
				LogUtil.e(data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
	}

}
