/*
 * Lists the signed-in member's orders page by page in a pull-to-refresh list. onRefresh resets to
 * page one and empties the shared list before fetching, onLoadMore advances the page, and
 * getOrders appends each parsed page to the list the adapter shows.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyOrderAllActivity extends BaseActivity implements CustomListView.OnLoadMoreListener,CustomListView.OnRefreshListener{
	private CustomListView clv;
	private int pageNo=1,pageSize=20;
	private List<Order> mlList=new ArrayList<Order>();
	private OrderAdapter adapter;
	public static MyOrderAllActivity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue=Volley.newRequestQueue(this);
		instance=this;
		setContentView(R.layout.activity_order_base);
		initView();
		onRefresh();
	}
	private void initView() {
		
		clv=(CustomListView) findViewById(R.id.clv);
		clv.setOnRefreshListener(this);
		clv.setOnLoadListener(this);
		adapter=new OrderAdapter(this, mlList);
		clv.setAdapter(adapter);
	}
	/**
	 * With no signed-in member, no request is made and the list's loading state is simply ended.
	 * Otherwise it asks for pageNo with page size 10, type 1 and the member id as companyId.
	 */
	private void getOrders() {
		if (Constants.getMember(this)==null) {
			CommonMethod.onLoad(clv);
		}else {
			String url="http://app.freight.example/api/order/getlist?page="+StringUtils.toURLEncoded(pageNo+"")+"&pagesize="+StringUtils.toURLEncoded("10")+"&companyId="+StringUtils.toURLEncoded(Constants.getMember(this).getId())+"&type="+StringUtils.toURLEncoded("1");
	    	LogUtil.e("url===="+url);
			StringRequest sq=new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					LogUtil.e("===="+"AllOrders"+"===="+result);
					List<Order> list=new ArrayList<Order>();
	    			Gson gson=new Gson();
	    			Type type=new TypeToken<List<Order>>() {}.getType();
	    			list=gson.fromJson(result, type);
	    			// Pages are appended, so a refresh relies on onRefresh having cleared mlList
	    			// first; a null parse result adds nothing.
	    			if(list!=null)mlList.addAll(list);
	    			adapter.notifyDataSetChanged();
	    			CommonMethod.onLoad(clv);
					
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// Undoes the increment from onLoadMore so the next load-more asks for the same
					// page again.
					if (pageNo>1) pageNo--;
					CommonMethod.onLoad(clv);
				}
			});
			mrequestQueue.add(sq);
		}
	}
	@Override
	public void onLoadMore() {
		pageNo++;
		getOrders();
	}
	@Override
	public void onRefresh() {
		// Clears the list and notifies the adapter before the request, so old rows disappear even
		// if the fetch fails.
		pageNo=1;
		mlList.clear();
		adapter.notifyDataSetChanged();
		getOrders();
	}
}
