/*
 * Collects a freight inquiry (start and arrival regions, shipper contact, cargo name, pickup or
 * delivery, weight or volume, optional dimensions and remark) and POSTs it as an order through
 * Volley. onCreate builds the views, seeds the region labels from intent extras and loads the
 * saved address list for the region picker. When an OrderId extra is present, it also fetches that
 * order and refills the form from it. Submitting runs CheckUp, which validates the input,
 * snapshots it into fields and splits the region labels back into six parts. Query then sends
 * those fields and, on success, opens MyOrderActivity and finishes.
 */
package com.bc.mingjia.ui.logistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.model.Address;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.order.MyOrderActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.SplitUtils;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.bc.mingjia.widget.AddressPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AkeyInquiryActivity extends BaseActivity implements View.OnClickListener {
	// 获取费用
	private TextView tvInquiry;
	private RadioGroup radioGroup;
	private RadioButton rbBulkyCargo;
	private RadioButton rbWeightCargo;

	private LinearLayout llAkeyInquiryLayout;

	// 发货地
	private TextView tvStartAddress;
	// 目的地
	private TextView tvEndAddress;
	// 发货人联系人
	private EditText etName;
	// 发货人手机号
	private EditText etMobile;
	// 货物名称
	private EditText etGoodName;
	// 货物长
	private EditText etGoodLength;
	// 货物宽
	private EditText etGoodWidth;
	// 货物高
	private EditText etGoodHeight;
	// 货物体积
	private TextView tvGoodVolume;
	// 货物重量
	private EditText etSize;
	// 货物体积
	private EditText etGoodVolume;
	// 备注
	private EditText etRemarks;
	// 货物类型
	private TextView tvGoodType;
	// 发货地填写区域
	private TextView tvStartAddr;
	// 目的地填写区域
	private TextView tvArrivalAddr;
	// 电话
	private TextView tvPhone;
	// 联系人姓名
	private TextView tvShipperContact;
	// 货物名称
	private TextView tvGoodName;
	// 长度
	private TextView tvGoodLength;
	// 宽度
	private TextView tvGoodWidth;
	// 高度
	private TextView tvGoodHeight;
	private TextView tvGoodSize;
	// 发货地填写区域
	private EditText etDeliveryAddress;
	// 目的地填写区域
	private EditText etDetailAddress;
	// 货物长宽高的View
	private LinearLayout llGoodVolume;
	// 货物长宽高
	private Button btnLWH;
	// 填入当前用户手机号
	private TextView tvInquiryPhone;

	// 发货省
	private String sp = "";
	/**
	 * Together with sp, these hold the start region parts. getIntent2 and setData seed them,
	 * CheckUp overwrites them from the split start label, and Query sends the non-empty ones as
	 * StartProvince, StartCity and StartAreas.
	 */
	private String sc = "";
	private String sa = "";
	// 到货省
	private String ap = "";
	/**
	 * Arrival counterparts of sp, sc and sa: seeded the same way, overwritten from the split end
	 * label in CheckUp, and sent as ArrivalProvince, ArrivalCity and ArrivalAreas only when
	 * non-empty.
	 */
	private String ac = "";
	private String aa = "";

	private String cn = "";

	// 货物长宽高区域是否隐藏
	private boolean isFrist = true;
	/**
	 * Scratch list reused by CheckUp for both splits, so it only ever holds the parts of the last
	 * label split.
	 */
	private List<String> city;

	/**
	 * Comes from the LineIds extra or, when non-empty, from the loaded order's Inquiry value. It
	 * is always sent as the Inquiry parameter, even when empty.
	 */
	private String LineIds = "";
	/**
	 * Stays empty for a new inquiry. It is set only from the OrderId extra, and Query adds it to
	 * the parameters only when it is non-empty.
	 */
	private String OrderId = "";
	/**
	 * Snapshot of the form taken by CheckUp just before Query. getParams reads these fields, not
	 * the views, except for the three dimension fields.
	 */
	private String StartAddr = "";
	private String ArrivalAddr = "";
	private String ShipperContact = "";
	private String ShipperMobile = "";
	private String CargoName = "";
	private String CargoType = "";
	private String Weight = "";
	private String Volume = "";
	private String Remark = "";
	/**
	 * Holds the text of etSize, which Query sends under the key Weight.
	 */
	private String Size = "";
	/**
	 * Filled only in the getOrderDetail response, immediately before setData reads it.
	 */
	private Order order;

	/**
	 * Replaced by initAddress with the list parsed from preferences, then handed to every
	 * AddressPopupWindow the picker opens.
	 */
	private List<Address> list = new ArrayList<Address>();
	/**
	 * Region label text captured in CheckUp for splitting. ArrivalAddress below is its arrival
	 * counterpart.
	 */
	private String StartAddress = "";
	private String ArrivalAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before getOrderDetail or Query enqueue anything.
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_a_key_inquiry);
		// initView must run before getIntent2, because getIntent2 writes into tvStartAddress and
		// tvEndAddress.
		initView();
		getIntent2();
		initAddress();

		// Edit mode: the order fetch is asynchronous, so setData later overwrites whatever
		// getIntent2 and initView put in the form.
		if (getIntent() != null && getIntent().getStringExtra("OrderId") != null) {
			OrderId = getIntent().getStringExtra("OrderId");
			getOrderDetail();
		}

	}

	private void initAddress() {
		// The saved address list is stored as JSON under the key "address" and parsed with Gson
		// into Address objects.
		String mjhx = MainApplication.getSharedPreferences().getString("address", "");
		Gson gson = new Gson();
		list = gson.fromJson(mjhx, new TypeToken<List<Address>>() {
		}.getType());

	}

	private void initView() {
		initTopbar();
		tvCenter.setText("一键询价");
		tvStartAddress = (TextView) findViewById(R.id.tvStartAddress);
		tvEndAddress = (TextView) findViewById(R.id.tvEndAddress);
		tvInquiry = (TextView) findViewById(R.id.tvInquiryPrice);
		tvShipperContact = (TextView) findViewById(R.id.tvShipperContact);
		tvInquiry.setOnClickListener(this);

		tvGoodType = (TextView) findViewById(R.id.tvGoodType);
		tvStartAddr = (TextView) findViewById(R.id.tvStartAddr);
		tvArrivalAddr = (TextView) findViewById(R.id.tvArrivalAddr);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvGoodName = (TextView) findViewById(R.id.tvGoodName);
		tvGoodLength = (TextView) findViewById(R.id.tvGoodLength);
		tvGoodWidth = (TextView) findViewById(R.id.tvGoodWidth);
		tvGoodHeight = (TextView) findViewById(R.id.tvGoodHeight);
		tvGoodVolume = (TextView) findViewById(R.id.tvGoodVolume);
		tvGoodSize = (TextView) findViewById(R.id.tvGoodSize);
		tvInquiryPhone = (TextView) findViewById(R.id.tvInquiryPhone);
		tvShipperContact = (TextView) findViewById(R.id.tvShipperContact);

		etDeliveryAddress = (EditText) findViewById(R.id.etDeliveryAddress);
		etDetailAddress = (EditText) findViewById(R.id.etDetailAddress);
		etName = (EditText) findViewById(R.id.etName);
		etMobile = (EditText) findViewById(R.id.etMobile);

		// Defaults the contact to the member's company name and mobile. setData replaces them when
		// the loaded order has its own values.
		etName.setText(Constants.getMember(this).getCompanyName());
		etMobile.setText(Constants.getMember(this).getMobile());
		etGoodName = (EditText) findViewById(R.id.etGoodName);
		etGoodLength = (EditText) findViewById(R.id.etGoodLength);
		etGoodWidth = (EditText) findViewById(R.id.etGoodWidth);
		etGoodHeight = (EditText) findViewById(R.id.etGoodHeight);

		// 货物重量
		etSize = (EditText) findViewById(R.id.etSize);
		// 货物体积
		etGoodVolume = (EditText) findViewById(R.id.etGoodVolume);

		etRemarks = (EditText) findViewById(R.id.etRemarks);

		rbBulkyCargo = (RadioButton) findViewById(R.id.rbBulkyCargo);
		rbWeightCargo = (RadioButton) findViewById(R.id.rbWeightCargo);

		radioGroup = (RadioGroup) findViewById(R.id.rgInquiry);

		// 默认为送货
		CargoType = "送货";
		// The listener keeps CargoType in step with the checked button. Because setData checks
		// buttons programmatically, it also updates CargoType when an order loads.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// rbBulkyCargo maps to 自提 and rbWeightCargo to 送货. These strings are sent as
				// CargoType and compared in setData.
				case R.id.rbBulkyCargo:// 自提
					rbBulkyCargo.setChecked(true);
					CargoType = "自提";
					break;
				case R.id.rbWeightCargo:// 送货
					rbWeightCargo.setChecked(true);
					CargoType = "送货";
					break;
				}

			}
		});

		tvStartAddress.setOnClickListener(this);
		tvEndAddress.setOnClickListener(this);

		tvInquiryPhone.setOnClickListener(this);
		// 必填项首字标红
		SpannableStringBuilder ssb = new SpannableStringBuilder(tvGoodType.getText().toString());
		SpannableStringBuilder ssb1 = new SpannableStringBuilder(tvStartAddr.getText().toString());
		SpannableStringBuilder ssb2 = new SpannableStringBuilder(tvArrivalAddr.getText().toString());
		SpannableStringBuilder ssb3 = new SpannableStringBuilder(tvGoodName.getText().toString());
		SpannableStringBuilder ssb7 = new SpannableStringBuilder(tvGoodLength.getText().toString());
		SpannableStringBuilder ssb8 = new SpannableStringBuilder(tvGoodWidth.getText().toString());
		SpannableStringBuilder ssb9 = new SpannableStringBuilder(tvGoodHeight.getText().toString());
		SpannableStringBuilder ssb10 = new SpannableStringBuilder(tvGoodVolume.getText().toString());
		SpannableStringBuilder ssb4 = new SpannableStringBuilder(tvPhone.getText().toString());
		SpannableStringBuilder ssb5 = new SpannableStringBuilder(tvGoodSize.getText().toString());
		SpannableStringBuilder ssb6 = new SpannableStringBuilder(tvShipperContact.getText().toString());
		// 颜色
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
		// 字体颜色
		ssb.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb1.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb2.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb3.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb4.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb5.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb6.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb7.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb8.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb9.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb10.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvGoodType.setText(ssb);
		tvStartAddr.setText(ssb1);
		tvArrivalAddr.setText(ssb2);
		tvGoodName.setText(ssb3);
		tvGoodLength.setText(ssb7);
		tvGoodWidth.setText(ssb8);
		tvGoodHeight.setText(ssb9);
		tvGoodVolume.setText(ssb10);
		tvPhone.setText(ssb4);
		tvGoodSize.setText(ssb5);
		tvShipperContact.setText(ssb6);

		llAkeyInquiryLayout = (LinearLayout) findViewById(R.id.llAkeyInquiryLayout);
		// 点击空白处隐藏键盘
		llAkeyInquiryLayout.setOnClickListener(this);
		// 货物体积
		llGoodVolume = (LinearLayout) findViewById(R.id.llGoodVolume);
		// 长宽高
		btnLWH = (Button) findViewById(R.id.btnLWH);
		btnLWH.setOnClickListener(this);
	}

	/**
	 * Copies the fetched order into the views and region fields. It switches the submit label to
	 * 保存修改, and the next submit includes OrderId.
	 */
	private void setData() {
		if(StringUtils.isEmpty(order.getChang())){
			etGoodLength.setText("");
		}else{
			etGoodLength.setText(order.getChang());
		}
		if(StringUtils.isEmpty(order.getKuan())){
			etGoodWidth.setText("");
		}else{
			etGoodWidth.setText(order.getKuan());
		}
		if(StringUtils.isEmpty(order.getGao())){
			etGoodHeight.setText("");
		}else{
			etGoodHeight.setText(order.getGao());
		}
		// Region labels use the form province-city-area, dropping missing parts. For example,
		// province 广东, city 深圳 and an empty area give "广东-深圳". CheckUp later splits this same
		// label.
		if(StringUtils.isEmpty(order.getStartCity())){
			tvStartAddress.setText(order.getStartProvince());
		}else{
			tvStartAddress.setText(order.getStartProvince() + "-" + order.getStartCity() + (StringUtils.isEmpty(order.getStartAreas()) ? "" : "-" + order.getStartAreas()));
		}
		if(StringUtils.isEmpty(order.getArrivalCity())){
			tvEndAddress.setText(order.getArrivalProvince());
		}else{
			tvEndAddress.setText(order.getArrivalProvince() + "-" + order.getArrivalCity() + (StringUtils.isEmpty(order.getArrivalAreas()) ? "" : "-" + order.getArrivalAreas()));
		}
		if(!StringUtils.isEmpty(order.getStartAddr())){
			etDeliveryAddress.setText(order.getStartAddr());
		}
		if(!StringUtils.isEmpty(order.getArrivalAddr())){
			etDetailAddress.setText(order.getArrivalAddr());
		}
		if(!StringUtils.isEmpty(order.getShipperContact())){
			etName.setText(order.getShipperContact());
		}
		if(!StringUtils.isEmpty(order.getShipperMobile())){
			etMobile.setText(order.getShipperMobile());
		}
		if(!StringUtils.isEmpty(order.getCargoName())){
			etGoodName.setText(order.getCargoName());
		}
		// Any value other than 送货, including null, checks rbBulkyCargo. Both branches fill weight
		// and volume identically, so only the radio choice differs.
		if(order.getCargoType() != null && order.getCargoType().equals("送货")){
			rbWeightCargo.setChecked(true);
			etSize.setText(String.valueOf(order.getWeight()));
			etGoodVolume.setText(String.valueOf(order.getVolume()));
		}else{
			rbBulkyCargo.setChecked(true);
			etSize.setText(String.valueOf(order.getWeight()));
			etGoodVolume.setText(String.valueOf(order.getVolume()));
		}
		if(!StringUtils.isEmpty(order.getRemark())){
			etRemarks.setText(order.getRemark());
		}
		// An empty Inquiry keeps the LineIds value taken from the intent.
		if(!StringUtils.isEmpty(order.getInquiry())){
			LineIds = order.getInquiry();
		}
		
		tvInquiry.setText("保存修改");
		// These copies matter only until the next submit, because CheckUp re-derives all six parts
		// from the labels.
		if(!StringUtils.isEmpty(order.getStartProvince())){
			sp = order.getStartProvince();
		}
		if(!StringUtils.isEmpty(order.getStartCity())){
			sc = order.getStartCity();
		}
		if(!StringUtils.isEmpty(order.getStartAreas())){
			sa = order.getStartAreas();
		}
		if(!StringUtils.isEmpty(order.getArrivalProvince())){
			ap = order.getArrivalProvince();
		}
		if(!StringUtils.isEmpty(order.getArrivalCity())){
			ac = order.getArrivalCity();
		}
		if(!StringUtils.isEmpty(order.getArrivalAreas())){
			aa = order.getArrivalAreas();
		}
		
		
		
	}

	/**
	 * Each extra overrides its field only when present, so missing extras keep the empty-string
	 * defaults.
	 */
	private void getIntent2() {
		if (getIntent() != null) {
			if (getIntent().getStringExtra("sp") != null) {
				sp = getIntent().getStringExtra("sp");
			}
			if (getIntent().getStringExtra("sc") != null) {
				sc = getIntent().getStringExtra("sc");

			}

			if (getIntent().getStringExtra("sa") != null) {
				sa = getIntent().getStringExtra("sa");
			}

			if (getIntent().getStringExtra("ap") != null) {
				ap = getIntent().getStringExtra("ap");
			}
			if (getIntent().getStringExtra("ac") != null) {
				ac = getIntent().getStringExtra("ac");
			}
			if (getIntent().getStringExtra("aa") != null) {
				aa = getIntent().getStringExtra("aa");
			}

			if (getIntent().getStringExtra("cn") != null) {
				cn = getIntent().getStringExtra("cn");
			}
			if (getIntent().getStringExtra("LineIds") != null) {
				LineIds = getIntent().getStringExtra("LineIds");
			}

			// With no region extras, sp and sc are empty and the label reads "-". The area part is
			// appended only when sa is non-empty.
			tvStartAddress.setText(sp + "-" + sc + (StringUtils.isEmpty(sa) ? "" : "-" + sa));
			tvEndAddress.setText(ap + "-" + ac + (StringUtils.isEmpty(aa) ? "" : "-" + aa));

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAkeyInquiryLayout:
			// 点击空白处隐藏键盘
			hideKeyBoard();
			LogUtil.e("=====hideKeyBoard=====");
			break;
		// 发货省份
		case R.id.tvStartAddress:
			showPopupWindow(tvStartAddress);
			break;
		// 到货省份
		case R.id.tvEndAddress:
			showPopupWindow(tvEndAddress);
			break;
		// 输入手机号
		case R.id.tvInquiryPhone:
			// Refills the mobile field from the member record, or asks the user to type it when no
			// mobile is stored.
			if (Constants.getMember(this) != null && !StringUtils.isEmpty(Constants.getMember(this).getMobile())) {
				etMobile.setText(Constants.getMember(this).getMobile());
			} else {
				ToastUtil.showShort(this, "未搜索到信息，请输入");
			}
			break;
		// 货物体积
		case R.id.btnLWH:
			// isFrist true means the dimensions block is hidden, so each click flips both the
			// visibility and the flag.
			if (isFrist) {
				llGoodVolume.setVisibility(View.VISIBLE);
				isFrist = false;
			} else {
				llGoodVolume.setVisibility(View.GONE);
				isFrist = true;
			}
			break;
		// 提交一键询价
		case R.id.tvInquiryPrice:
			CheckUp();
		
			LogUtil.e("====onclick=====");
			break;

		}
	}

	/**
	 * Validation stops at the first failure and shows one toast. The order is contact name, a
	 * valid mobile, cargo name, then weight or volume. Only when all pass does it split the labels
	 * and call Query.
	 */
	private void CheckUp() {
		// 发货地址
		StartAddr = etDeliveryAddress.getText().toString().trim();
		// 目的地址
		ArrivalAddr = etDetailAddress.getText().toString().trim();
		// 发货人姓名
		ShipperContact = etName.getText().toString().trim();
		// 发货人手机号
		ShipperMobile = etMobile.getText().toString();
		// 货物名称
		CargoName = etGoodName.getText().toString().trim();
		// 重量
		Size = etSize.getText().toString();
		// 体积
		Volume = etGoodVolume.getText().toString();
		// 备注
		Remark = etRemarks.getText().toString().trim();

		if (StringUtils.isEmpty(ShipperContact)) {
			ToastUtil.showShort(this, "请输入发货人姓名");
		} else {
			if (StringUtils.isPhone(ShipperMobile)) {
				if (StringUtils.isEmpty(CargoName)) {
					ToastUtil.showShort(this, "请输入货物名称");
				} else {
					// Either weight or volume is enough. For example, weight "20" with an empty
					// volume passes.
					if (StringUtils.isEmpty(Size) && StringUtils.isEmpty(Volume)) {
						ToastUtil.showShort(this, "请输入货物的重量或体积");
					} else {// 提交询价
						StartAddress = tvStartAddress.getText().toString();
						ArrivalAddress = tvEndAddress.getText().toString();

						// Indices 0 to 2 are read directly, so the split result is expected to
						// hold at least three entries (province, city, area).
						city = SplitUtils.Split(StartAddress);
						sp = city.get(0);
						sc = city.get(1);
						sa = city.get(2);

						city = SplitUtils.Split(ArrivalAddress);
						ap = city.get(0);
						ac = city.get(1);
						aa = city.get(2);
						LogUtil.e(sp + sc + sa + ap + ac + aa);
						LogUtil.e("=====query=====");
						Query();
					}
				}
			}
			// 电话号码不正确弹框提醒
			else {
				ToastUtil.showShort(this, "请输入正确的发货人手机号");
			}
		}
	}

	/**
	 * The progress dialog opened here is dismissed in both the success and the error listener.
	 */
	private void Query() {
		showDialog(this, "正在提交...");
		String url = "http://app.logistics.example/api/order/create";
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String json) {
				dissDialog();
				LogUtil.e("Query====" + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// A Code of 1 means the order was accepted. The server Message is shown in
					// both cases, but only success navigates away.
					if (jsonObject.getInt("Code") == 1) {
						ToastUtil.showShort(AkeyInquiryActivity.this, jsonObject.getString("Message"));

						// 跳转到我的订单页
						Intent intent = new Intent(AkeyInquiryActivity.this, MyOrderActivity.class);
						
						startActivity(intent);
						finish();
					} else {
						ToastUtil.showShort(AkeyInquiryActivity.this, jsonObject.getString("Message"));
					}
				} catch (JSONException e) {

					e.printStackTrace();
					ToastUtil.showShort(AkeyInquiryActivity.this, R.string.netError);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dissDialog();
				ToastUtil.showShort(AkeyInquiryActivity.this, R.string.netError);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 空值不添加到参数中
				Map<String, String> map = new HashMap<String, String>();
				map.put("StartAddr", StartAddr);
				map.put("ArrivalAddr", ArrivalAddr);
				if (!StringUtils.isEmpty(ShipperContact)) {
					map.put("ShipperContact", ShipperContact);
				}
				if (!StringUtils.isEmpty(ShipperMobile)) {
					map.put("ShipperMobile", ShipperMobile);
				}
				map.put("Remark", Remark);
				if (!StringUtils.isEmpty(aa)) {
					map.put("ArrivalAreas", aa);
				}
				if (!StringUtils.isEmpty(sa)) {
					map.put("StartAreas", sa);
				}
					map.put("Chang", etGoodLength.getText().toString());
					map.put("Kuan", etGoodWidth.getText().toString());
					map.put("Gao", etGoodHeight.getText().toString());
					map.put("CargoName", CargoName);
					map.put("CargoType", CargoType);
					map.put("Volume", Volume);
					map.put("Weight", Size);
				if (!StringUtils.isEmpty(sp)) {
						map.put("StartProvince", sp);
					}
				if (!StringUtils.isEmpty(sc)) {
					map.put("StartCity", sc);
				}
				if (!StringUtils.isEmpty(ap)) {
					map.put("ArrivalProvince", ap);
				}
				if (!StringUtils.isEmpty(ac)) {
						map.put("ArrivalCity", ac);
					}
				map.put("ArrivalAddr", ArrivalAddr);
				map.put("Inquiry", LineIds);
				// CompanyId is the member id. Constants.getMember is called without the null check
				// used in onClick.
				map.put("CompanyId", Constants.getMember(AkeyInquiryActivity.this).getId());
				LogUtil.e("params====" + map);

				// Including OrderId separates an edit of an existing order from a new one on the
				// same endpoint.
				if (!StringUtils.isEmpty(OrderId)) {
					map.put("OrderId", OrderId);
				}
				LogUtil.e("params====" + map);
				return map;
			}
		};
		mrequestQueue.add(request);

	}

	/**
	 * The server reply is mapped directly onto Order by Gson. Failures are ignored, so the form
	 * keeps its intent and member defaults.
	 */
	private void getOrderDetail() {
		if (getIntent() != null && getIntent().getStringExtra("OrderId") != null) {
			OrderId = getIntent().getStringExtra("OrderId");
			String url = "http://app.logistics.example/api/order/getbyid?id=" + OrderId;
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					LogUtil.e("OrderDetail=====" + json);
					order = new Gson().fromJson(json, Order.class);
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

	/**
	 * Opens the region picker over the saved address list. The chosen string replaces the label
	 * text, which CheckUp later splits into the region fields.
	 */
	private void showPopupWindow(final TextView tv) {
		AddressPopupWindow popupWindow1 = new AddressPopupWindow(this, list, new AddressPopupWindow.ClickResultListener() {
			
			@Override
			public void ClickResult(String addr) {
				tv.setText(addr);
				
			}
		});
		popupWindow1.showAtLocation(tv, Gravity.NO_GRAVITY, 0, 0);
	}
}
