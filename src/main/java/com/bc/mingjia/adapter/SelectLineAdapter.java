/*
 * Binds a list of SelectLine quotes to list rows and reuses inflated rows through a Holder kept in
 * each row's tag. getView fills in the contact, company, address, price, timeliness and bid time,
 * and a one-to-five star rating. It also wires the row's select button to open SureOrderActivity
 * with the line id, the price and the OrderId read from SelectLineActivity.instance. The adapter
 * keeps the list by reference, so getCount and getItem read whatever list setmList last stored.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.model.SelectLine;
import com.bc.mingjia.ui.order.SelectLineActivity;
import com.bc.mingjia.ui.order.SureOrderActivity;
import com.bc.mingjia.utils.StringUtils;

import java.util.List;

/**
 * 选择报价  适配器  adapter
 */
public class SelectLineAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. It must not be null, because getCount calls size on it.
	 */
	private List<SelectLine> mList;
	private Context mContext;

	public SelectLineAdapter(Context context, List<SelectLine> list) {
		this.mContext = context;
		this.mList = list;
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
		// The id is just the position, so an id does not follow an item when the list is reordered
		// or replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when no recycled row is passed in. Its views are looked up once
		// and cached in the tag, so a reused row skips every findViewById call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_select_line, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tvCompanyName);
			holder.tvMobile = (TextView) convertView
					.findViewById(R.id.tvMobile);
			holder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
			holder.tvSelect = (TextView) convertView
					.findViewById(R.id.tvSelect);
			holder.tvAdress = (TextView) convertView.findViewById(R.id.tvAdress);
			holder.tvFreight = (TextView) convertView
					.findViewById(R.id.tvFreight);
			holder.tvTimeliness = (TextView) convertView
					.findViewById(R.id.tvTimeliness);
			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tvCreateTime);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
			holder.iv5 = (ImageView) convertView.findViewById(R.id.iv5);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The listener is set again on every bind because a recycled row may now show a different
		// position. The captured final position decides which item's line id and price are sent.
		holder.tvSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, SureOrderActivity.class);
				intent.putExtra("LineId",mList.get(position).getLineId());
				// Reads a static field of SelectLineActivity, so that activity must have set
				// instance before any row is tapped.
				intent.putExtra("OrderId",SelectLineActivity.instance.OrderId);
				intent.putExtra("Freight",mList.get(position).getFreight());
				mContext.startActivity(intent);
			}
		});
		SelectLine item = (SelectLine) getItem(position);

		// A score from 1 to 5 sets that many star icons to orange, for example 3 sets iv1 to iv3.
		// Any other value, including 0, leaves all five grey.
		int star = item.getSynthetic();
		// All five stars are reset to grey first because a recycled row may still show orange
		// stars from the item it showed before.
		holder.iv1.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv2.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv3.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv4.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv5.setBackgroundResource(R.drawable.ic_line_evaluate);
		switch (star) {
		case 1:
			holder.iv1.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		case 2:
			holder.iv1.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv2.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		case 3:
			holder.iv1.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv2.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv3.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		case 4:
			holder.iv1.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv2.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv3.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv4.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		case 5:
			holder.iv1.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv2.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv3.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv4.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv5.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		}

		// Each text field gets an explicit empty string in its else branch, so text from a
		// previous item never stays on a reused row.
		if (!StringUtils.isEmpty(item.getCompanyName())) {
			holder.tvCompanyName.setText(item.getCompanyName());
		} else {
			holder.tvCompanyName.setText("");
		}

		if (!StringUtils.isEmpty(item.getStartContact())) {
			holder.tvName.setText(item.getStartContact());
		} else {
			holder.tvName.setText("");
		}
		if (!StringUtils.isEmpty(item.getStartMobile())) {
			holder.tvMobile.setText(item.getStartMobile() + "");
		} else {
			holder.tvMobile.setText("");
		}
		// Unlike the other fields, an empty phone number hides the view with GONE, so the layout
		// takes up no space for it.
		if (!StringUtils.isEmpty(item.getStartTel())) {
			holder.tvTel.setVisibility(View.VISIBLE);
			holder.tvTel.setText(item.getStartTel() + "");
		}else {
			holder.tvTel.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(item.getStartAddr())) {
			holder.tvAdress.setText(item.getStartAddr());
		} else {
			holder.tvAdress.setText("");
		}
		// The price is always written, with no emptiness check. For example, a freight of 150
		// shows as 出价: ¥150.
		holder.tvFreight.setText("出价: ¥" + item.getFreight());
		if (!StringUtils.isEmpty(item.getTimeliness())) {
			holder.tvTimeliness.setText("时效:" + item.getTimeliness());
		} else {
			holder.tvTimeliness.setText("");
		}
		if (!StringUtils.isEmpty(item.getBidTime())) {
			holder.tvCreateTime.setText("时间:" + item.getBidTime());
		} else {
			holder.tvCreateTime.setText("");
		}
		return convertView;
	}

	public List<SelectLine> getmList() {
		return mList;
	}

	/**
	 * Only replaces the reference. The caller must still call notifyDataSetChanged for the list
	 * view to redraw with the new data.
	 */
	public void setmList(List<SelectLine> mList) {
		this.mList = mList;
	}

	/**
	 * Caches the child views of one row so that binding does not search the view tree again.
	 */
	static class Holder {
		private TextView tvName, tvCompanyName, tvMobile, tvTel, tvSelect,
				tvAdress, tvFreight, tvTimeliness, tvCreateTime;
		ImageView iv1, iv2, iv3, iv4, iv5;
	}

}
