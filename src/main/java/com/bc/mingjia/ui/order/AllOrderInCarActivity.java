/*
 * Lists the signed-in member's CarOrder records and opens a detail screen for the one tapped.
 * onCreate builds the ListView with an adapter over the shared mlList, then getOrders fetches the
 * company's orders through Volley, appends the parsed result to that same list and tells the
 * adapter to redraw. A tap reads the order at the tapped position from mlList and passes it on in
 * an Intent.
 */
package com.bc.mingjia.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.CarOrderAdapter;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.CarOrder;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.home.OrderInCarChangeActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.MainActivityUtils;
import com.bc.mingjia.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AllOrderInCarActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView clv;
	private CarOrderAdapter adapter;
	/**
	 * The adapter holds this same list and it is only ever appended to, so adapter positions match
	 * its indices.
	 */
	private List<CarOrder> mlList=new ArrayList<CarOrder>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before getOrders runs, because getOrders adds its request to it.
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_all_order_in_car);
		initView();
		getOrders();
		MainActivityUtils.MeActivity=true;
	}
	
	private void initView() {
		initTopbar();
		tvCenter.setText("整车订单");
		clv = (ListView) findViewById(R.id.clv);
		adapter=new CarOrderAdapter(this, mlList);
		clv.setAdapter(adapter);
		clv.setOnItemClickListener(this);
	}
	
	private void getOrders() {
		// With no stored member, nothing is requested and the list stays empty.
		if (Constants.getMember(this) != null) {
			
			showDialog(this, "正在获取运单...");
			String url = "http://app.freight-platform.example/api/through/getbycompanyid"
					+ "?companyId=" + StringUtils.toURLEncoded(Constants.getMember(this)
							.getId());
			StringRequest request = new StringRequest(url,
			new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					LogUtil.e("order====" + json);
					dissDialog();
					Type type = new TypeToken<List<CarOrder>>() {
					}.getType();
					List<CarOrder> orders = new ArrayList<CarOrder>();
					Gson gson = new Gson();
					orders = gson.fromJson(json, type);
					// The null check covers Gson returning no list; parsed orders are added after
					// any already held rather than replacing them.
					if (orders != null) mlList.addAll(orders);
					// The adapter reads mlList directly, so this notification alone shows the new
					// rows.
					adapter.notifyDataSetChanged();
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(AllOrderInCarActivity.this, OrderInCarChangeActivity.class);
		intent.putExtra("CarOrder", mlList.get(position));
		startActivity(intent);
	}
	
}
