/*
 * Loads one order by the OrderId intent extra and fills a detail screen with it. The steps run as
 * a chain: getOrderDetail fetches and parses the order, then getTransportation may fetch the
 * order's line, and setData then writes both into the TextViews. setData is reached on every path
 * after the order arrives, including a failed line request, so the order is shown even without
 * line details. If the OrderId extra is missing, or the order request fails, no request in the
 * chain continues and the layout keeps its own text.
 */
package com.bc.mingjia.ui.order;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.model.Line;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.google.gson.Gson;

public class OrderDetailActivity extends BaseActivity {

	private Order order;
	/**
	 * Starts as an empty Line so setData can read it when no line is fetched or the line request
	 * fails. It is replaced only by a successful line response.
	 */
	private Line line = new Line();
	private String OrderId;
	private TextView tvOrderNo;
	private TextView tvCreateTime;
	private TextView tvConsigneeContact;
	private TextView tvConsigneeMobile;
	private TextView tvDedicateLine;
	private TextView tvStartAddress;
	private TextView tvCargoName;
	private TextView tvQty;
	private TextView tvWeight;
	private TextView tvFreight;
	private TextView tvIsPay;
	private TextView tvRemark;
	private TextView tvShipperContact;
	private TextView tvShipperMobile;
	private TextView tvStartMobile;
	private TextView tvVolume;
	private TextView tvDeliveryType;
	private TextView tvReceiptQty;
	private TextView tvCargoType;
	private String contact = "";
	private String mobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_order_detail);
		initView();
		getOrderDetail();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("订单详情");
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
		tvConsigneeContact = (TextView) findViewById(R.id.tvConsigneeContact);
		tvConsigneeMobile = (TextView) findViewById(R.id.tvConsigneeMobile);
		tvDedicateLine = (TextView) findViewById(R.id.tvDedicateLine);
		tvStartMobile = (TextView) findViewById(R.id.tvStartMobile);
		tvVolume = (TextView) findViewById(R.id.tvVolume);
		tvDeliveryType = (TextView) findViewById(R.id.tvDeliveryType);
		tvReceiptQty = (TextView) findViewById(R.id.tvReceiptQty);
		tvCargoType = (TextView) findViewById(R.id.tvCargoType);
	}

	/**
	 * Sets each TextView only when its value is non-empty, otherwise leaving the layout's text. It
	 * reads order without a null check, so it must run only after order has been parsed.
	 */
	private void setData() {
		if (!StringUtils.isEmpty(order.getOrderNo())) {
			tvOrderNo.setText(order.getOrderNo());
		}
		if (!StringUtils.isEmpty(order.getCreateTime())) {
			tvCreateTime.setText(order.getCreateTime());
		}
		if (!StringUtils.isEmpty(line.getCompanyName())) {
			tvDedicateLine.setText(line.getCompanyName());
		}
		if (!StringUtils.isEmpty(line.getStartMobile())) {
			tvStartMobile.setText(line.getStartMobile());
		}

		if (!StringUtils.isEmpty(order.getShipperContact())) {
			tvShipperContact.setText(order.getShipperContact());
		}
		// The mobile view shows contact and mobile joined by two spaces, and only when both are
		// present.
		if (!StringUtils.isEmpty(order.getShipperMobile())
				&& !StringUtils.isEmpty(order.getShipperContact())) {
			tvShipperMobile.setText(order.getShipperContact() + "  "
					+ order.getShipperMobile());
		}

		// Start address takes one of four shapes depending on whether city and street address are
		// present: "province-city  addr", "province-city", "province  addr" or just the province.
		// The province itself is never checked.
		if (!StringUtils.isEmpty(order.getStartCity())) {
			if (!StringUtils.isEmpty(order.getStartAddr())) {
				tvStartAddress.setText(order.getStartProvince() + "-"
						+ order.getStartCity() + "  " + order.getStartAddr());
			} else {
				tvStartAddress.setText(order.getStartProvince() + "-"
						+ order.getStartCity());
			}
		}else {
			if (!StringUtils.isEmpty(order.getStartAddr())) {
				tvStartAddress.setText(order.getStartProvince() + "  "
						+ order.getStartAddr());
			} else {
				tvStartAddress.setText(order.getStartProvince());
			}
		}

		// Shown whenever the consignee contact is present; the mobile is appended after three
		// spaces without its own check.
		if (!StringUtils.isEmpty(order.getConsigneeContact())) {
			tvConsigneeContact.setText(order.getConsigneeContact() + "   "
					+ order.getConsigneeMobile());
		}
		// The arrival address goes into tvConsigneeMobile, built with the same four shapes as the
		// start address; the province-plus-address form uses three spaces here instead of two.
		if (!StringUtils.isEmpty(order.getArrivalCity())) {
			if (!StringUtils.isEmpty(order.getArrivalAddr())) {
				tvConsigneeMobile.setText(order.getArrivalProvince() + "-"
						+ order.getArrivalCity() + "  " + order.getArrivalAddr());
			} else {
				tvConsigneeMobile.setText(order.getArrivalProvince() + "-"
						+ order.getArrivalCity());
			}
		} else {
			if (!StringUtils.isEmpty(order.getArrivalAddr())) {
				tvConsigneeMobile.setText(order.getArrivalProvince() + "   "
						+ order.getArrivalAddr());
			} else {
				tvConsigneeMobile.setText(order.getArrivalProvince());
			}
		}

		if (!StringUtils.isEmpty(order.getCargoName())) {
			tvCargoName.setText(order.getCargoName());
		}
		// Numeric fields are turned into text before the emptiness check; weight gets 吨 appended
		// and volume gets 方.
		if (!StringUtils.isEmpty(order.getQty() + "")) {
			tvQty.setText(order.getQty() + "");
		}
		if (!StringUtils.isEmpty(order.getWeight() + "")) {
			tvWeight.setText(order.getWeight() + "吨");
		}

		if (!StringUtils.isEmpty(order.getFreight() + "")) {
			tvFreight.setText(order.getFreight() + "");
		}
		if (!StringUtils.isEmpty(order.getRemark())) {
			tvRemark.setText(order.getRemark());
		}

		if (!StringUtils.isEmpty(order.getVolume() + "")) {
			tvVolume.setText(order.getVolume() + "方");
		}
		if (!StringUtils.isEmpty(order.getDeliveryType())) {
			tvDeliveryType.setText(order.getDeliveryType());
		}
		if (!StringUtils.isEmpty(order.getReceiptQty())) {
			tvReceiptQty.setText(order.getReceiptQty());
		}
		if (!StringUtils.isEmpty(order.getCargoType())) {
			tvCargoType.setText(order.getCargoType());
		}

		// One of the two labels is always written, so tvIsPay never keeps its layout text once
		// setData runs.
		if (order.isIsPay()) {
			tvIsPay.setText("已支付");
		} else {
			tvIsPay.setText("未支付");
		}
	}

	/**
	 * Returns before any request when the intent has no OrderId extra. The id is placed in the URL
	 * without encoding, unlike the line id below.
	 */
	private void getOrderDetail() {
		if (getIntent() != null && getIntent().getStringExtra("OrderId") != null) {
			OrderId = getIntent().getStringExtra("OrderId");
		} else {
			return;
		}

		String url = "http://logistics.example/api/order/getbyid?" + "id=" + OrderId;
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.e("OrderDetail=====" + response);
						// order must be assigned before getTransportation, which reads its
						// transportation id and ends in setData; the error listener does nothing,
						// so a failed order request never reaches setData.
						order = new Gson().fromJson(response, Order.class);
						getTransportation();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		mrequestQueue.add(stringRequest);

	}

	/**
	 * Always ends in setData: directly when no line is to be fetched, or otherwise after the line
	 * request succeeds or fails.
	 */
	private void getTransportation() {
		// An all-zero id means the order has no dedicated line assigned
		if ((getIntent() != null || getIntent().getStringExtra(
				order.getTransportationId()) != null)
				&& !"00000000-0000-0000-0000-000000000000".equals(order.getTransportationId())) {
			// The transportation id is URL-encoded before it is put in the lineId query.
			String url = "http://logistics.example/api/"
					+ "line/GetById?"
					+ "lineId="
					+ StringUtils.toURLEncoded(order.getTransportationId());

			LogUtil.e("url=====" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							LogUtil.e("OrderDetail=====" + response);
							// Replacing line here lets setData show its company name and start
							// mobile.
							line = new Gson().fromJson(response, Line.class);
							setData();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the order is still shown, with the line fields left as
							// the empty default.
							setData();
						}
					});
			mrequestQueue.add(stringRequest);
		} else {
			setData();
		}
	}

}
