/*
 * Feeds a list of CarOrder records to a list view, one row per order showing order number,
 * creation time, shipper-to-consignee route and cargo name. getView inflates the row layout once,
 * keeps its four TextViews in a Holder stored as the view's tag, and refills them from the order
 * at that position on every call. The list is held by reference, and nothing here calls
 * notifyDataSetChanged, so the caller refreshes the view after changing or replacing it.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.model.CarOrder;
import com.bc.mingjia.utils.StringUtils;

import java.util.List;

public class CarOrderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied; getCount, getItem and getView all read it, so it must be
	 * non-null.
	 */
	private List<CarOrder> mList;

	public CarOrderAdapter(Context context, List<CarOrder> list) {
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
		// The position doubles as the id, so ids do not follow an order if the list is reordered
		// or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled row already carries its Holder as tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_car_order, null);
			holder = new Holder();
			holder.tvThroughOrderNo = (TextView) convertView
					.findViewById(R.id.tvThroughOrderNo);
			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tvCreateTime);
			holder.tvShipperContact = (TextView) convertView
					.findViewById(R.id.tvShipperContact);
			holder.tvCargoName = (TextView) convertView
					.findViewById(R.id.tvCargoName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field below is rewritten because a recycled row still shows the text of the order
		// it last displayed.
		CarOrder carorder = (CarOrder) getItem(position);
		// Each field is written when its value is non-empty and cleared when it is empty.
		if (!StringUtils.isEmpty(carorder.getThroughOrderNo())) {
			holder.tvThroughOrderNo.setText(carorder.getThroughOrderNo());
		} else {
			holder.tvThroughOrderNo.setText("");
		}
		if (!StringUtils.isEmpty(carorder.getCreateTime())) {
			holder.tvCreateTime.setText(carorder.getCreateTime());
		} else {
			holder.tvCreateTime.setText("");
		}
		// Route shows as "shipper-->consignee", or "shipper-->" when there is no consignee.
		// The route is cleared when the shipper is empty.
		if (!StringUtils.isEmpty(carorder.getShipperContact())) {
			if (!StringUtils.isEmpty(carorder.getConsigneeContact())) {
				holder.tvShipperContact.setText(carorder.getShipperContact()
						+ "-->" + carorder.getConsigneeContact());
			}
			else{
				holder.tvShipperContact.setText(carorder.getShipperContact()
						+ "-->");
			}
		} else {
			holder.tvShipperContact.setText("");
		}
		if (!StringUtils.isEmpty(carorder.getCargoName())) {
			holder.tvCargoName.setText(carorder.getCargoName());
		} else {
			holder.tvCargoName.setText("");
		}
		return convertView;
	}

	public List<CarOrder> getmList() {
		return mList;
	}

	/**
	 * Swaps the list without notifying the view; the caller must refresh afterwards.
	 */
	public void setmList(List<CarOrder> mList) {
		this.mList = mList;
	}

	/**
	 * Caches the row's views so getView skips findViewById on reused rows.
	 */
	static class Holder {
		TextView tvThroughOrderNo;
		TextView tvCreateTime;
		TextView tvShipperContact;
		TextView tvCargoName;
	}
}
