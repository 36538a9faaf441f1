/*
 * Lists waybill tracking entries, one row per LogDetail, filling the creation date and the note
 * into two text fields of item_logdetail. Rows are recycled, so a passed-in convertView is rebound
 * rather than inflated again. Both fields are set on every call, or a reused row would keep text
 * from an earlier entry.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.model.LogDetail;

import java.util.List;

/** 运单跟踪日志，一行一条：时间与说明 */
public class LogDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<LogDetail> mList;

	public LogDetailAdapter(Context context, List<LogDetail> list) {
		mContext = context;
		mList = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_logdetail, null);
		}
		// Fetched once so that both fields come from the same entry.
		LogDetail logDetail = mList.get(position);
		((TextView) convertView.findViewById(R.id.tvCreateDate)).setText(logDetail.getCreateDate());
		((TextView) convertView.findViewById(R.id.tvNote)).setText(logDetail.getNote());
		return convertView;
	}
}
