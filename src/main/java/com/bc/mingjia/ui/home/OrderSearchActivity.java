/*
 * Looks up one waybill by number and shows the result. onCreate reads the waybill number and an
 * optional URL prefix from the launching Intent, builds the views, then getOrder sends one Volley
 * GET request. The JSON response is parsed with Gson into a Waybill. Its log entries fill the list
 * through the shared mList and adapter, and its state entries drive showTree, which draws a
 * progress track of two to five stages. initView must run before getOrder because the response
 * callback writes into the views it looks up.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.adapter.LogDetailAdapter;
import com.bc.mingjia.model.LogDetail;
import com.bc.mingjia.model.StateDetail;
import com.bc.mingjia.model.Waybill;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.widget.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView icface;
	/**
	 * Waybill number used as the query value; it stays empty when the Intent carries none, and the
	 * request is then sent with an empty number.
	 */
	private String waybillno = "";// 接收
	private LinearLayout llSearchSuccess, llSearchFail ;
	private ScrollView Scroll;
	private TextView tvResult, tvCompanyName,tvOrderNumber;// 查询结果,快递运单号，快递公司
	private MyListView MyListView;
	private TextView tvRbackTop;
	/**
	 * Backing list shared with adapter; getOrder appends to it and then notifies the adapter, so
	 * the list view shows whatever this list holds.
	 */
	private List<LogDetail> mList = new ArrayList<LogDetail>();
	private LogDetailAdapter adapter;
	private TextView tvCall;// 客服电话
	private TextView tvOne, tvTwo, tvThree, tvFour, tvFive;// 地点
	private ImageView ivCircleOne, ivCircleTwo, ivCircleThree, ivCircleFour,
			ivCircleFive;// 圆点
	private ImageView ivIntOne, ivIntTwo, ivIntThree, ivIntFour, ivIntFive;// 圆圈
	/**
	 * Each stage from the second on is tied to two of the x views (stage 2: x1,x2; stage 3: x3,x4;
	 * stage 4: x5,x6; stage 5: x7,x8), and showTree hides or colors them together with that
	 * stage's y view.
	 */
	private View y1, y2, y3, y4, y5, x1, x2, x3, x4, x5, x6, x7, x8;// 图标
	/**
	 * Replaced wholesale by the list from the parsed Waybill; its size selects which branch of
	 * showTree runs.
	 */
	private List<StateDetail> StateDetails = new ArrayList<StateDetail>();
	private Waybill waybill;
	/**
	 * Prefix of the search URL; the encoded waybill number is appended directly, so any prefix
	 * passed in must end just where the number belongs.
	 */
	private String 	urlBefor="http://app.example/api/waybill/search?waybillno=";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Request queue kept in the field inherited from BaseActivity; getOrder adds its request
		// here.
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_order_search);
		// Both extras are optional; a missing or empty value keeps the field's default.
		if (getIntent() != null)
		{
			if (!StringUtils.isEmpty(getIntent().getStringExtra("waybillno")))
			{
				waybillno = getIntent().getStringExtra("waybillno");
			}
			if(!StringUtils.isEmpty(getIntent().getStringExtra("urlBefor")))
			{
				urlBefor = getIntent().getStringExtra("urlBefor");
			}
		}
		initView();
		getOrder();

	}

	/**
	 * Looks up all views and wires the adapter and click listeners; must run before getOrder
	 * because the response handler uses these fields.
	 */
	private void initView()
	{
		initTopbar();
		tvCenter.setText("查询结果");
		tvRbackTop = (TextView) findViewById(R.id.tvRbackTop);
		tvResult = (TextView) findViewById(R.id.tvResult);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName2);
		tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber2);
		MyListView = (MyListView) findViewById(R.id.MyListView);
		icface = (ImageView) findViewById(R.id.icface);
		llSearchSuccess = (LinearLayout) findViewById(R.id.llSearchSuccess);
		llSearchFail = (LinearLayout) findViewById(R.id.llSearchFail);
		Scroll = (ScrollView) findViewById(R.id.Scroll);
		// The adapter is given mList itself, so later additions show up after notifyDataSetChanged
		// without re-setting the adapter.
		adapter = new LogDetailAdapter(OrderSearchActivity.this, mList);
		MyListView = (MyListView) findViewById(R.id.MyListView);
		MyListView.setAdapter(adapter);
		tvCall = (TextView) findViewById(R.id.tvCall);
		tvCall.setOnClickListener(this);
		tvRbackTop.setOnClickListener(this);
		
		y1 = (View) findViewById(R.id.y1);
		y2 = (View) findViewById(R.id.y2);
		y3 = (View) findViewById(R.id.y3);
		y4 = (View) findViewById(R.id.y4);
		y5 = (View) findViewById(R.id.y5);
		
		x1 = (View) findViewById(R.id.x1);
		x2 = (View) findViewById(R.id.x2);
		x3 = (View) findViewById(R.id.x3);
		x4 = (View) findViewById(R.id.x4);
		x5 = (View) findViewById(R.id.x5);
		x6 = (View) findViewById(R.id.x6);
		x7 = (View) findViewById(R.id.x7);
		x8 = (View) findViewById(R.id.x8);
		
		ivCircleOne = (ImageView) findViewById(R.id.ivCircleOne);
		ivCircleTwo = (ImageView) findViewById(R.id.ivCircleTwo);
		ivCircleThree = (ImageView) findViewById(R.id.ivCircleThree);
		ivCircleFour = (ImageView) findViewById(R.id.ivCircleFour);
		ivCircleFive = (ImageView) findViewById(R.id.ivCircleFive);
		
		ivIntOne = (ImageView) findViewById(R.id.ivIntOne);
		ivIntTwo = (ImageView) findViewById(R.id.ivIntTwo);
		ivIntThree = (ImageView) findViewById(R.id.ivIntThree);
		ivIntFour = (ImageView) findViewById(R.id.ivIntFour);
		ivIntFive = (ImageView) findViewById(R.id.ivIntFive);
		
		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		tvFour = (TextView) findViewById(R.id.tvFour);
		tvFive = (TextView) findViewById(R.id.tvFive);
	}
	


	// 查询订单,使用接口
	private void getOrder()
	{
		// The number is URL-encoded before it is appended so characters such as spaces or '&'
		// cannot break the query string.
		String url = urlBefor + StringUtils.toURLEncoded(waybillno);
		LogUtil.e("url====" + url);
		// The progress dialog stays up until one of the two callbacks calls dissDialog.
		showDialog(this, "正在获取订单...");
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String json)
					{
						// Volley delivers this callback on the main thread, so views can be
						// updated directly here.
						dissDialog();
						LogUtil.e("Order=====" + json);
						// Gson returns null for an empty body, and that case leads to the fail
						// panel below.
						waybill = new Gson().fromJson(json, Waybill.class);
						if (waybill != null)
						{
							llSearchSuccess.setVisibility(View.VISIBLE);
							// The back-to-top button becomes visible only once a result has been
							// shown.
							tvRbackTop.setVisibility(View.VISIBLE);
							// Company name and number are set only when non-empty; otherwise the
							// text from the layout stays.
							if (!StringUtils.isEmpty(waybill.getCompanyName()))
							{
								tvCompanyName.setText(waybill.getCompanyName());
							}
							if (!StringUtils.isEmpty(waybill.getWaybillNo()))
							{
								tvOrderNumber.setText(waybill.getWaybillNo());
							}
							LogUtil.e("LogDetails====" + waybill.getLogDetails());
							if (waybill.getLogDetails() != null)
							{
								// Entries are appended to what mList already holds, then the
								// adapter is told to redraw.
								mList.addAll(waybill.getLogDetails());
								adapter.notifyDataSetChanged();
							}
							if (waybill.getStateDetails() != null)
							{
								// showTree reads the field rather than a parameter, so the field
								// must be assigned before the call.
								StateDetails = waybill.getStateDetails();
								showTree();
							}
						}else{
							llSearchFail.setVisibility(View.VISIBLE);
						}

					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						// On a network or HTTP error only the dialog is dismissed; neither the
						// success nor the fail panel is made visible.
						dissDialog();
					}
				});
		mrequestQueue.add(request);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tvCall:// 联系客服电话
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:10000000000"));
			startActivity(intent);
			break;
		case R.id.tvRbackTop:// 返回顶部
			// Scrolls the whole page back to its top, above the header and the list.
			Scroll.scrollTo(0, 0);
			break;
		}
	}

