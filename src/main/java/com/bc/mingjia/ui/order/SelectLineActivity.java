/*
 * Lists the lines offered for one order, identified by the OrderId intent extra. onCreate records
 * itself in instance and binds an adapter over lines. getLines then requests the order's lines
 * while a progress dialog is shown, and appends the parsed result to lines for the adapter to
 * render.
 */
package com.bc.mingjia.ui.order;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.SelectLineAdapter;
import com.bc.mingjia.model.SelectLine;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SelectLineActivity extends BaseActivity {

	/**
	 * Set to the newest instance in onCreate; never cleared here.
	 */
	public static SelectLineActivity instance;
	private ListView lvSelectLines;
	private SelectLineAdapter adapter;
	private List<SelectLine> lines = new ArrayList<SelectLine>();
	/**
	 * Public and empty until getLines copies the intent extra into it; it stays empty if the extra
	 * is missing.
	 */
	public String OrderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_select_line_list);
		initView();
		getLines();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("选择专线");
		lvSelectLines = (ListView) findViewById(R.id.lvSelectLines);
		adapter = new SelectLineAdapter(this, lines);
		lvSelectLines.setAdapter(adapter);
	}

	private void getLines() {
		// With no OrderId extra no dialog opens and no request is sent, so the list stays empty.
		if (getIntent() != null && getIntent().getStringExtra("OrderId") != null) {
			OrderId = getIntent().getStringExtra("OrderId");
		} else {
			return;
		}
		
		String url = "http://logistics.example/api/order/getline?" + "orderId="
				+ OrderId;
		showDialog(this, "正在获取列表...");
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The dialog is closed first on both the success and the error path, so it
						// never outlives the request.
						dissDialog();
						LogUtil.e(response);
						List<SelectLine> list = new ArrayList<SelectLine>();
						Gson gson = new Gson();
						list = gson.fromJson(response,
								new TypeToken<List<SelectLine>>() {
								}.getType());
						// A null parse (empty body) adds nothing. Results are appended rather than
						// replacing rows, so a second call would add them again.
						if (list != null) lines.addAll(list);
						adapter.notifyDataSetChanged();
						LogUtil.e("list=====" + gson.toJson(list));
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dissDialog();
					}
				});

		mrequestQueue.add(stringRequest);
	}
}
