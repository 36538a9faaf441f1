/*
 * Runs the user center tab: a grid of eight shortcuts plus profile, message, order, wallet and
 * order-status rows, each click starting another screen. Most targets first check
 * Constants.getMember and open LoginActivity instead when no member is stored; in the grid, the
 * invited-friends cell and the last three cells skip that check. getMemberInfo fetches the
 * member's company over Volley on create and on each resume while a member is stored, shows its
 * name and mobile, and saves them back into the stored Member. Logging off resets the two labels,
 * saves a null member and stops JPush.
 */
package com.bc.mingjia.ui.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.message.MyMessageActivity;
import com.bc.mingjia.model.Member;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.home.MyWalletActivity;
import com.bc.mingjia.ui.member.ComplainListActivity;
import com.bc.mingjia.ui.member.CustomerServiceActivity;
import com.bc.mingjia.ui.member.InvitedFriendActivity;
import com.bc.mingjia.ui.member.LoginActivity;
import com.bc.mingjia.ui.member.MemberInfoActivity;
import com.bc.mingjia.ui.member.MyDedicateLineActivity;
import com.bc.mingjia.ui.order.AllOrderInCarActivity;
import com.bc.mingjia.ui.order.MyOrderActivity;
import com.bc.mingjia.ui.order.MyOrderAllActivity;
import com.bc.mingjia.ui.order.MyOrderObligationActivity;
import com.bc.mingjia.ui.order.MyOrderToEvaluateActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.MainActivityUtils;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class MeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	private MyGridView gridView;
	/**
	 * Backing rows for the grid, one map per cell keyed by "image" and "name"; getData fills and
	 * returns this same list, so it must exist before the adapter is built.
	 */
	private List<Map<String,Object>> dataList;
	private SimpleAdapter adapter;
	private ScrollView scrollView;
	private RelativeLayout rlMemberInfo;
	private RelativeLayout rlMyOrder;
	private RelativeLayout rlMyMessage;
	private RelativeLayout rlMyWallet;
	private LinearLayout waitpayBtn;              // 待付款
	private LinearLayout waitsendgoodsBtn;    // 待评价
	/**
	 * Clicking it opens MyOrderAllActivity once a member is stored.
	 */
	private LinearLayout waitSureBtn;                        // 待确认
	/**
	 * Even with a stored member, clicking it only shows the not-yet-available toast.
	 */
	private LinearLayout finishBtn;                                   // 已完成
	private TextView tvLogOff;                                             // 退出登录
	private TextView tvMobile;
	private TextView tvMemberName;                               // 会员名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获得请求队列对象
		mrequestQueue = Volley.newRequestQueue(MeActivity.this);
		
		setContentView(R.layout.activity_me);
		initView();
		// onResume always follows onCreate and calls getMemberInfo again, so a fresh start with a
		// stored member queues two requests.
		getMemberInfo();
	}
	
	@Override
	protected void onResume() {
		// Returns the page to the top each time the tab comes back into view.
		scrollView.smoothScrollTo(0, 0);
		super.onResume();
		
		LogUtil.e("MeActivity========onResume");
		// Sets the static MeActivity flag in MainActivityUtils to false on every resume, then logs
		// it.
		MainActivityUtils.MeActivity = false;
		LogUtil.e(MainActivityUtils.MeActivity);
		// Refreshes the name and mobile whenever the tab resumes with a stored member, e.g. after
		// returning from another screen.
		if(Constants.getMember(MeActivity.this) != null) {
			getMemberInfo();
		}
	}
	
	private void initView() {
		initTopbar();
		tvCenter.setText("用户中心");
		ivback.setVisibility(View.GONE);
		
		gridView = (MyGridView) findViewById(R.id.gridView);
        dataList = new ArrayList<Map<String, Object>>();  
        // The keys "image" and "name" bind each map's icon id to R.id.image and its caption to
        // R.id.name in item_gridview.
        adapter = new SimpleAdapter(this, getData(), R.layout.item_gridview,
				new String[] { "image", "name" },
				new int[] { R.id.image,R.id.name }
		);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.requestChildFocus(null, null);
        rlMemberInfo = (RelativeLayout) findViewById(R.id.rlMemberInfo);
        rlMyMessage = (RelativeLayout) findViewById(R.id.rlMyMessage);
        rlMyOrder = (RelativeLayout) findViewById(R.id.rlMyOrder);
        rlMyWallet = (RelativeLayout) findViewById(R.id.rlMyWallet);
        tvLogOff = (TextView) findViewById(R.id.tvLogOff);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvMemberName = (TextView) findViewById(R.id.tvMemberName);
        waitpayBtn = (LinearLayout) findViewById(R.id.waitpayBtn);
        waitsendgoodsBtn = (LinearLayout) findViewById(R.id.waitsendgoodsBtn);
        waitSureBtn = (LinearLayout) findViewById(R.id.waitSureBtn);
        finishBtn = (LinearLayout) findViewById(R.id.finishBtn);
        
        
        rlMemberInfo.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        rlMyMessage.setOnClickListener(this);
        rlMyWallet.setOnClickListener(this);
        waitpayBtn.setOnClickListener(this);
        waitsendgoodsBtn.setOnClickListener(this);
        waitSureBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        tvLogOff.setOnClickListener(this);
	}
	
	// 动态增加gridview中的数据 
	private List<Map<String, Object>> getData() {
		
		// iconId and iconName are parallel: index i gives cell i its icon and caption, and that
		// index is the position onItemClick switches on, so both arrays and the switch must be
		// reordered together. image_me_14 serves both cell 3 and cell 5.
		int[] iconId = { 
				R.drawable.image_me_17,
				R.drawable.image_me_12,
				R.drawable.image_me_13,
				R.drawable.image_me_14,
				R.drawable.image_me_16,
				R.drawable.image_me_14,
				R.drawable.image_me_11,
				R.drawable.image_me_10
				};
		String[] iconName = { 
				"客户服务", 
				"我的专线", 
				"已邀好友", 
				"会员投诉", 
				"整车订单", 
				"我的评论", 
				"我的分享", 
				"收货地址" 
				};
		// Appends rather than replaces, so a second call would double the cells; it runs once from
		// initView. Example: i = 4 adds {image: image_me_16, name: 整车订单}.
		for (int i = 0; i < iconId.length; i++) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("image", iconId[i]);
		map.put("name", iconName[i]);
		dataList.add(map);
	}
	return dataList;
}
	
	/**
	 * position is the cell index from getData; e.g. the fifth cell gives position 4, which opens
	 * AllOrderInCarActivity for a stored member or LoginActivity otherwise.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent();
		switch (position) {
		case 0:      // 客户服务
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				// This break leaves the whole switch, so with no stored member only LoginActivity
				// starts; every guarded case below follows the same pattern.
				break;
			}
			
			intent = new Intent(MeActivity.this, CustomerServiceActivity.class);
			startActivity(intent);
			break;
		case 1:      // 我的专线
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, MyDedicateLineActivity.class);
			startActivity(intent);
			break;
		case 2:      // 已邀好友
			// No login check here: InvitedFriendActivity opens even with no stored member.
			intent = new Intent(MeActivity.this, InvitedFriendActivity.class);
			startActivity(intent);
			break;
		case 3:      // 会员投诉
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, ComplainListActivity.class);
			startActivity(intent);
			break;
		case 4:      // 整车订单
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, AllOrderInCarActivity.class);
			startActivity(intent);
			break;
		case 5:      // 我的评论
			// Cells 5 to 7 only show a not-yet-available toast, whatever the login state.
			Toast.makeText(MeActivity.this, "该功能暂未开放，敬请期待！", Toast.LENGTH_SHORT).show(); 
			break;
		case 6:      // 我的分享
			Toast.makeText(MeActivity.this, "该功能暂未开放，敬请期待！", Toast.LENGTH_SHORT).show(); 
			break;
		case 7:      // 收货地址
			Toast.makeText(MeActivity.this, "该功能暂未开放，敬请期待！", Toast.LENGTH_SHORT).show(); 
			break;
			
		default:
			break;
		}
	}

	/**
	 * Dispatches on the view ids wired in initView; every case except tvLogOff needs a stored
	 * member and otherwise opens LoginActivity.
	 */
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rlMemberInfo:      // 会员信息
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, MemberInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.rlMyMessage:        // 我的消息
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, MyMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.rlMyOrder:       // 我的订单
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, MyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.waitpayBtn:           // 待付款
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, MyOrderObligationActivity.class);
			startActivity(intent);
			break;
		case R.id.waitsendgoodsBtn:      // 待评价
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, MyOrderToEvaluateActivity.class);
			startActivity(intent);
			break;
		case R.id.waitSureBtn:        // 所有订单
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, MyOrderAllActivity.class);
			startActivity(intent);
			break;
		case R.id.finishBtn:                       // 已完成
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			Toast.makeText(MeActivity.this, "该功能暂未开放，敬请期待！", Toast.LENGTH_SHORT).show(); 
			break;
		case R.id.rlMyWallet:        // 我的钱包
			if(Constants.getMember(MeActivity.this) == null) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			
			intent = new Intent(MeActivity.this, MyWalletActivity.class);
			startActivity(intent);
			break;
		case R.id.tvLogOff:            // 退出登录
			tvMemberName.setText("未知,请登录");
			tvMobile.setText("");
			// Clears the stored member by saving null, after the labels were reset to the
			// logged-out text.
			Constants.saveMember(MeActivity.this, null);
			ToastUtil.showShort(MeActivity.this, "退出登录成功");
			// Stops JPush notifications for this device as part of logging off.
			JPushInterface.stopPush(MeActivity.this);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Does nothing without a stored member; otherwise sends a GET for the member's company, with
	 * the id URL-encoded into the companyid parameter, and handles the reply asynchronously.
	 */
	private void getMemberInfo() {
		
		if(Constants.getMember(MeActivity.this) != null) {
			String url = "https://app.logistics.example/api/account/getcompany?companyid=" + StringUtils.toURLEncoded(Constants.getMember(MeActivity.this).getId());
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							
							LogUtil.e(response);
							
							try {
								// getString throws JSONException when a key is absent and the
								// steps run in order: if Mobile is missing, the company name is
								// already shown, the mobile label keeps its old text and the
								// stored member is not updated.
								JSONObject obj = new JSONObject(response);
								tvMemberName.setText(obj.getString("CompanyName"));
								tvMobile.setText(obj.getString("Mobile"));
								
								// Re-reads the stored member when the reply arrives, overwrites
								// its company id, name and mobile from the response, then saves
								// it.
								Member member = new Constants().getMember(MeActivity.this);
								member.setCompanyId(obj.getString("CompanyId"));
								member.setCompanyName(obj.getString("CompanyName"));
								member.setMobile(obj.getString("Mobile"));
								Constants.saveMember(MeActivity.this, member);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							
						}
					});
			// Volley delivers the listener on the main thread, so onResponse can set the TextViews
			// directly.
			mrequestQueue.add(stringRequest);
		}
	}
}
