/*
 * Shows the two complaint kinds as plain text rows through an ArrayAdapter over KINDS. The click
 * handler indexes the same array by row position, so the label the user tapped, e.g. 会员投诉 at
 * position 1, is exactly the text VipComplainActivity receives.
 */
package com.bc.mingjia.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.credit.VipComplainActivity;

/**
 * 会员投诉：列出可提交的两类投诉，点一类打开 VipComplainActivity（extra "complain" 为该类）。
 */
public class ComplainListActivity extends BaseActivity {

	/**
	 * Adding an entry here adds both a list row and the value sent for it.
	 */
	private static final String[] KINDS = { "专线投诉", "会员投诉" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_list);
		initTopbar();
		tvCenter.setText("会员投诉");
		ListView lvComplainList = (ListView) findViewById(R.id.lvComplainList);
		lvComplainList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, KINDS));
		lvComplainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ComplainListActivity.this, VipComplainActivity.class);
				intent.putExtra("complain", KINDS[position]);
				startActivity(intent);
			}
		});
	}
}
