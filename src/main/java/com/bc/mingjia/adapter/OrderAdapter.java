/*
 * Draws the user's order list and gives each row one action button whose label and target screen
 * depend on the order's state. getView fills the number, route, freight and cargo text, then
 * builds an Intent carrying "OrderId" and picks its destination by state, adding the extras that
 * target needs. The click listener launches that prepared Intent. Because rows are recycled, the
 * listener is replaced on every bind, so a button always opens the order currently shown in its
 * row.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.home.OrderInternetActivity;
import com.bc.mingjia.ui.logistics.AkeyInquiryActivity;
import com.bc.mingjia.ui.order.EvaluateOrderActivity;
import com.bc.mingjia.ui.order.OrderDetailActivity;
import com.bc.mingjia.ui.order.SelectLineActivity;
import com.bc.mingjia.ui.order.SureOrderActivity;
import com.bc.mingjia.utils.StringUtils;

import java.util.List;

/**
 * 我的订单列表。每行的操作由订单状态决定：待受理 修改询价，已报价 选择报价，待付款 查看订单，待评价 评价，其余 详情。
 */
public class OrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<Order> mList;

	public OrderAdapter(Context context, List<Order> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
		}
		final Order order = mList.get(position);
		((TextView) convertView.findViewById(R.id.tvOrderNo)).setText(order.getOrderNo() + "(" + order.getState() + ")");
		((TextView) convertView.findViewById(R.id.tvDirection)).setText(order.getStartCity() + "-->" + order.getArrivalCity());
		((TextView) convertView.findViewById(R.id.tvFregiht)).setText("运费:" + order.getFreight());
		((TextView) convertView.findViewById(R.id.tvCargo)).setText(order.getCargoName() + "  " + order.getWeight() + "吨  " + order.getVolume() + "方");
		// Final because the anonymous click listener below captures it; a new Intent is built on
		// each bind, so rows never share one.
		final Intent intent = new Intent();
		intent.putExtra("OrderId", order.getOrderId());
		String action;
		// A null or empty state becomes "", so the string switch cannot throw on null and such
		// orders fall through to the details screen.
		switch (StringUtils.isEmpty(order.getState()) ? "" : order.getState()) {
		case "待受理":
			action = "修改";
			// An order still awaiting acceptance reopens its inquiry: with no DeliveryType on the
			// one-key inquiry screen, otherwise on the online order screen.
			intent.setClass(mContext, StringUtils.isEmpty(order.getDeliveryType()) ? AkeyInquiryActivity.class : OrderInternetActivity.class);
			break;
		case "已报价":
			action = "选择报价";
			intent.setClass(mContext, SelectLineActivity.class);
			break;
		case "待付款":
			action = "查看";
			intent.setClass(mContext, SureOrderActivity.class);
			intent.putExtra("LineId", order.getTransportationId());
			// Freight goes as text, so a freight of 120.0 arrives as "120.0".
			intent.putExtra("Freight", order.getFreight() + "");
			intent.putExtra("MyOrderActivity", true);
			break;
		case "待评价":
			action = "评价";
			intent.setClass(mContext, EvaluateOrderActivity.class);
			// The whole Order travels as a Serializable extra, which Order implements.
			intent.putExtra("order", order);
			break;
		default:
			action = "详情";
			intent.setClass(mContext, OrderDetailActivity.class);
			break;
		}
		TextView tvSelect = (TextView) convertView.findViewById(R.id.tvSelect);
		tvSelect.setText(action);
		tvSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
