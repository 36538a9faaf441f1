/*
 * Shows a full-truck order form that is optionally prefilled from an existing order and saved back
 * to the server. onCreate builds the views and, if the launching intent carries a CarOrder with an
 * id, getOrderDetail fetches that order and setData copies it into the inputs. Pressing save runs
 * Check, which copies every input into the String fields and validates them, then Preservation
 * posts those fields. The String fields are the shared state between Check and the request's
 * getParams. The activity finishes only when the server answers with Code 1.
 */
package com.bc.mingjia.ui.home;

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
import com.bc.mingjia.model.CarOrder;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整车入单
 */
public class OrderInCarChangeActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvQueryDeliver, tvQueryDriver, tvPreservation, tvCargo, tvDeliver;
	private EditText etDeliverName, etDeliverPhone, etReceiveName, etReceivePhone, etReceiveMobile, etReceiveAddress;
	private EditText etGoodName, etGoodNum, etGoodWeight, etGoodSize, etFreight, etRemarks;
	private EditText etDriverName, etDriverPhone, etCarLicense, etCarSize, etDriverLicense, etEngineNumber;
	/**
	 * Filled by Check from the inputs and read later by getParams, so they hold whatever was on
	 * screen at the last save press.
	 */
	private String ShipperContact = "", ShipperMobile = "", StartAddr = "", ConsigneeContact = "", ConsigneeMobile = "", ArrivalAddr = "";
	private String CargoName = "", Qty = "", Weight = "", Volume = "", Freight = "";
	private String Driver = "", DriverMobile = "", LicensePlate = "", TrailerNo = "", DriverNo = "", EngineNo = "", Remark = "";
	private String ConsigneeTel = "", ShipperTel = "";
	/**
	 * Keeps this initial value unless the incoming order carries an id, and Preservation sends it
	 * with every save either way.
	 */
	private String ThroughOrderId = "00000000-0000-0000-0000-000000000000";
	/**
	 * First the object from the intent, then replaced by the server's copy in getOrderDetail
	 * before setData reads it.
	 */
	private CarOrder carOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before getOrderDetail or Preservation add requests to it.
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_car_in_order);
		// Views are bound before the detail request is sent, because its callback writes into them
		// through setData.
		initView();
		// 加载数据
		if (getIntent() != null && getIntent().getSerializableExtra("CarOrder") != null) {
			carOrder = (CarOrder) getIntent().getSerializableExtra("CarOrder");
			if (carOrder.getThroughOrderId() != null) {
				ThroughOrderId = carOrder.getThroughOrderId();
				getOrderDetail();
			}
		}
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("整车入单");
		etDeliverName = (EditText) findViewById(R.id.etDeliverName);
		etDeliverPhone = (EditText) findViewById(R.id.etDeliverPhone);
		etReceiveName = (EditText) findViewById(R.id.etReceiveName);
		etReceivePhone = (EditText) findViewById(R.id.etReceivePhone);
		etReceiveMobile = (EditText) findViewById(R.id.etReceiveMobile);
		etReceiveAddress = (EditText) findViewById(R.id.etReceiveAddress);
		// 货物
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
		tvPreservation = (TextView) findViewById(R.id.tvPreservation);
		tvQueryDeliver = (TextView) findViewById(R.id.tvQueryDeliver);
		tvQueryDriver = (TextView) findViewById(R.id.tvQueryDriver);
		tvCargo = (TextView) findViewById(R.id.tvCargo);
		tvDeliver = (TextView) findViewById(R.id.tvDeliver);
		tvPreservation.setOnClickListener(this);
		tvQueryDeliver.setOnClickListener(this);
		tvQueryDriver.setOnClickListener(this);

		// Colours only the first character of each label red, span range 0 to 1. This needs the
		// label text to have at least one character.
		SpannableStringBuilder style = new SpannableStringBuilder(tvCargo.getText().toString());
		SpannableStringBuilder styleDeliver = new SpannableStringBuilder(tvDeliver.getText().toString());
		// One span instance is set on both builders; each builder keeps its own span entry.
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		style.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styleDeliver.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvDeliver.setText(styleDeliver);
		tvCargo.setText(style);
	}

	/**
	 * Copies the loaded order into the inputs. Empty values are skipped, so a field the user
	 * already typed in is not blanked by a missing value.
	 */
	private void setData() {
		if (!StringUtils.isEmpty(carOrder.getShipperContact())) {
			etDeliverName.setText(carOrder.getShipperContact());
		}
		if (!StringUtils.isEmpty(carOrder.getShipperTel())) {
			etDeliverPhone.setText(carOrder.getShipperTel());
		}
		if (!StringUtils.isEmpty(carOrder.getConsigneeContact())) {
			etReceiveName.setText(carOrder.getConsigneeContact());
		}
		if (!StringUtils.isEmpty(carOrder.getConsigneeTel())) {
			etReceivePhone.setText(carOrder.getConsigneeTel());
		}
		if (!StringUtils.isEmpty(carOrder.getConsigneeMobile())) {
			etReceiveMobile.setText(carOrder.getConsigneeMobile());
		}
		if (!StringUtils.isEmpty(carOrder.getArrivalAddr())) {
			etReceiveAddress.setText(carOrder.getArrivalAddr());
		}
		if (!StringUtils.isEmpty(carOrder.getCargoName())) {
			etGoodName.setText(carOrder.getCargoName());
		}
		// Quantity, weight, volume and freight are turned into text by appending an empty string
		// before the emptiness check.
		if (!StringUtils.isEmpty(carOrder.getQty() + "")) {
			etGoodNum.setText(carOrder.getQty() + "");
		}
		if (!StringUtils.isEmpty(carOrder.getWeight() + "")) {
			etGoodWeight.setText(carOrder.getWeight() + "");
		}
		if (!StringUtils.isEmpty(carOrder.getVolume() + "")) {
			etGoodSize.setText(carOrder.getVolume() + "");
		}
		if (!StringUtils.isEmpty(carOrder.getFreight() + "")) {
			etFreight.setText(carOrder.getFreight() + "");
		}
		if (!StringUtils.isEmpty(carOrder.getDriver())) {
			etDriverName.setText(carOrder.getDriver());
		}
		LogUtil.e("DriverMobile=====" + carOrder.getDriverMobile());
		if (!StringUtils.isEmpty(carOrder.getDriverMobile())) {
			etDriverPhone.setText(carOrder.getDriverMobile());
		}
		if (!StringUtils.isEmpty(carOrder.getLicensePlate())) {
			etCarLicense.setText(carOrder.getLicensePlate());
		}
		if (!StringUtils.isEmpty(carOrder.getDriverNo())) {
			etDriverLicense.setText(carOrder.getDriverNo());
		}
		if (!StringUtils.isEmpty(carOrder.getEngineNo())) {
			etEngineNumber.setText(carOrder.getEngineNo());
		}
		// The trailer number is shown in the car-size input, and Check reads it back from that
		// input into TrailerNo.
		if (!StringUtils.isEmpty(carOrder.getTrailerNo())) {
			etCarSize.setText(carOrder.getTrailerNo());
		}

		if (!StringUtils.isEmpty(carOrder.getRemark())) {
			etRemarks.setText(carOrder.getRemark());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvQueryDeliver:
			// Needs a logged-in member with a non-empty mobile. The member's company name then
			// fills the shipper name, and the phone input is left unchanged.
			if (Constants.getMember(this)==null||StringUtils.isEmpty(Constants.getMember(this).getMobile())) {
				ToastUtil.showShort(this, "未搜索到信息，请输入");
			}else {
				etDeliverName.setText(Constants.getMember(this).getCompanyName());
			}
			break;
		case R.id.tvQueryDriver:
			// The driver lookup never fills anything; it always shows the not-found toast.
			ToastUtil.showShort(this, "未搜索到信息，请输入");
			break;
		case R.id.tvPreservation:
			Check();
			break;
		default:
			break;
		}
	}

	/**
	 * Captures all inputs first and only then validates, so the fields are up to date even when
	 * validation fails.
	 */
	private void Check() {
		ShipperContact = etDeliverName.getText().toString().trim();
		ShipperTel = etDeliverPhone.getText().toString().trim();
		ConsigneeContact = etReceiveName.getText().toString().trim();
		ConsigneeMobile = etReceiveMobile.getText().toString().trim();
		ConsigneeTel = etReceivePhone.getText().toString().trim();
		ArrivalAddr = etReceiveAddress.getText().toString().trim();
		CargoName = etGoodName.getText().toString().trim();
		Qty = etGoodNum.getText().toString().trim();
		Weight = etGoodWeight.getText().toString().trim();
		Volume = etGoodSize.getText().toString().trim();
		Freight = etFreight.getText().toString().trim();
		Driver = etDriverName.getText().toString().trim();
		DriverNo = etDriverLicense.getText().toString().trim();
		DriverMobile = etDriverPhone.getText().toString().trim();
		LicensePlate = etCarLicense.getText().toString().trim();
		TrailerNo = etCarSize.getText().toString().trim();
		EngineNo = etEngineNumber.getText().toString().trim();
		Remark = etRemarks.getText().toString().trim();

		// Only the first missing required value is reported. Shipper name is checked before cargo
		// name, so with both empty the user sees only the shipper prompt.
		if (StringUtils.isEmpty(ShipperContact)) {
			ToastUtil.showShort(this, "请输入发货人姓名");
		} else if (StringUtils.isEmpty(CargoName)) {
			ToastUtil.showShort(this, "请输入货名");
		} else {
			Preservation();
		}
	}

	/**
	 * Without a logged-in member nothing is sent and no message is shown.
	 */
	private void Preservation() {
		if (Constants.getMember(this) != null) {
			LogUtil.e(Constants.getMember(this));
			showDialog(this, "正在保存...");
			String url = "http://app.freight-platform.example/api/through/create";
			// POST with a form body. The success listener decides from the JSON Code, and the
			// error listener covers transport failures.
			StringRequest request = new StringRequest(
					Request.Method.POST,
					url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dissDialog();
							LogUtil.e(response);
							try {
								JSONObject responeJson = new JSONObject(response);
								// Code 1 shows the server message and closes the screen. Any other
								// code shows the message and keeps the form open for correction.
								if (responeJson.getInt("Code") == 1) {
									ToastUtil.showShort(OrderInCarChangeActivity.this, responeJson.getString("Message"));
									finish();
								} else {
									ToastUtil.showShort(OrderInCarChangeActivity.this, responeJson.getString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showShort(OrderInCarChangeActivity.this, R.string.netError);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dissDialog();
							ToastUtil.showShort(OrderInCarChangeActivity.this, R.string.netError);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					if (!StringUtils.isEmpty(ArrivalAddr)) {
						map.put("ArrivalAddr", ArrivalAddr);
					}
					if (!StringUtils.isEmpty(ShipperContact)) {
						map.put("ShipperContact", ShipperContact);
					}
					if (!StringUtils.isEmpty(ShipperTel)) {
						map.put("ShipperTel", ShipperTel);
					}
					if (!StringUtils.isEmpty(Remark)) {
						map.put("Remark", Remark);
					}
					if (!StringUtils.isEmpty(ConsigneeContact)) {
						map.put("ConsigneeContact", ConsigneeContact);
					}
					if (!StringUtils.isEmpty(ConsigneeMobile)) {
						map.put("ConsigneeMobile", ConsigneeMobile);
					}
					if (!StringUtils.isEmpty(ConsigneeTel)) {
						map.put("ConsigneeTel", ConsigneeTel);
					}
					if (!StringUtils.isEmpty(CargoName)) {
						map.put("CargoName", CargoName);
					}
					if (!StringUtils.isEmpty(Driver)) {
						map.put("Driver", Driver);
					}
					if (!StringUtils.isEmpty(DriverMobile)) {
						map.put("DriverMobile", DriverMobile);
					}
					if (!StringUtils.isEmpty(Freight)) {
						map.put("Freight", Freight);
					}
					if (!StringUtils.isEmpty(LicensePlate)) {
						map.put("LicensePlate", LicensePlate);
					}
					if (!StringUtils.isEmpty(TrailerNo)) {
						map.put("TrailerNo", TrailerNo);
					}
					if (!StringUtils.isEmpty(DriverNo)) {
						map.put("DriverNo", DriverNo);
					}
					if (!StringUtils.isEmpty(EngineNo)) {
						map.put("EngineNo", EngineNo);
					}
					if (!StringUtils.isEmpty(Weight)) {
						map.put("Weight", Weight);
					}
					if (!StringUtils.isEmpty(Volume)) {
						map.put("Volume", Volume);
					}
					if (!StringUtils.isEmpty(Qty)) {
						map.put("Qty", Qty);
					}
					// CompanyId and ThroughOrderId are always sent. CompanyId reads the member
					// again at send time rather than using the one checked in Preservation.
					map.put("CompanyId", Constants.getMember(OrderInCarChangeActivity.this).getId());
					map.put("ThroughOrderId", ThroughOrderId);
					return map;
				}
			};
			mrequestQueue.add(request);
		}
	}

	private void getOrderDetail() {
		// GET with the order id in the query string; the reply is expected to be the order object
		// itself, not wrapped in a Code envelope.
		String url = "http://app.freight-platform.example/api/through/getbyid?id=" + ThroughOrderId;
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("CarOrderDetail=====" + response);
				Gson gson = new Gson();
				// Gson maps JSON keys onto CarOrder by field name, and the result replaces the
				// object that came from the intent.
				carOrder = gson.fromJson(response, CarOrder.class);
				setData();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		mrequestQueue.add(request);
	}
}
