/*
 * Lists freight lines, first those tied to the signed-in member and then, on request, those of a
 * company name the user types. Both requests are Volley GETs on the queue made in onCreate. Both
 * feed the single lines list that the adapter reads, so the name query clears that list before
 * loading. The member query runs only when Constants.getMember returns a member, and it does
 * nothing on error. The name query runs only after onClick has checked that the trimmed input is
 * not empty.
 */
package com.bc.mingjia.ui.logistics;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.MyLineAdapter;
import com.bc.mingjia.application.Constants;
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

/**
 * 线路查询页面
 */
public class LineInquiryActivity extends BaseActivity implements View.OnClickListener{
	private ListView lvLines;
	private MyLineAdapter adapter;
	private List<Line> lines=new ArrayList<Line>();
	private EditText etCompanyName;//物流公司
	private TextView tvInquiry;//查询

	private String companyName="";
	/**
	 * Set in onCreate to the latest created screen.
	 */
	public static LineInquiryActivity instance=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_line_inquiry);
		initView();
		// Runs after initView because its response writes into the adapter created there.
		getCollectLines();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("线路列表");
		lvLines=(ListView)findViewById(R.id.lvLines);
		adapter=new MyLineAdapter(this, lines);
		lvLines.setAdapter(adapter);
		etCompanyName=(EditText)findViewById(R.id.etCompanyName);
		tvInquiry=(TextView)findViewById(R.id.tvInquiry);
		tvInquiry.setOnClickListener(this);
	}
	
	private void getCollectLines(){
		if(Constants.getMember(this)!=null){
			// The member's id is sent as companyid; with no member nothing is requested, and the
			// list stays empty until a search.
			String url="http://app.freightline.example/api/line/my?companyid="+StringUtils.toURLEncoded(Constants.getMember(this).getId());
			LogUtil.e("url==="+url);
			StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String arg0) {
					LogUtil.e("==CollectLines==="+arg0);
					List<Line> lineList=new ArrayList<Line>();
					Gson gson=new Gson();
					Type type=new TypeToken<List<Line>>(){}.getType();
					lineList=gson.fromJson(arg0, type);
					// A null or empty result leaves both the list and the adapter untouched.
					if(lineList!=null&&lineList.size()!=0){
						// Appends to whatever lines already holds instead of replacing it.
						lines.addAll(lineList);
						adapter.notifyDataSetChanged();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			});
			mrequestQueue.add(stringRequest);
		}
	}

	
	private void QueryLines(){
		// Clearing and redrawing before the request removes the member lines or earlier results at
		// once, so the list is empty while the dialog shows.
		lines.clear();
		adapter.notifyDataSetChanged();
		showDialog(this, "正在查询...");
		String url="http://app.freightline.example/api/line/getbyname?companyName="+StringUtils.toURLEncoded(companyName);
		LogUtil.e("url======"+url);
		StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				dissDialog();
				LogUtil.e("QueryLines======"+arg0);
				List<Line> lineList=new ArrayList<Line>();
				Gson gson=new Gson();
				Type type = new TypeToken<List<Line>>() {}.getType();
				// Gson yields null for an empty body, so the null check keeps addAll from
				// receiving null.
				lineList=gson.fromJson(arg0, type);
				if(lineList!=null)lines.addAll(lineList);
				adapter.notifyDataSetChanged();
				// The keyboard is hidden only on success; the error path just closes the dialog.
				hideKeyBoard();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				dissDialog();
			}
		});
		mrequestQueue.add(stringRequest);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvInquiry:
			// Trimmed first, so input of only spaces counts as empty and shows the prompt instead
			// of querying.
			companyName=etCompanyName.getText().toString().trim();
			if(!StringUtils.isEmpty(companyName)){
				QueryLines();
			}else{
				ToastUtil.showShort(this, "请输入物流公司");
			}
			break;

		default:
			break;
		}
	}
}
