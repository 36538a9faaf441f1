/*
 * Shows a paged, pull-to-refresh list of the signed-in member's orders, each labelled 待付款 before
 * it is displayed. onCreate makes this activity the list's refresh and load-more listener, then
 * calls onRefresh to load the first page. onRefresh and onLoadMore only adjust pageNo (and clear
 * rows on refresh) before getOrders sends one Volley GET for that page. The parsed orders are
 * appended to mlList, which is the same list the adapter renders.
 */
package com.bc.mingjia.ui.order;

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
 * 我的订单——待付款界面
 * 
 */
public class MyOrderObligationActivity extends BaseActivity implements CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener {

	/**
	 * Points to the most recently created instance from onCreate; nothing here resets it.
	 */
	public static MyOrderObligationActivity instance = null;
	private List<Order> mlList = new ArrayList<Order>();
	private CustomListView clv;
	private OrderAdapter adapter;
	/**
	 * 1-based page number; onLoadMore raises it before the request and the error path rolls it
	 * back.
	 */
	private int pageNo = 1;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		instance = this;
		setContentView(R.layout.activity_order_base);
		initView();
		onRefresh();
	}

	private void initView() {
		clv = (CustomListView) findViewById(R.id.clv);
		clv.setOnRefreshListener(this);
		clv.setOnLoadListener(this);
		adapter = new OrderAdapter(this, mlList);
		clv.setAdapter(adapter);
	}

	private void getOrders() {
		// With no signed-in member no request is sent, but CommonMethod.onLoad is still called on
		// the list, as on every other completion path.
		if (Constants.getMember(this) == null) {
			CommonMethod.onLoad(clv);
		} else {
			// The page size sent is the literal "10", not pageSize; type "2" is the only query
			// value that differs from the 待评价 screen.
			String url = "http://logistics.example/api/order/getlist?" + "page="
					+ StringUtils.toURLEncoded(pageNo + "") + "&pagesize="
					+ StringUtils.toURLEncoded("10") + "&companyId="
					+ StringUtils.toURLEncoded(Constants.getMember(this).getId())
					+ "&type=" + StringUtils.toURLEncoded("2");

			LogUtil.e("url====" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							LogUtil.e("ObligationOrder======" + response);
							LogUtil.e("====Orders====" + response);
							List<Order> list = new ArrayList<Order>();
							Gson gson = new Gson();
							list = gson.fromJson(response, new TypeToken<List<Order>>() {
							}.getType());
							// Gson returns null for an empty body, so nothing is appended; the
							// adapter and onLoad still run.
							if (list != null) {
								setState(list);
								mlList.addAll(list);
							}
							adapter.notifyDataSetChanged();
							CommonMethod.onLoad(clv);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Undoes onLoadMore's increment so the next load-more asks for the
							// same page. For example, a failed page 3 leaves pageNo at 2, and page
							// 1 never goes below 1.
							if (pageNo > 1) pageNo--;
							CommonMethod.onLoad(clv);
						}
					});
			mrequestQueue.add(stringRequest);
		}
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getOrders();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// Clearing before the request makes page 1 replace the rows rather than extend them, and
		// the notify empties the view while loading.
		mlList.clear();
		adapter.notifyDataSetChanged();
		getOrders();
	}

	private void setState(List<Order> list){
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setState("待付款");
		}
	}
}
