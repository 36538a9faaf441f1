/*
 * Shows rows of company route listings, where each row is a Map from text keys to values, in the
 * tiem_homelist layout. getView inflates a row once, keeps its six TextViews in a ViewHolder tag,
 * and on every call copies six map entries into them: CompanyName, StartCity, ArrivalProvince,
 * StartContact, StartMobile and StartAddr. The list is held by reference, so changes to it show
 * only after the view is refreshed.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.mingjia.R;

import java.util.List;
import java.util.Map;

public class HomeListAdapter extends BaseAdapter {
	 
	// 填充数据的list
	private List<Map<String, Object>> data;
	// 上下文
	private Context context;
	 
	public HomeListAdapter(Context context, 
			List<Map<String, Object>> data) {
		this.context = context;
		// Kept by reference and must be non-null, since getCount reads its size.
		this.data = data;
	}
 
	@Override
	public int getCount() {
		return data.size();
	}
 
	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}
 
	@Override
	 
	public long getItemId(int position) {
		// Returns the position itself as the id.
		return position;
	}
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tiem_homelist, null);
			// 公司名称
			viewHolder.CompanyNameTextView= (TextView) convertView
					.findViewById(R.id.companyId);
			 viewHolder.StartCityTextView = (TextView) convertView.findViewById(R.id.StartCity);
			 viewHolder.ArrivalCityTextView=(TextView) convertView.findViewById(R.id.ArrivalCity);
			viewHolder.PersonNameTextView=(TextView) convertView.findViewById(R.id.PersonName);
			viewHolder.PersonPhoneTextView = (TextView) convertView
					.findViewById(R.id.PersonPhone);
			viewHolder.CompanyAddrTextView = (TextView) convertView
					.findViewById(R.id.CompanyAddr);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each value is cast to CharSequence, so a map value of another type throws
		// ClassCastException; a missing key gives null, which TextView shows as empty text.
		viewHolder.CompanyNameTextView.setText((CharSequence) data.get(position).get("CompanyName"));
		viewHolder.StartCityTextView.setText((CharSequence) data.get(position).get("StartCity"));
		viewHolder.ArrivalCityTextView.setText((CharSequence) data.get(position).get("ArrivalProvince"));
		viewHolder.PersonNameTextView.setText((CharSequence) data.get(position).get("StartContact"));
		viewHolder.PersonPhoneTextView.setText((CharSequence) data.get(position).get("StartMobile"));
		viewHolder.CompanyAddrTextView.setText((CharSequence) data.get(position).get("StartAddr"));
		return convertView;
	}
	 
	/**
	 * An inner, non-static class, so each holder keeps a reference to its adapter; it only caches
	 * the row's views.
	 */
	class ViewHolder {
	 
		public TextView CompanyNameTextView;
		 
		 public TextView StartCityTextView,ArrivalCityTextView,PersonNameTextView;
		public TextView PersonPhoneTextView;
		public TextView CompanyAddrTextView;
	 
	}
}
