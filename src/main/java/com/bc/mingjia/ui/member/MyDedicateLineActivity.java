/*
 * Lists the member's saved dedicated lines. onCreate publishes itself as the static instance and
 * binds the adapter to the static lines list. getCollectLines then fetches the lines for the
 * member's company id and replaces the list's contents in place, so the adapter, which holds the
 * same list object, refreshes on notifyDataSetChanged. Nothing is requested when no member is
 * saved.
 */
package com.bc.mingjia.ui.member;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.MyMemberDedicateLineAdapter;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Line;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的专线
 * 
 */
public class MyDedicateLineActivity extends BaseActivity {

	private ListView lvDedicateLine;  
	/**
	 * Overwritten by every onCreate with the newest instance, and nothing in this class clears it.
	 */
	public static MyDedicateLineActivity instance;
	private MyMemberDedicateLineAdapter adapter;
	/**
	 * Shared with the adapter, so it is cleared and refilled rather than reassigned. Because it is
	 * static, lines from an earlier visit stay on screen until the new reply arrives.
	 */
	public static List<Line> lines = new ArrayList<>();
	private TextView tvNoLines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		instance = this;
		setContentView(R.layout.activity_my_dedicate_line);
		initView();
		getCollectLines();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("我的专线");
		tvNoLines = (TextView) findViewById(R.id.tvNoLines);
		lvDedicateLine = (ListView) findViewById(R.id.lvDedicateLine);
		adapter = new MyMemberDedicateLineAdapter(this, lines);
		lvDedicateLine.setAdapter(adapter);
		
	}

	/**
	 * 获取收藏的专线,lines
	 */
	private void getCollectLines() {	
		// Without a saved member no request is made, and the list keeps its previous contents.
		if (Constants.getMember(this)!=null)
		{
			String url = "http://app.freight.example/api/line/my?companyid=" +StringUtils.toURLEncoded(Constants.getMember(this).getId());
			LogUtil.e("url==="+url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							LogUtil.e("==CollectLines===" + json);
							List<Line> list = new ArrayList<Line>();
							// A TypeToken supplies the generic List<Line> type to Gson. The empty
							// ArrayList made just above is replaced by Gson's result.
							list = new Gson().fromJson(json,new TypeToken<List<Line>>() {}.getType());
							lines.clear();
							lines.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						// Failures are ignored, and the list keeps whatever it already held.
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					});
			mrequestQueue.add(stringRequest);
		}
	}
}
