/*
 * Builds a whole-vehicle order form and submits it as a form-encoded POST through Volley. onCreate
 * creates the request queue and initView binds the inputs and fills the sender fields from the
 * logged-in member. Pressing save runs Check, which copies every trimmed input into the String
 * fields and validates two of them, then Preservation queues the request. Volley later calls
 * getParams to read those String fields, so they carry the form state from Check to the request
 * body. On success the form closes and the order list opens.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.order.AllOrderInCarActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：整车订单
 *
 */
public class OrderInCarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Input widgets, bound once in initView; Check reads each of them on every save.
	 */
	private EditText etDeliverName;// 发货信息联系人
	private EditText etDeliverPhone;// 发货信息联系电话
	private EditText etReceiveName;// 收货信息联系人
	private EditText etReceivePhone;// 收货信息联系电话
	private EditText etReceiveMobile;
	private EditText etReceiveAddress;// 目的地址
	private EditText etGoodName;// 货物名称
	private EditText etGoodNum;// 货物数量
	private EditText etGoodWeight;// 货物重量
	private EditText etGoodSize;// 货物尺寸
	private EditText etFreight;// 货物运费
	private EditText etRemarks;// 备注
	private EditText etDriverLicense;// 驾驶证
	private EditText etDriverPhone;// 司机电话
	private EditText etCarLicense;
	private EditText etCarSize;// 挂车号
	private EditText etEngineNumber;// 发动机编码
	private EditText etDriverName;// 车辆信息司机

	private TextView tvPreservation;// 保存
	private TextView tvQueryDeliver;// 查询
	private TextView tvQueryDriver;
	private TextView tvCargo;// *号
	private TextView tvDeliver;// *号

	/**
	 * Snapshot of the inputs taken by Check and read later by getParams; they start as empty
	 * strings so a field never filled in is left out of the request.
	 */
	private String ShipperContact = "";// 发货信息联系人
	private String ShipperMobile = "";// 发货信息联系电话
	private String StartAddr = "";// 发货信息--地址
	private String ConsigneeContact = "";// 收货信息联系人
	private String ConsigneeMobile = "";// 收货信息手机号
	private String ArrivalAddr = "";// 目的地址
	private String CargoName = "";// 货物名称
	private String Qty = "";// 货物数量
	private String Weight = "";// 货物重量
	private String Volume = "";// 货物尺寸
	private String Freight = "";// 货物运费
	private String Driver = "";// 车辆信息司机
	private String DriverMobile = "";// 车辆信息电话
	private String LicensePlate = "";// 车辆信息车牌号
	private String TrailerNo = "";// 车辆信息挂车号
	private String DriverNo = "";// 车辆信息驾驶证
	private String EngineNo = "";// 发动机编码
	private String Remark = "";// 备注

	/**
	 * Receiver landline and sender phone; the request sends ShipperTel from etDeliverPhone and
	 * ConsigneeTel from etReceivePhone.
	 */
	private String ConsigneeTel = "";// 收货信息联系电话
	private String ShipperTel = "";//发货信息手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before Preservation runs, because Preservation adds the save
		// request to mrequestQueue.
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_car_in_order);

		initView();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("整车入单");

		etDeliverName = (EditText) findViewById(R.id.etDeliverName);
		etDeliverPhone = (EditText) findViewById(R.id.etDeliverPhone);
		// Pre-fills the sender with the member's company name and mobile, so a user who never
		// edits these fields still passes the sender-name check in Check.
		etDeliverName.setText(Constants.getMember(this).getCompanyName());
		etDeliverPhone.setText(Constants.getMember(this).getMobile());

		etReceiveName = (EditText) findViewById(R.id.etReceiveName);
		etReceivePhone = (EditText) findViewById(R.id.etReceivePhone);
		etReceiveMobile = (EditText) findViewById(R.id.etReceiveMobile);
		etReceiveAddress = (EditText) findViewById(R.id.etReceiveAddress);

		etGoodName = (EditText) findViewById(R.id.etGoodName);
		etGoodNum = (EditText) findViewById(R.id.etGoodNum);
		etGoodWeight = (EditText) findViewById(R.id.etGoodWeight);
		etGoodSize = (EditText) findViewById(R.id.etGoodSize);
		etFreight = (EditText) findViewById(R.id.etFreight);
		etRemarks = (EditText) findViewById(R.id.etRemarks);

		etDriverName = (EditText) findViewById(R.id.etDriverName);
		etDriverPhone = (EditText) findViewById(R.id.etDriverPhone);
		etCarLicense = (EditText) findViewById(R.id.etCarLicense);
		etCarSize = (EditText) findViewById(R.id.etCarSize);
		etDriverLicense = (EditText) findViewById(R.id.etDriverLicense);
		etEngineNumber = (EditText) findViewById(R.id.etEngineNumber);

		tvPreservation = (TextView) findViewById(R.id.tvPreservation);//保存
		tvQueryDeliver = (TextView) findViewById(R.id.tvQueryDeliver);//发货信息--查询
		tvQueryDriver = (TextView) findViewById(R.id.tvQueryDriver);//车辆信息--查询
		tvCargo = (TextView) findViewById(R.id.tvCargo);
		tvDeliver = (TextView) findViewById(R.id.tvDeliver);

		tvPreservation.setOnClickListener(this);
		tvQueryDeliver.setOnClickListener(this);
		tvQueryDriver.setOnClickListener(this);

		// Colours the first character of each label red, which is the asterisk marking a required
		// section; setSpan over 0..1 needs the label text to be at least one character long.
		SpannableStringBuilder ssb = new SpannableStringBuilder(tvCargo
				.getText().toString());
		SpannableStringBuilder ssb1 = new SpannableStringBuilder(tvDeliver
				.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		ssb.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb1.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvDeliver.setText(ssb1);
		tvCargo.setText(ssb);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvQueryDeliver://发货信息--查询
			
			// Restores the sender fields from the member only when a member exists and has a
			// mobile, overwriting anything the user typed there; otherwise it asks for manual
			// input.
			if (Constants.getMember(this) != null
					&& !StringUtils
							.isEmpty(Constants.getMember(this).getMobile())) {

				etDeliverPhone
						.setText(Constants.getMember(this).getMobile());
				etDeliverName.setText(Constants.getMember(this).getCompanyName());

			} else {
				ToastUtil.showShort(this, "未搜索到信息，请输入");
			}
			
			break;
		case R.id.tvQueryDriver://车辆信息--查询
		
			// The vehicle query does no lookup; it always shows the same not-found prompt.
			ToastUtil.showShort(this, "未搜索到信息，请输入");
			
			break;
		case R.id.tvPreservation://保存
			Check();

			break;
		default:
			break;

		}
	}

	/**
	 * 方法说明：检查输入
	 */
	private void Check() {
		// All values are copied before any validation, so the fields stay current even when a
		// check fails and no request is sent.
		ShipperContact = etDeliverName.getText().toString().trim();
		ShipperTel = etDeliverPhone.getText().toString().trim();
		ConsigneeContact = etReceiveName.getText().toString().trim();
		ConsigneeMobile = etReceiveMobile.getText().toString().trim();
		ConsigneeTel = etReceivePhone.getText().toString().trim();
		ArrivalAddr = etReceiveAddress.getText().toString().trim();//目的地址
		CargoName = etGoodName.getText().toString().trim();//货物名称
		Qty = etGoodNum.getText().toString().trim();//货物数量
		Weight = etGoodWeight.getText().toString().trim();//货物重量
		Volume = etGoodSize.getText().toString().trim();//货物尺寸
		Freight = etFreight.getText().toString().trim();//货物运费
		Driver = etDriverName.getText().toString().trim();//车辆信息--司机
		DriverNo = etDriverLicense.getText().toString().trim();//车辆信息驾驶证号
		DriverMobile = etDriverPhone.getText().toString().trim();//车辆信息司机电话
		LicensePlate = etCarLicense.getText().toString().trim();//车辆信息车牌号
		TrailerNo = etCarSize.getText().toString().trim();
		EngineNo = etEngineNumber.getText().toString().trim();
		Remark = etRemarks.getText().toString().trim();

		// Only the sender contact and cargo name are required, tested in that order; if both are
		// empty, only the sender prompt is shown and no request is made.
		if (StringUtils.isEmpty(ShipperContact)) {
			ToastUtil.showShort(this, "请输入发货人姓名");
		} else if (StringUtils.isEmpty(CargoName)) {
			ToastUtil.showShort(this, "请输入货名");
		} else {
			Preservation();
		}

	}

	/**
	 * 方法说明：保存订单
	 */
	private void Preservation() {
		// With no logged-in member the save stops silently, before the dialog appears, so no
		// dialog is left open.
		if (Constants.getMember(this) == null) {
			return;
		}

		LogUtil.e(Constants.getMember(this));
		// The progress dialog opens before the request is queued; both the success and error
		// listeners call dissDialog to close it.
		showDialog(this, "正在保存...");
		String url = "http://api.example/api/through/create";
		StringRequest req = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						dissDialog();
						LogUtil.e(response);
						try {
							JSONObject json = new JSONObject(response);
							// A Code of 1 means the order was created: the server Message is
							// shown, the order list opens and finish removes this form from the
							// back stack. Any other code leaves the form open with its input
							// intact.
							if (json.getInt("Code") == 1) {
								ToastUtil.showShort(OrderInCarActivity.this,
										json.getString("Message"));
								Intent intent = new Intent(OrderInCarActivity.this,AllOrderInCarActivity.class);
								startActivity(intent);
								finish();
							} else {
								ToastUtil.showShort(OrderInCarActivity.this, json.getString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showShort(OrderInCarActivity.this, R.string.netError);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Covers Volley failures such as timeouts, no connection or an HTTP error
						// status.
						dissDialog();
						ToastUtil.showShort(OrderInCarActivity.this, R.string.netError);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				if (!StringUtils.isEmpty(ArrivalAddr)) {
					params.put("ArrivalAddr", ArrivalAddr);//目的地址
				}
				if (!StringUtils.isEmpty(ShipperContact)) {//发货信息联系人
					params.put("ShipperContact", ShipperContact);
				}
				if (!StringUtils.isEmpty(ShipperTel)) {//发货信息联系电话
					params.put("ShipperTel", ShipperTel);
				}

				if (!StringUtils.isEmpty(Remark)) {//备注
					params.put("Remark", Remark);
				}
				if (!StringUtils.isEmpty(ConsigneeContact)) {//收货人姓名
					params.put("ConsigneeContact", ConsigneeContact);
				}
				if (!StringUtils.isEmpty(ConsigneeMobile)) {//收货人电话
					params.put("ConsigneeMobile", ConsigneeMobile);
				}
				if (!StringUtils.isEmpty(ConsigneeTel)) {
					params.put("ConsigneeTel", ConsigneeTel);
				}
				if (!StringUtils.isEmpty(CargoName)) {
					params.put("CargoName", CargoName);
				}
				if (!StringUtils.isEmpty(Driver)) {
					params.put("Driver", Driver);
				}
				if (!StringUtils.isEmpty(DriverMobile)) {
					params.put("DriverMobile", DriverMobile);
				}
				if (!StringUtils.isEmpty(LicensePlate)) {
					params.put("LicensePlate", LicensePlate);
				}
				if (!StringUtils.isEmpty(TrailerNo)) {
					params.put("TrailerNo", TrailerNo);
				}
				if (!StringUtils.isEmpty(DriverNo)) {
					params.put("DriverNo", DriverNo);
				}
				if (!StringUtils.isEmpty(EngineNo)) {
					params.put("EngineNo", EngineNo);
				}
				 if (!StringUtils.isEmpty(Freight)) {
					params.put("Freight", Freight);
				}
				 if (!StringUtils.isEmpty(Weight)) {
					params.put("Weight", Weight);
				 }
				 if (!StringUtils.isEmpty(Volume)) {
					 params.put("Volume", Volume);
				 }
				 if (!StringUtils.isEmpty(Qty)) {
					params.put("Qty", Qty);
				 }
				 
				// CompanyId is always sent and comes from the member present when the body is
				// built, not from any input field.
				params.put("CompanyId", Constants.getMember(OrderInCarActivity.this).getId());// 用户信息id
				params.put("ThroughOrderId", "00000000-0000-0000-0000-000000000000");// 空
				LogUtil.e("params ===========" + params);
				return params;
			}
		};
		// Sends the request asynchronously; the listeners above are delivered back on the main
		// thread, where they can touch the dialog and start activities.
		mrequestQueue.add(req);
	}
}
