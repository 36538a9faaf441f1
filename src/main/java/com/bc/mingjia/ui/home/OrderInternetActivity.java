/*
 * Shows a form for placing a shipping order and posts it to a server, or loads an existing order
 * into the same form for editing. onCreate reads the saved address list and an optional Line
 * extra, builds the views, then fetches an order when an OrderId extra is present; setData fills
 * the form and rebuilds line from that order. The save button runs Check, which copies the inputs
 * into the string fields, and only then Preservation, whose request reads those fields, line,
 * DeliveryType, Inquiry and orderId when Volley builds the body.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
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
import com.bc.mingjia.model.Line;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.order.MyOrderActivity;
import com.bc.mingjia.utils.LogUtil;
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

/**
 * 网上办单
 */
public class OrderInternetActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llOrderInternet;
	private TextView tvInquiryOne, tvInquiryTwo, tvPreservation, tvShipperContact, tvStartPhone, tvArrivalPhone,tvConsigneeContact,tvDeliveryType,
	 tvCargoName, tvQty, tvWeight, tvVolume,tvFreight,tvStartAddress,tvEndAddress;
	private EditText etDeliverName,etMobile,etShipAddress,etConsigneeName,etConsigneeMobile,etDetailAddress,
	etCarriage,etGoodNum,etGoodWeight,etGoodSize,etGoodName,etReceipt,etRemarks;
	private RadioButton rbDelivery, rbPickedUp;
	private RadioGroup rgOrderInternet;
	/**
	 * The shipper, consignee and cargo string fields are filled by Check from the trimmed inputs.
	 * getParams reads them later, so they hold whatever the last Check copied.
	 */
	private String ShipperContact = "";
	private String ShipperMobile = "";
	private String StartProvince = "";
	private String StartCity = "";
	private String StartAreas = "";
	private String StartAddr = "";
	private String ConsigneeContact = "";
	private String ConsigneeMobile = "";
	private String ArrivalProvince = "";
	private String ArrivalCity = "";
	private String ArrivalAreas = "";
	private String ArrivalAddr = "";
	private String CargoName ="";
	private String Qty = "";
	private String Weight = "";
	private String Volume ="";
	/**
	 * Supplies the province, city and area parameters. It comes from the "Line" intent extra or is
	 * rebuilt by setData. Preservation sends nothing while it is null.
	 */
	private Line line;
	private String Freight = "";
	/**
	 * Holds "送货" or "自提". initView sets it, the radio listener changes it, and setData overwrites
	 * it from a loaded order.
	 */
	private String DeliveryType = "";
	private String ReceiptReq = "签回单";
	private String ReceiptQty = "";
	private String Remark="";
	/**
	 * Fallback for the Inquiry parameter, used when line has no line id. setData fills it from the
	 * loaded order.
	 */
	private String Inquiry ="";
	private List<String> city;
	private String OrderId = "";
	private Order order;
	/**
	 * Saved addresses parsed in initAddress and handed to AddressPopupWindow as its choices.
	 */
	private List<Address> list = new ArrayList<>();
	private String StartAddress = "";
	private String ArrivalAddress = "";
	/**
	 * Sent as the OrderId parameter on every save. setData replaces it with the loaded order's id
	 * when that id is non-empty.
	 */
	private String orderId = "00000000-0000-0000-0000-000000000000";// 网上办单传固定的值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before getOrderDetail and Preservation add requests to
		// mrequestQueue.
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_order_internet);
		// Parses the address list first so it is ready before any popup can be built.
		initAddress();
		if (null != getIntent()) {
			if (null != getIntent().getSerializableExtra("Line")) {
				// line must be read before initView, because initView fills the route labels from
				// it.
				line = (Line) getIntent().getSerializableExtra("Line");
			}
		}
		initView();
		// Runs after initView because its response handler, setData, writes into the views
		// initView looked up.
		getOrderDetail();
	}

	private void initAddress() {
		// The address list is stored as a JSON array string under the "address" preference key and
		// parsed with Gson into Address objects.
		String addressJson = MainApplication.getSharedPreferences().getString("address", "");
		Gson gson = new Gson();
		list = gson.fromJson(addressJson, new TypeToken<List<Address>>() {
		}.getType());
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("网上办单");
		etDeliverName = (EditText) findViewById(R.id.etDeliverName);
		etMobile = (EditText) findViewById(R.id.etMobile);
		// Prefills shipper mobile and name from the member profile; setData may overwrite them
		// later with the loaded order's values.
		etMobile.setText(Constants.getMember(this).getMobile());
		etDeliverName.setText(Constants.getMember(this).getCompanyName());
		etShipAddress = (EditText) findViewById(R.id.etShipAddress);
		etConsigneeName = (EditText) findViewById(R.id.etConsigneeName);
		etConsigneeMobile = (EditText) findViewById(R.id.etConsigneeMobile);
		etDetailAddress = (EditText) findViewById(R.id.etDetailAddress);
		etGoodName = (EditText) findViewById(R.id.etGoodName);
		etGoodNum = (EditText) findViewById(R.id.etGoodNum);
		etGoodWeight = (EditText) findViewById(R.id.etGoodWeight);
		etGoodSize = (EditText) findViewById(R.id.etGoodSize);
		etCarriage = (EditText) findViewById(R.id.etCarriage);
		etReceipt = (EditText) findViewById(R.id.etReceipt);
		etRemarks = (EditText) findViewById(R.id.etRemarks);
		tvInquiryOne = (TextView) findViewById(R.id.tvInquiryOne);
		tvInquiryTwo = (TextView) findViewById(R.id.tvInquiryTwo);
		tvStartAddress = (TextView) findViewById(R.id.tvStartAddress);
		tvEndAddress = (TextView) findViewById(R.id.tvEndAddress);
		tvPreservation = (TextView) findViewById(R.id.tvPreservation);
		tvShipperContact = (TextView) findViewById(R.id.tvShipperContact);
		tvConsigneeContact = (TextView) findViewById(R.id.tvConsigneeContact);
		tvDeliveryType = (TextView) findViewById(R.id.tvDeliveryType);
		tvStartPhone = (TextView) findViewById(R.id.tvStartPhone);
		tvArrivalPhone = (TextView) findViewById(R.id.tvArrivalPhone);
		tvCargoName = (TextView) findViewById(R.id.tvCargoName);
		tvQty = (TextView) findViewById(R.id.tvQty);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		tvVolume = (TextView) findViewById(R.id.tvVolume);
		tvFreight = (TextView) findViewById(R.id.tvFreight);
		rbDelivery = (RadioButton) findViewById(R.id.rbDelivery);
		rbPickedUp = (RadioButton) findViewById(R.id.rbPickedUp);
		rgOrderInternet = (RadioGroup) findViewById(R.id.rgOrderInternet);
		// 送货
		DeliveryType = "送货";
		rgOrderInternet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button id to the text sent as DeliveryType; ids other than
				// these two leave it unchanged.
				switch (checkedId) {
				case R.id.rbDelivery:
					DeliveryType = "送货";
					break;
				case R.id.rbPickedUp:
					DeliveryType = "自提";
					break;
				}
			}
		});

		// Each builder copies the label text from the layout so only a span needs to be added.
		SpannableStringBuilder builder = new SpannableStringBuilder(tvStartPhone.getText().toString());
		SpannableStringBuilder builder2 = new SpannableStringBuilder(tvArrivalPhone.getText().toString());
		SpannableStringBuilder builder3 = new SpannableStringBuilder(tvCargoName.getText().toString());
		SpannableStringBuilder builder4 = new SpannableStringBuilder(tvQty.getText().toString());
		SpannableStringBuilder builder5 = new SpannableStringBuilder(tvWeight.getText().toString());
		SpannableStringBuilder builder6 = new SpannableStringBuilder(tvVolume.getText().toString());
		SpannableStringBuilder builder7 = new SpannableStringBuilder(tvFreight.getText().toString());
		SpannableStringBuilder builder8 = new SpannableStringBuilder(tvShipperContact.getText().toString());
		SpannableStringBuilder builder9 = new SpannableStringBuilder(tvConsigneeContact.getText().toString());
		SpannableStringBuilder builder10 = new SpannableStringBuilder(tvDeliveryType.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// The span covers index 0 to 1, colouring only the first character red, e.g. a label "*电话"
		// shows a red "*". Each label needs at least one character, or setSpan throws.
		builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder2.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder3.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder4.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder5.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder6.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder7.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder8.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder9.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder10.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvStartPhone.setText(builder);
		tvArrivalPhone.setText(builder2);
		tvCargoName.setText(builder3);
		tvQty.setText(builder4);
		tvWeight.setText(builder5);
		tvVolume.setText(builder6);
		tvFreight.setText(builder7);
		tvShipperContact.setText(builder8);
		tvConsigneeContact.setText(builder9);
		tvDeliveryType.setText(builder10);
		tvInquiryOne.setOnClickListener(this);
		tvInquiryTwo.setOnClickListener(this);
		tvPreservation.setOnClickListener(this);
		// Route labels read "Province-City", e.g. 广东 and 广州 give "广东-广州". When the city is empty
		// the label shows only the province.
		if (line != null) {
			if (StringUtils.isEmpty(line.getStartCity())) {
				tvStartAddress.setText(line.getStartProvince());
			} else {
				tvStartAddress.setText(line.getStartProvince() + "-" + line.getStartCity());
			}
			if (StringUtils.isEmpty(line.getArrivalCity())) {
				tvEndAddress.setText(line.getArrivalProvince());
			} else {
				tvEndAddress.setText(line.getArrivalProvince() + "-" + line.getArrivalCity());
			}
		}
		llOrderInternet = (LinearLayout) findViewById(R.id.llOrderInternet);
		llOrderInternet.setOnClickListener(this);
		tvStartAddress.setOnClickListener(this);
		tvEndAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The address labels and the outer container only dismiss the soft keyboard.
		case R.id.tvStartAddress:
			hideKeyBoard();
			break;
		case R.id.tvEndAddress:
			hideKeyBoard();
			break;
		case R.id.tvPreservation:
			// Check sends the request only when every validation passes.
			Check();
			LogUtil.e("保存");
			break;
		case R.id.llOrderInternet:
			hideKeyBoard();
			break;
		case R.id.tvInquiryOne:
			// Refills the shipper fields from the member profile when it has a mobile number;
			// otherwise it shows a toast asking for manual input.
			if (Constants.getMember(this) != null && !StringUtils.isEmpty(Constants.getMember(this).getMobile())) {
				etMobile.setText(Constants.getMember(this).getMobile());
				etDeliverName.setText(Constants.getMember(this).getCompanyName());
			} else {
				ToastUtil.showShort(this, "未搜索到信息，请输入");
			}
			break;
		case R.id.tvInquiryTwo:
			// Always shows the "not found" toast; no lookup is made for the consignee.
			ToastUtil.showShort(this, "未搜索到信息，请输入");
			hideKeyBoard();
			break;
		}
	}

	/**
	 * 验证输入信息
	 */
	private void Check() {
		// Copies every input into the fields. All are trimmed except Remark, which is kept exactly
		// as typed.
		ShipperContact = etDeliverName.getText().toString().trim();
		ShipperMobile = etMobile.getText().toString().trim();
		StartAddr = etShipAddress.getText().toString().trim();
		ConsigneeContact = etConsigneeName.getText().toString().trim();
		ConsigneeMobile = etConsigneeMobile.getText().toString().trim();
		ArrivalAddr = etDetailAddress.getText().toString().trim();
		CargoName = etGoodName.getText().toString().trim();
		Qty = etGoodNum.getText().toString().trim();
		Weight = etGoodWeight.getText().toString().trim();
		Volume = etGoodSize.getText().toString().trim();
		Freight = etCarriage.getText().toString().trim();
		ReceiptQty = etReceipt.getText().toString().trim();
		Remark = etRemarks.getText().toString();
		// Checks run in this order, and the first failure shows its toast and stops. For example,
		// a valid shipper phone with an empty consignee name reports the consignee name even if
		// the shipper name is also empty. Addresses, receipt count and remark are never validated.
		if (!StringUtils.isPhone(ShipperMobile)) {
			ToastUtil.showShort(this, "请输入正确的发货人号码");
		} else if (StringUtils.isEmpty(ConsigneeContact)) {
			ToastUtil.showShort(this, "请输入收货人姓名");
		} else if(StringUtils.isEmpty(ShipperContact)){
			ToastUtil.showShort(this, "请输入发货人姓名");
		}else if (!StringUtils.isPhone(ConsigneeMobile)) {
			ToastUtil.showShort(this, "请输入正确的收货人号码");
		} else if (StringUtils.isEmpty(CargoName)) {
			ToastUtil.showShort(this, "请输入名称");
		} else if (StringUtils.isEmpty(Qty)) {
			ToastUtil.showShort(this, "请输入件数");
		} else if (StringUtils.isEmpty(Weight)) {
			ToastUtil.showShort(this, "请输入重量");
		} else if (StringUtils.isEmpty(Volume)) {
			ToastUtil.showShort(this, "请输入体积");
		} else if (StringUtils.isEmpty(Freight)) {
			ToastUtil.showShort(this, "请输入运费");
		} else {
			Preservation();
		}
	}

	/**
	 * 保存
	 */
	private void Preservation() {
		// Nothing is sent, and no message is shown, when there is no logged-in member or no line.
		if (Constants.getMember(this) != null) {
			if (line != null) {
				// The progress dialog is dismissed in both the success and error callbacks.
				showDialog(this,"正在保存...");
				final String url = "http://app.logistics.example/api/order/proxy";
				StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						dissDialog();
						LogUtil.e("order666====" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							// Only Code 1 counts as success. Any other code just closes the dialog
							// and keeps the form open. A response that is not valid JSON is only
							// printed.
							if (jsonObject.getInt("Code") == 1) {
								ToastUtil.showShort(OrderInternetActivity.this, jsonObject.getString("Message"));
								// Opens the order list and finishes, so Back does not return to
								// the submitted form.
								Intent intent = new Intent(OrderInternetActivity.this, MyOrderActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dissDialog();
					}
				}) {
					// 参数
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						// The fields up to the route values are added only when non-empty. The
						// parameters after them are always sent, even as empty strings.
						Map<String, String> params = new HashMap<String, String>();
						if (!StringUtils.isEmpty(StartAddr)) {
							params.put("StartAddr", StartAddr);
						}
						if (!StringUtils.isEmpty(ArrivalAddr)) {
							params.put("ArrivalAddr", ArrivalAddr);
						}
						if (!StringUtils.isEmpty(ShipperContact)) {
							params.put("ShipperContact", ShipperContact);
						}
						if (!StringUtils.isEmpty(ShipperMobile)) {
							params.put("ShipperMobile", ShipperMobile);
						}
						if (!StringUtils.isEmpty(Remark)) {
							params.put("Remark", Remark);
						}
						if (!StringUtils.isEmpty(ConsigneeContact)) {
							params.put("ConsigneeContact", ConsigneeContact);
						}
						// Route parts come from line, not from the address labels.
						if (!StringUtils.isEmpty(line.getArrivalAreas())) {
							params.put("ArrivalAreas", line.getArrivalAreas());
						} 
						if (!StringUtils.isEmpty(line.getStartAreas())) {
							params.put("StartAreas", line.getStartAreas());
						} 
						if (!StringUtils.isEmpty(line.getStartProvince())) {
							params.put("StartProvince", line.getStartProvince());
						} 
						if (!StringUtils.isEmpty(line.getStartCity())) {
							params.put("StartCity", line.getStartCity());
						} 
						if (!StringUtils.isEmpty(line.getArrivalProvince())) {
							params.put("ArrivalProvince", line.getArrivalProvince());
						}
						if (!StringUtils.isEmpty(line.getArrivalCity())) {
							params.put("ArrivalCity", line.getArrivalCity());
						}
						// A line id from the passed Line takes priority. Otherwise the Inquiry
						// value taken from a loaded order is used.
						params.put("Inquiry", line.getLineId() != null ? line.getLineId() : Inquiry);
						// CompanyId is the logged-in member's id, read again when the body is
						// built.
						params.put("CompanyId", Constants.getMember(OrderInternetActivity.this).getId());
						params.put("CargoName", CargoName);
						params.put("DeliveryType", DeliveryType);
						params.put("Weight", Weight);
						params.put("Volume", Volume);
						params.put("Qty", Qty);
						params.put("Freight", Freight);
						// Always sends the literal receipt requirement; the ReceiptReq field is
						// not read here.
						params.put("ReceiptReq", "签回单");
						params.put("ReceiptQty", ReceiptQty);
						params.put("ConsigneeMobile", ConsigneeMobile);
						// Sends the default value for a new order, or the loaded order's id after
						// setData.
						params.put("OrderId", orderId);
						// This unconditional put replaces any earlier Remark entry, so Remark is
						// always present, even when empty.
						params.put("Remark", Remark);
						// Logs the complete parameter map, including names and phone numbers,
						// before it is returned.
						LogUtil.e("params====" + params);
						return params;
					}
				};
				mrequestQueue.add(stringRequest);
			}
		}
	}

	/**
	 * @param tv 显示所选地址的控件
	 */
	private void showPopupWindow(final TextView tv) {
		// Builds a popup over the saved address list and writes the chosen value into tv. It is
		// shown at the top-left of the window, since NO_GRAVITY is used with a 0,0 offset.
		AddressPopupWindow popupWindow1 = new AddressPopupWindow(this, list,
				new com.bc.mingjia.widget.AddressPopupWindow.ClickResultListener() {

					@Override
					public void ClickResult(String value) {
						tv.setText(value);
					}
				});
		popupWindow1.showAtLocation(tv, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		// Runs only when an OrderId extra is present; otherwise the form stays in create mode.
		if (getIntent() != null && getIntent().getStringExtra("OrderId") != null) {
			OrderId = getIntent().getStringExtra("OrderId");
			// The id is appended to the query string as received, without encoding.
			String orderDetailUrl = "http://app.logistics.example/api/order/getbyid?id=" + OrderId;
			StringRequest stringRequest = new StringRequest(Request.Method.GET, orderDetailUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					LogUtil.e("OrderDetail=====" + json);
					// The whole response body is parsed as one Order and then shown. Network
					// errors are ignored, which leaves the form as initView set it.
					order = new Gson().fromJson(json, Order.class);
					setData();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {

				}
			});
			mrequestQueue.add(stringRequest);
		}
	}

	/**
	 * 加载数据
	 * 
	 */
	private void setData() {
		// Uses the same "Province-City" or province-only label format as initView.
		if (StringUtils.isEmpty(order.getStartCity())) {
			tvStartAddress.setText(order.getStartProvince());
		} else {
			tvStartAddress.setText(order.getStartProvince() + "-" + order.getStartCity());
		}
		if (StringUtils.isEmpty(order.getArrivalCity())) {
			tvEndAddress.setText(order.getArrivalProvince());
			LogUtil.e("Arrival=======" + order.getArrivalProvince() + order.getArrivalCity() + order.getArrivalAreas());
		} else {
			tvEndAddress.setText(order.getArrivalProvince() + "-" + order.getArrivalCity());
		}
		if (!StringUtils.isEmpty(order.getStartAddr())) {
			etShipAddress.setText(order.getStartAddr());
		}

		if (!StringUtils.isEmpty(order.getArrivalAddr())) {
			etDetailAddress.setText(order.getArrivalAddr());
		}
		if (!StringUtils.isEmpty(order.getShipperContact())) {
			etDeliverName.setText(order.getShipperContact());
		}
		if (!StringUtils.isEmpty(order.getShipperMobile())) {
			etMobile.setText(order.getShipperMobile());
		}
		if (!StringUtils.isEmpty(order.getCargoName())) {
			etGoodName.setText(order.getCargoName());
		}
		// Numeric values are turned into text with + "" before they are checked and shown.
		if (!StringUtils.isEmpty(order.getWeight() + "")) {
			etGoodWeight.setText(order.getWeight() + "");
		}
		if (!StringUtils.isEmpty(order.getVolume() + "")) {
			etGoodSize.setText(order.getVolume() + "");
		}
		if (!StringUtils.isEmpty(order.getQty() + "")) {
			etGoodNum.setText(order.getQty() + "");
		}
		if (!StringUtils.isEmpty(order.getConsigneeContact())) {
			etConsigneeName.setText(order.getConsigneeContact());
		}
		if (!StringUtils.isEmpty(order.getConsigneeMobile())) {
			etConsigneeMobile.setText(order.getConsigneeMobile());
		}
		if (!StringUtils.isEmpty(order.getFreight() + "")) {
			etCarriage.setText(order.getFreight() + "");
		}
		// Any value other than "送货", including null, selects self pickup. Checking the button also
		// fires the radio listener, which sets the same value.
		if (order.getDeliveryType() != null && order.getDeliveryType().equals("送货")) {
			DeliveryType = "送货";
			rbDelivery.setChecked(true);
		} else {
			rbPickedUp.setChecked(true);
			DeliveryType = "自提";
		}
		if (!StringUtils.isEmpty(order.getReceiptQty())) {
			etReceipt.setText(order.getReceiptQty());
		}
		if (!StringUtils.isEmpty(order.getRemark())) {
			etRemarks.setText(order.getRemark());
		}
		if (!StringUtils.isEmpty(order.getInquiry())) {
			Inquiry = order.getInquiry();
		}
		// Relabels the save button to show that an existing order is being edited.
		tvPreservation.setText("保存修改");
		// line is replaced with route values copied from the order, using empty strings for
		// missing parts. This lets Preservation's line check pass and sends the order's route.
		line = new Line();
		if (!StringUtils.isEmpty(order.getStartProvince())) {
			line.setStartProvince(order.getStartProvince());
		}else{
			line.setStartProvince("");
		} 
		if (!StringUtils.isEmpty(order.getStartCity())) {
			line.setStartCity(order.getStartCity());
		}else{
			line.setStartCity("");
		}
		if (!StringUtils.isEmpty(order.getStartAreas())) {
			line.setStartAreas(order.getStartAreas());
		}else{
			line.setStartAreas("");
		}
		if (!StringUtils.isEmpty(order.getArrivalProvince())) {
			line.setArrivalProvince(order.getArrivalProvince());
		}else{
			line.setArrivalProvince("");
		}
		if (!StringUtils.isEmpty(order.getArrivalCity())) {
			line.setArrivalCity(order.getArrivalCity());
		}else{
			line.setArrivalCity("");
		}
		if (!StringUtils.isEmpty(order.getArrivalAreas())) {
			line.setArrivalAreas(order.getArrivalAreas());
		}else{
			line.setArrivalAreas("");
		}
		// Saving after an edit then sends this order's id instead of the default.
		if(!StringUtils.isEmpty(order.getOrderId())){
			orderId = order.getOrderId();
		}
	}
}
