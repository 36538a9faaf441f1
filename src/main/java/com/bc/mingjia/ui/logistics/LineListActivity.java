/*
 * Lets the user pick lines that match a route filter and pass them on to a combined inquiry.
 * onCreate reads seven filter extras from the Intent, then getLines fetches matches into lines,
 * which the adapter shares. The selection is kept in two parallel lists, lineIds and position,
 * which are public and reachable through the static instance. Select all fills both lists from
 * lines, a second tap empties them, and each successful load resets them. tvNext joins the chosen
 * ids with semicolons and starts AkeyInquiryActivity with the origin and destination filters.
 */
package com.bc.mingjia.ui.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.LineAdapter;
import com.bc.mingjia.model.Line;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LineListActivity extends BaseActivity implements View.OnClickListener {
	private ListView lvLines;
	private LineAdapter adapter;
	public List<Line> lines = new ArrayList<Line>();
	private TextView tvNoLines;// 暂无符合条件的数据
	private String sp = "";// 2.发货省份
	private String sc = "";// 3.发货城市
	private String sa = "";// 4.发货地区
	private String ap = "";// 5.收货省份
	private String ac = "";// 6.收货城市
	private String aa = "";// 7.收货地区
	private String cn = "";// 8.物流公司名称
	public static LineListActivity instance = null;
	/**
	 * Parallel to position: after select all, entry k is the id of the line at index
	 * position.get(k).
	 */
	public List<String> lineIds = new ArrayList<String>();// 线路id(;分割)
	/**
	 * Row indexes into lines, kept in the same order as lineIds by the select-all branch.
	 */
	public List<Integer> position = new ArrayList<Integer>();

	private TextView tvNext;//下一步
	private RelativeLayout rlSelect;
	private TextView tvSelectAll;//全选
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		instance = this;
		setContentView(R.layout.activity_line_list);
		initView();
		// Must run before getLines, which builds its query from these fields; absent extras keep
		// empty strings.
		getIntent2();
		getLines();

	}

	private void initView() {
		initTopbar();
		tvCenter.setText("线路列表");
		lvLines = (ListView) findViewById(R.id.lvLines);
		adapter = new LineAdapter(this, lines);
		lvLines.setAdapter(adapter);
		tvNoLines = (TextView) findViewById(R.id.tvNoLines);
		tvNext = (TextView)findViewById(R.id.tvNext);
		tvSelectAll = (TextView)findViewById(R.id.tvSelectAll);
		rlSelect = (RelativeLayout)findViewById(R.id.rlSelect);
		tvNext.setOnClickListener(this);
		tvSelectAll.setOnClickListener(this);
	}

	private void getIntent2() {
		if (getIntent() != null) {
			if (getIntent().getStringExtra("sp") != null)
				sp = getIntent().getStringExtra("sp");
			if (getIntent().getStringExtra("sc") != null)
				sc = getIntent().getStringExtra("sc");
			if (getIntent().getStringExtra("sa") != null)
				sa = getIntent().getStringExtra("sa");
			if (getIntent().getStringExtra("ap") != null)
				ap = getIntent().getStringExtra("ap");
			if (getIntent().getStringExtra("ac") != null)
				ac = getIntent().getStringExtra("ac");
			if (getIntent().getStringExtra("aa") != null)
				aa = getIntent().getStringExtra("aa");
			if (getIntent().getStringExtra("cn") != null)
				cn = getIntent().getStringExtra("cn");
		}
	}

	private void getLines() {
		showDialog(LineListActivity.this, "正在获取线路...");
		// All seven filters are URL-encoded and sent every time, with blank ones as empty values.
		String url = "http://app.freightline.example/api/line/get?" + "sp="
				+ StringUtils.toURLEncoded(sp) + "&sc="
				+ StringUtils.toURLEncoded(sc) + "&sa="
				+ StringUtils.toURLEncoded(sa) + "&ap="
				+ StringUtils.toURLEncoded(ap) + "&ac="
				+ StringUtils.toURLEncoded(ac) + "&aa="
				+ StringUtils.toURLEncoded(aa) + "&cn="
				+ StringUtils.toURLEncoded(cn);
		LogUtil.e("url======" + url);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						dissDialog();
						LogUtil.e("lines======" + arg0);
						List<Line> lineList = new ArrayList<Line>();
						Gson gson = new Gson();
						Type type = new TypeToken<List<Line>>() {
						}.getType();
						// Gson gives null for an empty body, which the null check below handles.
						lineList = gson.fromJson(arg0, type);
						 // Selections are cleared on each successful load so no id or index from
						 // an earlier state survives; lines itself is appended to here, not
						 // cleared.
						 position.clear();
						 lineIds.clear();
						 if (lineList != null) lines.addAll(lineList);
						adapter.notifyDataSetChanged();
						LogUtil.e("======lines====" + lines);
						LogUtil.e(adapter.getCount() + "count");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						dissDialog();
						tvNoLines.setVisibility(View.VISIBLE);
						// On failure the selection bar is hidden and the no-data text is shown,
						// since there is nothing to select.
						rlSelect.setVisibility(View.GONE);
					}
				});
		mrequestQueue.add(stringRequest);
	}
	// 是否已全选
	private boolean allSelected = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvNext:
			// This guard also keeps the substring below from running on an empty string, where
			// length minus one would be negative.
			if(lineIds.size()==0){
				ToastUtil.showShort(this, "请选择线路");
			}else{
				String LineIds="";
				for (int i = 0; i < lineIds.size(); i++) {
					LineIds=LineIds+lineIds.get(i)+";";
				}
				// Drops the trailing separator: ids 12 and 15 build "12;15;" and become "12;15".
				LineIds=LineIds.substring(0, LineIds.length()-1);
				Intent intent=new Intent(LineListActivity.this, AkeyInquiryActivity.class);
				intent.putExtra("sp", sp);
				intent.putExtra("sc", sc);
				intent.putExtra("sa", sa);
				intent.putExtra("ap", ap);
				intent.putExtra("ac", ac);
				intent.putExtra("aa", aa);
				// The company filter cn is not forwarded; only the six place fields and the joined
				// ids go to the next screen.
				intent.putExtra("LineIds", LineIds);
				startActivity(intent);
			}
			break;
		case R.id.tvSelectAll:
			if(!allSelected){
				int size = lines.size();
				lineIds.clear();
				position.clear();
				// Rebuilding from scratch drops any earlier picks; with three lines, lineIds gets
				// their three ids and position gets 0, 1, 2.
				for(int i=0;i<size;i++){
					lineIds.add(lines.get(i).getLineId());
					position.add(i);
				}
				// Redraws so the rows reflect the new selection.
				adapter.notifyDataSetChanged();
				allSelected  = true;
			}else{
				lineIds.clear();
				position.clear();
				// Emptying both lists together keeps them the same length.
				adapter.notifyDataSetChanged();
				allSelected  = false;
			}
			break;

		default:
			break;
		}
	}
}
