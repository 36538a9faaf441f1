/*
 * Loads one order by the id passed in the launching intent, shows its details and lets the user
 * fill in or correct the consignee name and mobile before confirming it. onCreate creates the
 * Volley queue, binds the views, then sends the detail request. The response builds the shared
 * order field, and only then does setData copy it into the views. A tap on the confirm text reads
 * the consignee fields into contact and mobile and sends them to the server together with the
 * order id and line id taken from the intent. When the server answers Code 1, the screen opens
 * MyOrderActivity and closes both the line-selection screen and itself.
 */
package com.bc.mingjia.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SureOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvOrderNo;// 订单编号
	private TextView tvCreateTime;// 开单时间
	private TextView tvShipperContact;// 联系人
	private TextView tvShipperMobile;// 电话

	private TextView tvStartAddress;// 地址
	private TextView tvCargoName;// 货物名称
	private TextView tvQty;// 包装
	private TextView tvFreight;// 运费
	private TextView tvIsPay;// 是否支付
	private TextView tvRemark;// 备注
	private TextView tvWeight;// 重量或体积
	private TextView tvWeightBefor;
	private TextView tvSure;// 确认按钮

	private EditText etConsigneeContact;// 收货人姓名
	private EditText etConsigneeMobile;// 收货人电话

	private Order order;// 订单详情

	private String OrderId;// 订单ID
	private String LineId;// 支线ID
	/**
	 * Comes from the intent, not from the fetched order, so the freight shown is whatever the
	 * caller passed.
	 */
	private String Freight;// 运费

	/**
	 * Set in onClick from the trimmed inputs and read by SureOrder, so they always match the
	 * values that were validated.
	 */
	private String contact = "";
	private String mobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before getOrderDetail runs, because that method adds its request to
		// it straight away.
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_sure_order);
		initView();
		// Runs after initView because it may hide tvSure and its callback writes into the bound
		// views.
		getOrderDetail();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("订单确认");
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
		tvShipperContact = (TextView) findViewById(R.id.tvShipperContact);
		tvShipperMobile = (TextView) findViewById(R.id.tvShipperMobile);
		tvStartAddress = (TextView) findViewById(R.id.tvStartAddress);
		tvCargoName = (TextView) findViewById(R.id.tvCargoName);
		tvQty = (TextView) findViewById(R.id.tvQty);
		tvFreight = (TextView) findViewById(R.id.tvFreight);
		tvIsPay = (TextView) findViewById(R.id.tvIsPay);
		tvRemark = (TextView) findViewById(R.id.tvRemark);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		tvSure = (TextView) findViewById(R.id.tvSure);
		tvWeightBefor = (TextView) findViewById(R.id.tvWeightBefor);
		etConsigneeContact = (EditText) findViewById(R.id.etConsigneeContact);
		etConsigneeMobile = (EditText) findViewById(R.id.etConsigneeMobile);

		tvSure.setOnClickListener(this);

	}

	// 填充数据
	private void setData() {
		// order is null until the detail response arrives, so this method is only called from that
		// callback.
		if (!StringUtils.isEmpty(order.getOrderNo())) {
			tvOrderNo.setText(order.getOrderNo());
		}
		if (!StringUtils.isEmpty(order.getCreateTime())) {
			tvCreateTime.setText(order.getCreateTime());
		}
		if (!StringUtils.isEmpty(order.getShipperContact())) {
			tvShipperContact.setText(order.getShipperContact());
		}
		if (!StringUtils.isEmpty(order.getShipperMobile())) {
			tvShipperMobile.setText(order.getShipperMobile());
		}
		// With province P, city C and address A this shows "P-C A", without A it shows "P-C",
		// without C it shows "P  A" with two spaces, and without either it shows P alone.
		if (!StringUtils.isEmpty(order.getStartCity())) {
			if (!StringUtils.isEmpty(order.getStartAddr()))
				tvStartAddress.setText(order.getStartProvince() + "-"
						+ order.getStartCity() + " " + order.getStartAddr());
			else
				tvStartAddress.setText(order.getStartProvince() + "-"
						+ order.getStartCity());
		} else if (!StringUtils.isEmpty(order.getStartAddr())) {
			tvStartAddress.setText(order.getStartProvince() + "  "
					+ order.getStartAddr());
		} else {
			tvStartAddress.setText(order.getStartProvince());
		}
		if (!StringUtils.isEmpty(order.getConsigneeContact())) {
			etConsigneeContact.setText(order.getConsigneeContact());
		}
		if (!StringUtils.isEmpty(order.getConsigneeMobile())) {
			etConsigneeMobile.setText(order.getConsigneeMobile());
		}
		if (!StringUtils.isEmpty(order.getCargoName())) {
			tvCargoName.setText(order.getCargoName());
		}
		if (!StringUtils.isEmpty(order.getQty() + "")) {
			tvQty.setText(order.getQty() + "");
		}
		// "重货" shows weight in tons; every other type, or none, shows volume in "方". The label in
		// tvWeightBefor is set to match.
		if ("重货".equals(order.getCargoType())) {
			if (!StringUtils.isEmpty(order.getWeight() + "")) {
				tvWeight.setText(order.getWeight() + "吨");
				tvWeightBefor.setText("重量");
			}
		} else {
			if (!StringUtils.isEmpty(order.getVolume() + "")) {
				tvWeight.setText(order.getVolume() + "方");
				tvWeightBefor.setText("体积");
			}
		}
		// Freight is the intent value, so this view stays at its layout text when the caller sent
		// none.
		if (!StringUtils.isEmpty(Freight)) {
			tvFreight.setText(Freight);
		}
		if (!StringUtils.isEmpty(order.getRemark())) {
			tvRemark.setText(order.getRemark());
		}
		if (order.isIsPay()) {
			tvIsPay.setText("已支付");
		} else {
			tvIsPay.setText("未支付");
		}
	}

	// 获取订单详情
	private void getOrderDetail() {
		// Without an OrderId extra no request is sent and order stays null, so setData never runs.
		if (getIntent() != null
				&& getIntent().getStringExtra("OrderId") != null) {
			OrderId = getIntent().getStringExtra("OrderId");
			LineId = getIntent().getStringExtra("LineId");
			Freight = getIntent().getStringExtra("Freight");
			
			// When the screen is opened from the user's order list it is view-only, and the
			// confirm button is removed from the layout.
			if (getIntent().getBooleanExtra("MyOrderActivity", false)) {
				tvSure.setVisibility(View.GONE);
			}

			String url = "http://app.shipping.example/api/order/getbyid?id=" + OrderId;

			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							LogUtil.e("OrderDetail=====" + json);
							order = new Gson().fromJson(json, Order.class);
							setData();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// On a network error only a toast is shown and every view keeps its
							// layout text.
							ToastUtil.showShort(SureOrderActivity.this, R.string.netError);
						}
					});
			mrequestQueue.add(request);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSure:
			contact = etConsigneeContact.getText().toString().trim();
			mobile = etConsigneeMobile.getText().toString().trim();
			// The order is confirmed only when the mobile passes StringUtils.isPhone and the name
			// is not blank; if either check fails, one prompt covers both.
			if (!StringUtils.isPhone(mobile) || StringUtils.isEmpty(contact)) {
				ToastUtil.showShort(this, "请输入收货人信息");
			} else {
				SureOrder();
			}

			break;
		default:
			break;
		}
	}

	private void SureOrder() {
		// Each value is encoded separately, so names with spaces or Chinese characters stay intact
		// as query parameters.
		String url = "http://app.shipping.example/api/"
				+ "order/Confirm?orderId="
				+ StringUtils.toURLEncoded(OrderId)
				+ "&lineid="
				+ StringUtils.toURLEncoded(LineId)
				+ "&contact="
				+ StringUtils.toURLEncoded(contact)
				+ "&mobile="
				+ StringUtils.toURLEncoded(mobile);

		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtil.e("SureOrder=====" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							// Any other code, or a body without Code, leaves the screen open with
							// no message; a JSONException is only printed.
							if (jsonObject.getInt("Code") == 1) {// 下单成功跳转至我的订单页面
								jsonObject.getString("Message");
								ToastUtil.showShort(SureOrderActivity.this,
										jsonObject.getString("Message"));
								Intent intent = new Intent(
										SureOrderActivity.this,
										MyOrderActivity.class);
								startActivity(intent);
								// Closes the earlier line-selection screen through its static
								// instance, so pressing Back from the order list does not return
								// to it.
								SelectLineActivity.instance.finish();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		mrequestQueue.add(request);
	}
}
