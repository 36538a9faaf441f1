/*
 * Backs the province, city and district pick grids: it holds a list of AddressBase subtypes and
 * draws each entry as one row showing its Value text. getView reuses a recycled row when one is
 * offered and only inflates item_address otherwise. The list is kept by reference, not copied, so
 * edits to it appear after the adapter is told its data changed.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.model.AddressBase;

import java.util.List;

/** 省、市、区选择格子共用：每格显示一个 Value */
public class AddressAdapter<T extends AddressBase> extends BaseAdapter {

	private Context mContext;
	private List<T> mList;

	public AddressAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * Returns the very list the grid draws from, so a caller can read the entry at a tapped
	 * position.
	 */
	public List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
		}
		((TextView) convertView.findViewById(R.id.tvAddress)).setText(mList.get(position).getValue());
		return convertView;
	}
}
