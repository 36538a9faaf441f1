/*
 * Shows one freight order and lets the company submit a price quote for it. onCreate sets up the
 * views, then getOrderDetail loads the order whose id arrives as the OrderId extra, parses it into
 * order and fills the screen through setData. Tapping the confirm view reads the freight and
 * timeliness inputs and, when both are present, Freight sends them with the member's company id
 * and the order id. A reply with Code 1 shows its message and closes the screen. The call button
 * dials whatever number tvShipperMobile currently shows.
 */
package com.bc.mingjia.ui.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmQuotationActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvOrderNo;
	private TextView tvIsPay;
	private TextView tvCreateTime;
	private TextView tvShipperContact;
	private TextView tvShipperMobile;
	private TextView tvStartAddress;
	
	private TextView tvCargoName;
	private TextView tvWeight;
	private TextView tvWeightBefor;
	private TextView tvFreight;
	private TextView tvRemark;
	private EditText etFreight;
	private EditText etTimeliness;
	private TextView tvSure;
	private Button sendgoodsphone;
	
	/**
	 * Set in getOrderDetail from the intent extra and reused by Freight as the id of the quoted
	 * order.
	 */
	private String OrderId;
	private String freight;
	private String timeliness;
	/**
	 * Null until the detail response is parsed; setData reads it, so setData must run only after
	 * parsing.
	 */
	private Order order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mrequestQueue = Volley.newRequestQueue(this);

		setContentView(R.layout.activity_confirm_quotation);

		initView();
		getOrderDetail();
	}

	private void initView() {

		initTopbar();
		tvCenter.setText("报价");

		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
		tvShipperContact = (TextView) findViewById(R.id.tvShipperContact);
		tvShipperMobile = (TextView) findViewById(R.id.tvShipperMobile);
		tvStartAddress = (TextView) findViewById(R.id.tvStartAddress);

		tvCargoName = (TextView) findViewById(R.id.tvCargoName);
		tvRemark = (TextView) findViewById(R.id.tvRemark);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		tvSure = (TextView) findViewById(R.id.tvSure);
		tvWeightBefor=(TextView) findViewById(R.id.tvWeightBefor);

		etFreight = (EditText) findViewById(R.id.etFreight);
		
		etTimeliness = (EditText) findViewById(R.id.etTimeliness);
		
		sendgoodsphone = (Button) findViewById(R.id.sendgoodsPhone);
		
		sendgoodsphone.setOnClickListener(this);
		tvSure.setOnClickListener(this);

	}

	/**
	 * Each view is filled only when its source field is non-empty; otherwise it keeps the text it
	 * already had from the layout.
	 */
	private void setData() {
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
		// Joins whichever address parts exist. Province P, city C and address A give "P-C A".
		// Without a city it gives "P  A" with two spaces, and with neither city nor address only P
		// is shown.
		if (!StringUtils.isEmpty(order.getStartCity())) {
			if (!StringUtils.isEmpty(order.getStartAddr())) {
				tvStartAddress.setText(order.getStartProvince() + "-"
						+ order.getStartCity() + " " + order.getStartAddr());
			} else {
				tvStartAddress.setText(order.getStartProvince() + "-"
						+ order.getStartCity());
			}
		} else {
			if (!StringUtils.isEmpty(order.getStartAddr())) {
				tvStartAddress.setText(order.getStartProvince() + "  "
						+ order.getStartAddr());
			} else {
				tvStartAddress.setText(order.getStartProvince());
			}
		}

		if (!StringUtils.isEmpty(order.getCargoName())) {
			tvCargoName.setText(order.getCargoName());
		}

		// The cargo type picks the unit. The one literal compared here shows the weight and its
		// label, and every other type shows the volume with the volume label.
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
		
		if (!StringUtils.isEmpty(order.getRemark())) {
			tvRemark.setText(order.getRemark());
		}
	}

	private void getOrderDetail() {

		// Without an OrderId extra no request is sent, order stays null and setData never runs.
		if (getIntent() != null && getIntent().getStringExtra("OrderId") != null) {
			OrderId = getIntent().getStringExtra("OrderId");
			String url = "http://app.freight-platform.example/api/order/getbyid" + "?id=" + OrderId;
			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String json) {
							LogUtil.e("OrderDetail=====" + json);
							Gson gson = new Gson();
							order = gson.fromJson(json, Order.class);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendgoodsPhone:
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission. The number
			// is taken from the view as displayed, so before the detail loads it is whatever the
			// layout shows.
			Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ tvShipperMobile.getText().toString()));
			startActivity(intentPhone);
			break;
		case R.id.tvSure:
			freight=etFreight.getText().toString().trim();
			timeliness=etTimeliness.getText().toString().trim();
			// Both inputs are trimmed first, so whitespace-only input counts as empty and blocks
			// the submit.
			if(StringUtils.isEmpty(freight)||StringUtils.isEmpty(timeliness)){
				ToastUtil.showShort(ConfirmQuotationActivity.this, "请输入报价金额或保障时效");
			}
			else {
				// 提交报价
				Freight();
			}

			break;
		default:
			break;
		}
	}

	private void Freight() {
		// Every value is URL-encoded into the query string, and the signed-in member's id is sent
		// as companyId.
		String url = "http://app.freight-platform.example/api/order/OfferFreight" + "?companyId="
				+ StringUtils.toURLEncoded(Constants.getMember(this).getId())
				+ "&orderId=" + StringUtils.toURLEncoded(OrderId) + "&freight="
				+ StringUtils.toURLEncoded(freight) + "&timeliness="
				+ StringUtils.toURLEncoded(timeliness);
		showDialog(this, "正在提交报价...");
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						dissDialog();
						LogUtil.e("ConfirmQuotation=====" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							// Only Code 1 shows the server message and finishes the screen. Any
							// other code leaves the screen open, and a body that is not valid JSON
							// is caught and only printed.
							if (jsonObject.getInt("Code") == 1) {
								ToastUtil.showShort(ConfirmQuotationActivity.this, jsonObject.getString("Message"));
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
				});
		mrequestQueue.add(request);
	}
}
