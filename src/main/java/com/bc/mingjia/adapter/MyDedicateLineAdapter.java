/*
 * Renders each Line as a list row showing contact, company, phone numbers, route, address and a
 * five-icon rating, plus three actions: dial the start mobile, open OrderInternetActivity with the
 * Line as the "Line" extra, or send a favourite request. getView reuses inflated rows through a
 * Holder tag and rewrites every field on each bind, because a recycled view still holds the
 * previous row's text, icons and visibility. Favourite state lives in the static
 * DedicateCreditListActivity.collection, keyed by list position. Collection adds a position there
 * after a successful reply and then calls notifyDataSetChanged, so the next getView pass draws the
 * filled icon.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Line;
import com.bc.mingjia.ui.home.OrderInternetActivity;
import com.bc.mingjia.ui.logistics.DedicateCreditListActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDedicateLineAdapter extends BaseAdapter {
	private Context mContext;
	private List<Line> mList;
	private RequestQueue requestQueue;
	/**
	 * Loaded once in the constructor and shared by every row. setCompoundDrawables draws a
	 * drawable only within the bounds already set on it, so each icon is sized here to its minimum
	 * width and height.
	 */
	private Drawable collection, no_collection;

	public MyDedicateLineAdapter(Context context, List<Line> list) {
		this.mContext = context;
		this.mList = list;
		// A single queue per adapter carries every favourite request sent from its rows.
		requestQueue = Volley.newRequestQueue(context);

		no_collection = context.getResources().getDrawable(
				R.drawable.ic_line_no_collection);
		no_collection.setBounds(0, 0, no_collection.getMinimumWidth(),
				no_collection.getMinimumHeight());
		collection = context.getResources().getDrawable(
				R.drawable.ic_line_collection);
		collection.setBounds(0, 0, collection.getMinimumWidth(),
				collection.getMinimumHeight());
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
		// The id is the position itself, not any identifier of the Line.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_dedicate_line, null);

			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tvCompanyName);
			holder.tvMobile = (TextView) convertView
					.findViewById(R.id.tvMobile);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.tvSelect = (TextView) convertView
					.findViewById(R.id.tvSelect);
			holder.tvDirection = (TextView) convertView
					.findViewById(R.id.tvDirection);
			holder.tvAdress = (TextView) convertView
					.findViewById(R.id.tvAdress);

			holder.tvOrder = (TextView) convertView.findViewById(R.id.tvOrder);
			holder.tvCollection = (TextView) convertView
					.findViewById(R.id.tvCollection);
			holder.llCall = (LinearLayout) convertView
					.findViewById(R.id.llCall);

			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
			holder.iv5 = (ImageView) convertView.findViewById(R.id.iv5);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Listeners are attached again on every bind, not only when the row is first inflated, so
		// the captured position always belongs to the row now shown rather than to whatever row
		// the recycled view held before.
		holder.llCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ mList.get(position).getStartMobile()));
				mContext.startActivity(intent);
			}
		});

		holder.tvOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						OrderInternetActivity.class);
				intent.putExtra("Line", (Serializable) mList.get(position));
				mContext.startActivity(intent);
				// After starting the order screen, the list screen is closed through its static
				// instance, which must be set when the button is tapped.
				DedicateCreditListActivity.instance.finish();
			}
		});
		
		holder.tvCollection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Collection(mList.get(position), position);
			}
		});

		Line line = (Line) getItem(position);

		// A synthetic value from 1 to 5 colours that many of iv1..iv5 orange, starting at iv1. Any
		// other value leaves all five grey.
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
			// The else branches clear the text so a recycled row never shows the previous line's
			// value.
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
			// Without a landline the phone field is removed from the layout, not just emptied, and
			// is made visible again when a later line has one.
			holder.tvPhone.setVisibility(View.GONE);
		}
		
		// The icon depends only on whether this position is in the shared set, so the set has to
		// be indexed the same way as mList.
		if (DedicateCreditListActivity.collection.contains(position)) {
			holder.tvCollection.setCompoundDrawables(null, collection, null, null);
		}else{
			holder.tvCollection.setCompoundDrawables(null, no_collection, null, null);
		}

		// A city, when present, takes precedence over the province at each end. For example, with
		// an empty start city and a non-empty arrival city, the text reads "<start
		// province>--><arrival city>".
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
	 * Caches the row's child views so findViewById runs once per inflated row, not once per bind.
	 */
	static class Holder {
		TextView tvName, tvCompanyName, tvPhone, tvMobile, tvSelect,
				tvDirection, tvAdress, tvOrder, tvCollection;
		LinearLayout llCall;
		ImageView iv1, iv2, iv3, iv4, iv5;
	}

	public List<Line> getmList() {
		return mList;
	}

	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setmList(List<Line> mList) {
		this.mList = mList;
	}
	
	/**
	 * Sends a GET with the current member's id and the line's id, both URL-encoded, and shows the
	 * reply's Message as a toast. The position is captured at tap time and is what gets stored on
	 * success.
	 */
	private void Collection(Line line, final int position) {
		String url = "http://app.example/api/line/fav?companyId=" + StringUtils.toURLEncoded(Constants.getMember(mContext).getId()) + "&lineId=" + StringUtils.toURLEncoded(line.getLineId());
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String json) {
				LogUtil.e(json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					ToastUtil.showShort(mContext, jsonObject.getString("Message"));
					// The row is marked only when the reply's Code is 1.
					// notifyDataSetChanged then redraws its icon from the collection.
					if (jsonObject.getInt("Code") == 1) {
						DedicateCreditListActivity.collection.add(position);
					}
					
					// The refresh happens whatever the Code, so every row is redrawn after any
					// reply that parses.
					notifyDataSetChanged();
				} catch (JSONException e) {
					// A body that is not JSON, or that lacks Message or Code, ends here with no
					// toast or refresh. A missing Message also stops Code from being read.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		requestQueue.add(stringRequest);
	}
}
