/*
 * Sets up the address-search layout with its top-bar title and binds the AutoCompleteTextView. No
 * adapter or listener is attached in this code.
 */
package com.bc.mingjia.ui.home;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCityActivity  extends BaseActivity{
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	private AutoCompleteTextView selectcity;//城市名
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.search_city_activity);
		initView();
	}

	private void initView() {
		
		initTopbar();
		tvCenter.setText("地址信息");
		
		selectcity=(AutoCompleteTextView)findViewById(R.id.selectcity);
		
		
	}
	
	
	
}
