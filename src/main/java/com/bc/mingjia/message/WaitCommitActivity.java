/*
 * Shows a paged list of type 2 messages for the logged-in company, using the same refresh and
 * load-more paging as the type 1 list. Replies are parsed as a JSON array of Order and appended to
 * the shared list. In this version the loading indicator is ended right after the request is
 * queued, not when the reply arrives. A failed request only rolls back the page number and shows
 * no message.
 */
package com.bc.mingjia.message;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.OrderAdapter;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.CommonMethod;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 待处理
 *
 */
public class WaitCommitActivity extends BaseActivity implements CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {
	private CustomListView clv;
	private OrderAdapter adapter;
	/**
	 * Shared by reference with the adapter. Appending to it and notifying the adapter redraws the
	 * rows.
	 */
	private List<Order> mlList = new ArrayList<Order>();
	private int pageNo = 1;
	private int pageSize = 20;
	public static WaitCommitActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before onRefresh, because getOrders enqueues its request on this inherited
		// queue.
		mrequestQueue = Volley.newRequestQueue(this);
		instance = this;
		setContentView(R.layout.activity_order_base);
		 initView();
		onRefresh();
	}

	private void initView(){
		clv = (CustomListView) findViewById(R.id.clv);
		clv.setOnRefreshListener(this);
		clv.setOnLoadListener(this);
		adapter = new OrderAdapter(this, mlList);
		clv.setAdapter(adapter);
	}

	

	/**
	 * 报价中
	 */
	private void getOrders() {
		// With no stored member, no request is sent and only the indicator is ended.
		if (Constants.getMember(this) == null) {
			CommonMethod.onLoad(clv);
		} else {
			String url = "http://app.freight.example/api/order/GetMsgList?"
					+ "page=" + StringUtils.toURLEncoded(pageNo+"")
					+ "&pagesize=" + StringUtils.toURLEncoded(10+"")
					+ "&companyId=" + StringUtils.toURLEncoded(Constants.getMember(this).getId())
					+ "&type=" + StringUtils.toURLEncoded("2");
			LogUtil.e("url====" + url);
			StringRequest request = new StringRequest(url,new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							LogUtil.e("====AllOrders====" + json);
							List<Order> list = new ArrayList<Order>();
							list = new Gson().fromJson(json, new TypeToken<List<Order>>() {
							}.getType());
							// Rows arrive after the indicator has already ended, so they appear
							// once the reply is parsed.
							mlList.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Rolls back the load-more increment so the same page is asked for
							// again. The page number stays at 1 or above.
							if (pageNo > 1) pageNo --;
						}
					});
			mrequestQueue.add(request);
			// Runs as soon as the request is queued, before any reply arrives.
			CommonMethod.onLoad(clv);
		}
	}

	@Override
	public void onLoadMore() {
		pageNo ++;
		getOrders();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// The rows are cleared first so a refresh starts from an empty list before page 1 comes
		// back.
		mlList.clear();
		adapter.notifyDataSetChanged();
		getOrders();
	}

}
