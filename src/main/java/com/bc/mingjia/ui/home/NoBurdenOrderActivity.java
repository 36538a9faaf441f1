/*
 * Lets the user pick a start and a destination address and opens the route list for that pair. The
 * popup's address list is rebuilt from JSON in shared preferences. Each chosen address is written
 * into the TextView that was tapped. On query, both texts are split into three parts each, sent as
 * extras to LineListActivity, and this screen closes.
 */
package com.bc.mingjia.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.model.Address;
import com.bc.mingjia.model.AdressData;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.logistics.LineListActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.SplitUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.bc.mingjia.widget.AddressPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NoBurdenOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Address list handed to each popup; initAddress replaces this empty default with the
	 * deserialized preference value.
	 */
	private List<Address> list = new ArrayList<Address>();
	private TextView tvStartAddress;//起始地
	private TextView tvEndAddress;//目的地
	private TextView etCompanyName;
	private TextView tvQuery;//查询
	private String StartAddress ="";
	private String ArrivalAddress = "";
	private Address address;
	private Context context;
	private AdressData adressData;
	/**
	 * These defaults are overwritten by the split parts on every successful query before any extra
	 * is sent.
	 */
	private String sp ="江苏";//发货省
	private String sc ="无锡";//发货市
	private String sa ="";//发货区
	private String ap ="";//送货省
	private String ac ="";//送货市
	private String aa ="";//送货区
	/**
	 * Nothing in this class reassigns cn, so the extra carries its initial value.
	 */
	private String cn ="";
	private List<String> city;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_no_burden);
		context=this;
		initView();
		initAddress();
	}
	
	/**
	 * Reads the JSON under the "address" key; the TypeToken keeps the generic List<Address> type
	 * for Gson.
	 */
	private void initAddress(){
		String json  = MainApplication.getSharedPreferences().getString("address", "");
		list = new Gson().fromJson(json, new TypeToken<List<Address>>(){}.getType());
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("线路查询");
		
		tvStartAddress = (TextView) findViewById(R.id.tvStartAddress);//起始地
		tvEndAddress = (TextView) findViewById(R.id.tvEndAddress);//目的地
		etCompanyName = (TextView) findViewById(R.id.etCompanyName);
		tvQuery = (TextView) findViewById(R.id.tvQuery);//查询
		tvQuery.setOnClickListener(this);
		tvStartAddress.setOnClickListener(this);
		tvEndAddress.setOnClickListener(this);
		etCompanyName.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvStartAddress:
			showPopupWindow(tvStartAddress);
			break;
		case R.id.tvEndAddress:
			showPopupWindow(tvEndAddress);
			break;
		case R.id.tvQuery:
			StartAddress = tvStartAddress.getText().toString();
			ArrivalAddress = tvEndAddress.getText().toString();
			// Both fields must hold text; otherwise a toast is shown and nothing is split or sent.
			if (StartAddress.equals("") || ArrivalAddress.equals("")) {
				ToastUtil.showShort(this, "请选择起始地或出发地");
				return;
			}
			// Parts 0, 1 and 2 become province, city and area, so each split result must have at
			// least three elements or get throws.
			city = SplitUtils.Split(StartAddress);
			sp = city.get(0);
			sc = city.get(1);
			sa = city.get(2);
			city = SplitUtils.Split(ArrivalAddress);
			ap = city.get(0);
			ac = city.get(1);
			aa = city.get(2);
			LogUtil.e(sp+sc+sa+ap+ac+aa);
			Intent intent = new Intent(this, LineListActivity.class);
			intent.putExtra("sp", sp);
			intent.putExtra("sc", sc);
			intent.putExtra("sa", sa);
			intent.putExtra("ap", ap);
			intent.putExtra("ac", ac);
			intent.putExtra("aa", aa);
			intent.putExtra("cn", cn);
			startActivity(intent);
			// Closing here means pressing back from the route list does not return to this screen.
			finish();

			break;
		default:
			break;
		}
	}
	
	/**
	 * Each popup gets the same list; its callback writes the chosen address into the tapped
	 * TextView, which the query branch later reads.
	 */
	private void showPopupWindow(final TextView tv) {
		AddressPopupWindow popupWindow = new AddressPopupWindow(context, list, new AddressPopupWindow.ClickResultListener() {
			@Override
			public void ClickResult(String address) {
				tv.setText(address);
			}
		});
		popupWindow.showAtLocation(tv, Gravity.NO_GRAVITY, 0, 0);
	}

}