//	 状态改变,左右选中改变
	private void showTree()
	{	
//		第一步
		if (StateDetails.size() == 2)
		{
			// showTree picks one branch by the exact count of states: for n states it hides the
			// views of stages after n, labels stages 1 to n, and colors each active stage. Counts
			// outside 2 to 5 change nothing. Example: three states with only the first two active
			// hide stages 4 and 5 with x5 to x8, label three stages, and color stages 1 and 2 plus
			// x1 and x2, while stage 3 keeps its layout look.
			ivCircleThree.setVisibility(View.GONE);
			ivCircleFour.setVisibility(View.GONE);
			ivCircleFive.setVisibility(View.GONE);
			ivIntThree.setVisibility(View.GONE);
			ivIntFour.setVisibility(View.GONE);
			ivIntFive.setVisibility(View.GONE);
			
			y3.setVisibility(View.GONE);
			y4.setVisibility(View.GONE);
			y5.setVisibility(View.GONE);
			
			x3.setVisibility(View.GONE);
			x4.setVisibility(View.GONE);
			x5.setVisibility(View.GONE);
			x6.setVisibility(View.GONE);
			x7.setVisibility(View.GONE);
			x8.setVisibility(View.GONE);
			
			tvThree.setVisibility(View.GONE);
			tvFour.setVisibility(View.GONE);
			tvFive.setVisibility(View.GONE);
			
			tvOne.setText(StateDetails.get(0).getState());
			tvTwo.setText(StateDetails.get(1).getState());
			
			if (StateDetails.get(0).getActive())
			{
				// Each stage is colored from its own active flag alone, so an inactive stage
				// between two active ones stays uncolored.
				ivCircleOne.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntOne.setBackgroundResource(R.drawable.ic_int_blue);
				y1.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvOne.setTextColor(Color.parseColor("#3496DA"));
			}
			if (StateDetails.get(1).getActive())
			{
				ivCircleTwo.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntTwo.setBackgroundResource(R.drawable.ic_int_blue);
				y2.setBackgroundColor(Color.parseColor("#3496DA"));
				// Stage 2 colors x1 and x2 along with its own views; stage 1 has no x views of its
				// own.
				x1.setBackgroundColor(Color.parseColor("#3496DA"));
				x2.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvTwo.setTextColor(Color.parseColor("#3496DA"));
			}
			
			
		}
		
//		第二步
		if (StateDetails.size() == 3)
		{
		
			// Three states: stages 4 and 5 go away with x5 to x8, while x3 and x4 stay because
			// they belong to stage 3.
			ivCircleFour.setVisibility(View.GONE);
			ivCircleFive.setVisibility(View.GONE);
			ivIntFour.setVisibility(View.GONE);
			ivIntFive.setVisibility(View.GONE);
			
			y4.setVisibility(View.GONE);
			y5.setVisibility(View.GONE);
			
			
			x5.setVisibility(View.GONE);
			x6.setVisibility(View.GONE);
			x7.setVisibility(View.GONE);
			x8.setVisibility(View.GONE);
			
			tvFour.setVisibility(View.GONE);
			tvFive.setVisibility(View.GONE);
			
			tvOne.setText(StateDetails.get(0).getState());
			tvTwo.setText(StateDetails.get(1).getState());
			tvThree.setText(StateDetails.get(2).getState());
			
			if (StateDetails.get(0).getActive())
			{
				ivCircleOne.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntOne.setBackgroundResource(R.drawable.ic_int_blue);
				y1.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvOne.setTextColor(Color.parseColor("#3496DA"));
			}
			if (StateDetails.get(1).getActive())
			{
				ivCircleTwo.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntTwo.setBackgroundResource(R.drawable.ic_int_blue);
				y2.setBackgroundColor(Color.parseColor("#3496DA"));
				x1.setBackgroundColor(Color.parseColor("#3496DA"));
				x2.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvTwo.setTextColor(Color.parseColor("#3496DA"));
			}
			if (StateDetails.get(2).getActive())
			{
				ivCircleThree.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntThree.setBackgroundResource(R.drawable.ic_int_blue);
				y3.setBackgroundColor(Color.parseColor("#3496DA"));
				x3.setBackgroundColor(Color.parseColor("#3496DA"));
				x4.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvThree.setTextColor(Color.parseColor("#3496DA"));
			}
			
		}
		
		
		
//		第三步
		if (StateDetails.size() == 4)
		{
		
	
			// Four states: only stage 5 and its connectors x7 and x8 are hidden.
			ivCircleFive.setVisibility(View.GONE);
			ivIntFive.setVisibility(View.GONE);
			
			y5.setVisibility(View.GONE);
			
			x7.setVisibility(View.GONE);
			x8.setVisibility(View.GONE);
			
			tvFive.setVisibility(View.GONE);
			
			tvOne.setText(StateDetails.get(0).getState());
			tvTwo.setText(StateDetails.get(1).getState());
			tvThree.setText(StateDetails.get(2).getState());
			tvFour.setText(StateDetails.get(3).getState());
			
			if (StateDetails.get(0).getActive())
			{
				ivCircleOne.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntOne.setBackgroundResource(R.drawable.ic_int_blue);
				y1.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvOne.setTextColor(Color.parseColor("#3496DA"));
			}
			if (StateDetails.get(1).getActive())
			{
				ivCircleTwo.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntTwo.setBackgroundResource(R.drawable.ic_int_blue);
				y2.setBackgroundColor(Color.parseColor("#3496DA"));
				x1.setBackgroundColor(Color.parseColor("#3496DA"));
				x2.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvTwo.setTextColor(Color.parseColor("#3496DA"));
			}
			if (StateDetails.get(2).getActive())
			{
				ivCircleThree.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntThree.setBackgroundResource(R.drawable.ic_int_blue);
				y3.setBackgroundColor(Color.parseColor("#3496DA"));
				x3.setBackgroundColor(Color.parseColor("#3496DA"));
				x4.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvThree.setTextColor(Color.parseColor("#3496DA"));
			}
			if (StateDetails.get(3).getActive())
			{
				ivCircleFour.setBackgroundResource(R.drawable.ic_circle_blue);
				ivIntFour.setBackgroundResource(R.drawable.ic_int_blue);
				y4.setBackgroundColor(Color.parseColor("#3496DA"));
				x5.setBackgroundColor(Color.parseColor("#3496DA"));
				x6.setBackgroundColor(Color.parseColor("#3496DA"));
				
				tvFour.setTextColor(Color.parseColor("#3496DA"));
			}
			
			
			
		}
		
		
		
//		第四步
		if (StateDetails.size() == 5)
		{
				// Five states hide nothing; every stage is labelled and colored by its flag.
				tvOne.setText(StateDetails.get(0).getState());
				tvTwo.setText(StateDetails.get(1).getState());
				tvThree.setText(StateDetails.get(2).getState());
				tvFour.setText(StateDetails.get(3).getState());
				tvFive.setText(StateDetails.get(4).getState());
				
				if (StateDetails.get(0).getActive())
				{
					ivCircleOne.setBackgroundResource(R.drawable.ic_circle_blue);
					ivIntOne.setBackgroundResource(R.drawable.ic_int_blue);
					y1.setBackgroundColor(Color.parseColor("#3496DA"));
					
					tvOne.setTextColor(Color.parseColor("#3496DA"));
				}
				if (StateDetails.get(1).getActive())
				{
					ivCircleTwo.setBackgroundResource(R.drawable.ic_circle_blue);
					ivIntTwo.setBackgroundResource(R.drawable.ic_int_blue);
					y2.setBackgroundColor(Color.parseColor("#3496DA"));
					x1.setBackgroundColor(Color.parseColor("#3496DA"));
					x2.setBackgroundColor(Color.parseColor("#3496DA"));
					
					tvTwo.setTextColor(Color.parseColor("#3496DA"));
				}
				if (StateDetails.get(2).getActive())
				{
					ivCircleThree.setBackgroundResource(R.drawable.ic_circle_blue);
					ivIntThree.setBackgroundResource(R.drawable.ic_int_blue);
					y3.setBackgroundColor(Color.parseColor("#3496DA"));
					x3.setBackgroundColor(Color.parseColor("#3496DA"));
					x4.setBackgroundColor(Color.parseColor("#3496DA"));
					
					tvThree.setTextColor(Color.parseColor("#3496DA"));
				}
				if (StateDetails.get(3).getActive())
				{
					ivCircleFour.setBackgroundResource(R.drawable.ic_circle_blue);
					ivIntFour.setBackgroundResource(R.drawable.ic_int_blue);
					y4.setBackgroundColor(Color.parseColor("#3496DA"));
					x5.setBackgroundColor(Color.parseColor("#3496DA"));
					x6.setBackgroundColor(Color.parseColor("#3496DA"));
					
					tvFour.setTextColor(Color.parseColor("#3496DA"));
				}
				if (StateDetails.get(4).getActive())
				{
					ivCircleFive.setBackgroundResource(R.drawable.ic_circle_blue);
					ivIntFive.setBackgroundResource(R.drawable.ic_int_blue);
					y5.setBackgroundColor(Color.parseColor("#3496DA"));
					x7.setBackgroundColor(Color.parseColor("#3496DA"));
					x8.setBackgroundColor(Color.parseColor("#3496DA"));
					
					tvFive.setTextColor(Color.parseColor("#3496DA"));
				}
				
			}
	}
}
