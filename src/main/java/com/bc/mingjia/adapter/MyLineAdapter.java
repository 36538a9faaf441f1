/*
 * Renders each Line as a list row showing contact, company, route, address and a five-icon rating,
 * without any favourite control. getView reuses inflated rows through a Holder tag and rewrites
 * every field on each bind, since recycled views keep the previous row's state. Tapping the mobile
 * or landline text opens the dialer with that number. Tapping tvSelect opens OrderInternetActivity
 * with the Line as the "Line" extra, then closes LineInquiryActivity through its static instance.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.model.Line;
import com.bc.mingjia.ui.home.OrderInternetActivity;
import com.bc.mingjia.ui.logistics.LineInquiryActivity;
import com.bc.mingjia.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MyLineAdapter extends BaseAdapter {
	private Context mContext;
	private List<Line> mList;

	public MyLineAdapter(Context context, List<Line> list) {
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
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_line, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tvCompanyName);
			holder.tvMobile = (TextView) convertView
					.findViewById(R.id.tvMobile);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.tvDirection = (TextView) convertView
					.findViewById(R.id.tvDirection);
			holder.tvAdress = (TextView) convertView
					.findViewById(R.id.tvAdress);
			holder.tvSelect = (TextView) convertView
					.findViewById(R.id.tvSelect);

			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
			holder.iv5 = (ImageView) convertView.findViewById(R.id.iv5);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The listener is set on every bind so the captured position matches the row currently
		// shown in a recycled view.
		holder.tvSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						OrderInternetActivity.class);
				intent.putExtra("Line", (Serializable) mList.get(position));
				mContext.startActivity(intent);
				// The static instance must be set when this is tapped, because finish is called on
				// it directly.
				LineInquiryActivity.instance.finish();
			}
		});

		// The lookup reads from the current row, so it returns the same view as the cached field.
		holder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);

		holder.tvMobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials whatever string getStartMobile returns. When it is empty the field shows
				// no text, but it can still be tapped.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ mList.get(position).getStartMobile()));
				mContext.startActivity(intent);
			}
		});

		holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
		// Dials the landline. The listener is only reachable when the row has a landline, because
		// otherwise the view is set to GONE below and a gone view takes no clicks.
		holder.tvPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ mList.get(position).getStartTel()));
				mContext.startActivity(intent);
			}
		});

		Line line = (Line) getItem(position);
		// A synthetic value from 1 to 5 colours that many of iv1..iv5 orange, starting at iv1.
		// Other values leave all five grey.
		holder.iv1.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv2.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv3.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv4.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv5.setBackgroundResource(R.drawable.ic_line_evaluate);
		switch (line.getSynthetic()) {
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

		if (!StringUtils.isEmpty(line.getCompanyName())) {
			holder.tvCompanyName.setText(line.getCompanyName());
		} else {
			holder.tvCompanyName.setText("");
		}

		if (!StringUtils.isEmpty(line.getStartContact())) {
			holder.tvName.setText(line.getStartContact());
		} else {
			holder.tvName.setText("");
		}

		if (!StringUtils.isEmpty(line.getStartMobile())) {
			holder.tvMobile.setText(line.getStartMobile() + "");
		} else {
			holder.tvMobile.setText("");
		}

		if (!StringUtils.isEmpty(line.getStartTel())) {
			holder.tvPhone.setVisibility(View.VISIBLE);
			holder.tvPhone.setText(line.getStartTel() + "");
		} else {
			// Hiding the view is the only thing that removes the landline action. The listener
			// above stays attached.
			holder.tvPhone.setVisibility(View.GONE);
		}

		// A city, when present, takes precedence over the province at each end of the route shown
		// in tvDirection.
		String startAddress = StringUtils.isEmpty(line.getStartCity()) ? line
				.getStartProvince() : line.getStartCity();
		String arrivalAddress = StringUtils.isEmpty(line.getArrivalCity()) ? line
				.getArrivalProvince() : line.getArrivalCity();

		holder.tvDirection.setText(startAddress + "-->" + arrivalAddress);

		if (!StringUtils.isEmpty(line.getStartAddr())) {
			holder.tvAdress.setText(line.getStartAddr());
		} else {
			holder.tvAdress.setText("");
		}

		return convertView;
	}

	/**
	 * Holds the row's child views between binds. llCall is declared but this adapter never looks
	 * it up.
	 */
	static class Holder {
		TextView tvName, tvCompanyName, tvPhone, tvMobile, tvSelect,
				tvDirection, tvAdress;
		LinearLayout llCall;
		ImageView iv1, iv2, iv3, iv4, iv5;
	}

	public List<Line> getmList() {
		return mList;
	}

	/**
	 * Replaces the list reference only. A notifyDataSetChanged call from the caller is needed
	 * before the change appears.
	 */
	public void setmList(List<Line> mList) {
		this.mList = mList;
	}
}
