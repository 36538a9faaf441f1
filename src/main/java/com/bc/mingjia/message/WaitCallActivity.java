/*
 * Shows a paged list of type 1 messages for the logged-in company. onRefresh resets to page 1 and
 * clears the rows, and onLoadMore advances the page number. Each reply is parsed as a JSON array
 * of Order and appended to the list the adapter shares. A failed request rolls the page number
 * back and shows a network error toast. onCreate publishes the activity through a static instance
 * field.
 */
package com.bc.mingjia.message;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.MessageAdapter;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.CommonMethod;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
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
public class WaitCallActivity extends BaseActivity implements CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {
	private CustomListView clv;
	private MessageAdapter adapter;
	/**
	 * The adapter holds this same list object, so addAll followed by notifyDataSetChanged updates
	 * the rows.
	 */
	private List<Order> mlList = new ArrayList<Order>();
	private int pageNo = 1;
	private int pageSize = 20;
	public static WaitCallActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is inherited from BaseActivity and must exist before onRefresh, because
		// getOrders adds requests to it.
		mrequestQueue = Volley.newRequestQueue(this);
		instance = this;
		setContentView(R.layout.activity_order_base);
		 // initView must run before onRefresh, which calls notifyDataSetChanged on the adapter
		 // that initView creates.
		 initView();
		onRefresh();
	}

	private void initView(){
		clv = (CustomListView) findViewById(R.id.clv);
		clv.setOnRefreshListener(this);
		clv.setOnLoadListener(this);
		adapter = new MessageAdapter(this, mlList);
		clv.setAdapter(adapter);
	}

	

	/**
	 * 全部 --- 待处理  待接单
	 */
	private void getOrders() {
		// With no stored member, no request is sent. The refresh or load indicator is simply
		// ended.
		if (Constants.getMember(this) == null) {
			CommonMethod.onLoad(clv);
		} else {
			// The page parameter comes from pageNo. For example, two load-more calls after a
			// refresh send page=3.
			String url = "http://app.freight.example/api/order/GetMsgList?"
					+ "page=" + StringUtils.toURLEncoded(pageNo+"")
					+ "&pagesize=" + StringUtils.toURLEncoded(10+"")
					+ "&companyId=" + StringUtils.toURLEncoded(Constants.getMember(this).getId())
					+ "&type=" + StringUtils.toURLEncoded("1");
			LogUtil.e("url====" + url);
			StringRequest request = new StringRequest(url,new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							LogUtil.e("====AllOrders====" + json);
							List<Order> list = new ArrayList<Order>();
							list = new Gson().fromJson(json, new TypeToken<List<Order>>() {
							}.getType());
							mlList.addAll(list);
							adapter.notifyDataSetChanged();
							CommonMethod.onLoad(clv);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Undoes the increment from onLoadMore so the next load-more retries
							// the same page. It never goes below 1.
							if (pageNo > 1) pageNo --;
							CommonMethod.onLoad(clv);
							ToastUtil.showShort(WaitCallActivity.this, R.string.netError);
						}
					});
			mrequestQueue.add(request);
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
		// The rows are cleared before the request so the new first page is not appended after the
		// old rows.
		mlList.clear();
		adapter.notifyDataSetChanged();
		getOrders();
	}

}
