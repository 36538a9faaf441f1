/*
 * Lets the user type a keyword, searches AMap points of interest with it, lists the results, and
 * on a tap stores the chosen place and returns it to the caller. The search button starts an
 * asynchronous PoiSearch, and its callback rebuilds the list from poiItems. The item click reads
 * the same poiItems by position, so the list rows and that field must stay in step. The picked
 * place is saved through Constants, then finish() hands back RESULT_OK with its name and address.
 */
package com.bc.mingjia.gaodeditu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.CityData;
import com.bc.mingjia.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地点选择: searches places by keyword, in every city. The picked place is saved as the send or
 * receive CityData ("CityData" extra: sendcitydata / receivecitydata) and returned in Bundle "bundle"
 * as sendgoodsPlace (name) and sendgoodsAddress (address).
 */
public class GaoDeActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	private EditText keyWord;
	private TextView location_errInfo_text;
	private ListView listView;
	/**
	 * Starts empty so a tap before any search never reads null; each search result replaces it
	 * wholesale.
	 */
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaodeditu);
		initView();
	}

	private void initView() {
		initTopbar();
		tvCenter.setText("选择地点");
		keyWord = (EditText) findViewById(R.id.keyWord);
		location_errInfo_text = (TextView) findViewById(R.id.location_errInfo_text);
		listView = (ListView) findViewById(R.id.listView);
		((Button) findViewById(R.id.displayButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two empty strings leave the search's category and city unset; a new search
				// object is made per click.
				PoiSearch poiSearch = new PoiSearch(GaoDeActivity.this,
						new PoiSearch.Query(keyWord.getText().toString().trim(), "", ""));
				poiSearch.setOnPoiSearchListener(GaoDeActivity.this);
				poiSearch.searchPOIAsyn();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position matches because onPoiSearched built the rows from poiItems in the
				// same order.
				PoiItem item = poiItems.get(position);
				CityData cityData = new CityData();
				cityData.setPoiId(item.getPoiId());
				cityData.setInitAreaCode(item.getAdCode());
				cityData.setIntiCityName(item.getCityName());
				cityData.setInitAreaName(item.getAdName());
				cityData.setTitle(item.getTitle());
				cityData.setSnippet(item.getSnippet());
				// Coordinates are stored as decimal text, e.g. a longitude of 116.39 becomes
				// "116.39".
				cityData.setInitLng(String.valueOf(item.getLatLonPoint().getLongitude()));
				cityData.setInitLat(String.valueOf(item.getLatLonPoint().getLatitude()));
				// Any value other than receivecitydata, including a missing extra, saves the place
				// as send data.
				if ("receivecitydata".equals(getIntent().getStringExtra("CityData"))) {
					Constants.saveReceiveCityData(GaoDeActivity.this, cityData);
				} else {
					Constants.saveSendCityData(GaoDeActivity.this, cityData);
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("sendgoodsPlace", item.getTitle());
				bundle.putString("sendgoodsAddress", item.getSnippet());
				intent.putExtra("bundle", bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A failed search or a null result shows as an empty list instead of keeping the old
		// items, so stale positions cannot be tapped.
		poiItems = rCode == AMapException.CODE_AMAP_SUCCESS && result != null ? result.getPois() : new ArrayList<PoiItem>();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (PoiItem item : poiItems) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", item.getTitle());
			row.put("snippet", item.getSnippet());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.activity_gaodeditu_listview_item,
				new String[] { "title", "snippet" }, new int[] { R.id.titleTextView, R.id.snippetTextView }));
		// The not-found text is always set but is visible only when the list is empty.
		location_errInfo_text.setText("没有找到相关地点");
		location_errInfo_text.setVisibility(poiItems.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
