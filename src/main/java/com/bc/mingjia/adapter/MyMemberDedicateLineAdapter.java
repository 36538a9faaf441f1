/*
 * Shows a member's saved freight lines as list rows, and lets the user order on, call or unsave
 * each one. getView fills a recycled row through a Holder and attaches click handlers bound to
 * that row's position. The order button opens OrderInternetActivity with the Line, the call area
 * opens the dialer, and the cancel button goes to CancelCollection. CancelCollection sends a
 * Volley GET, removes the Line from MyDedicateLineActivity.lines when the server reports success,
 * and refreshes the list.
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
import com.bc.mingjia.ui.member.MyDedicateLineActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 收藏专线
public class MyMemberDedicateLineAdapter extends BaseAdapter {

	private Context mContext;
	private Drawable collection;
	private Drawable no_collection;
	private List<Line> mList;
	/**
	 * One queue is created per adapter in the constructor, and every unsave request from its rows
	 * goes through it.
	 */
	private RequestQueue requestQueue;

	/**
	 * The list is kept as given, not copied. The context is used to inflate rows, start
	 * activities, show toasts and build the request queue.
	 */
	public MyMemberDedicateLineAdapter(Context context, List<Line> list) {
		this.mContext = context;
		this.mList = list;
		requestQueue = Volley.newRequestQueue(context);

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
		// Row ids are just positions, so an id is not stable once items are removed.
		return position;
	}

	/**
	 * Views are recycled, so every field and listener is set again on each call; otherwise a
	 * reused row would show or act on a previous item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the layout params of the item's root view.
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
			holder.tvAdress = (TextView) convertView.findViewById(R.id.tvAdress);

			holder.tvOrder = (TextView) convertView.findViewById(R.id.tvOrder);
			holder.tvCollection = (TextView) convertView
					.findViewById(R.id.tvCollection);

			holder.llCall = (LinearLayout) convertView.findViewById(R.id.llCall);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
			holder.iv5 = (ImageView) convertView.findViewById(R.id.iv5);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The listeners capture the final position, so they read mList at click time; this is why
		// they must be replaced for each bind.
		holder.tvOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intentDedicate = new Intent(mContext, OrderInternetActivity.class);
				// The Line is passed under the extra key "Line" as a Serializable, which
				// OrderInternetActivity reads back.
				intentDedicate.putExtra("Line",(Serializable)mList.get(position));
				mContext.startActivity(intentDedicate);
			}
		});
		holder.tvCollection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CancelCollection(mList.get(position), position);
			}
		});
		holder.llCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialer opens with the start contact's mobile already filled in; ACTION_DIAL
				// does not place the call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ mList.get(position).getStartMobile()));
				mContext.startActivity(intent);
			}
		});
		
		Line line = (Line) getItem(position);
		//用户评价
		int num = line.getSynthetic();
		// All five stars are reset to the plain icon first, so a recycled row cannot keep orange
		// stars from an earlier item.
		holder.iv1.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv2.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv3.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv4.setBackgroundResource(R.drawable.ic_line_evaluate);
		holder.iv5.setBackgroundResource(R.drawable.ic_line_evaluate);
		// The cases fill stars from the left. For example, 3 makes iv1 to iv3 orange and leaves
		// iv4 and iv5 plain. Any value outside 1 to 5, such as 0, leaves all five plain.
		switch (num) {
		case 5:
			holder.iv1
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv2
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv3
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv4
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv5
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		case 4:
			holder.iv1
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv2
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv3
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv4
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		case 3:
			holder.iv1
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv2
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv3
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		case 2:
			holder.iv1
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			holder.iv2
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		case 1:
			holder.iv1
					.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			break;
		default:
			break;
		}
		if(!StringUtils.isEmpty(line.getCompanyName())){
			holder.tvCompanyName.setText(line.getCompanyName());
		} else {
			// Empty text is set explicitly so a recycled row does not show the previous item's
			// company.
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
			// The landline field is hidden instead of being cleared, so no blank line shows in the
			// layout.
			holder.tvPhone.setVisibility(View.GONE);
		}
		holder.tvCollection.setText("取消");
		// The direction is shown only when both cities are present, for example "A-->B". Otherwise
		// it is cleared.
		if (!StringUtils.isEmpty(line.getStartCity())&&!StringUtils.isEmpty(line.getArrivalCity())) {
			holder.tvDirection.setText(line.getStartCity() + "-->" + line.getArrivalCity());
		} else {
			holder.tvDirection.setText("");
		}
		if (!StringUtils.isEmpty(line.getStartAddr())) {
			holder.tvAdress.setText(line.getStartAddr());
		} else {
			holder.tvAdress.setText("");
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	static class Holder {
		TextView tvName; // 当地联系人
		TextView tvCompanyName; // 当地物流公司名称
		TextView tvMobile; // 当地联系人手机
		TextView tvPhone; // 当地公司电话
		TextView tvSelect;
		TextView tvDirection; // 专线方向
		TextView tvAdress; // 当地地址
		
		LinearLayout llCall; // 电话
		TextView tvOrder; // 下单
		TextView tvCollection; // 收藏
		ImageView iv1; // 星级 1
		ImageView iv2; // 星级 2
		ImageView iv3; // 星级 3
		ImageView iv4; // 星级 4
		ImageView iv5; // 星级 5
	}

	public List<Line> getmList() {
		return mList;
	}

	/**
	 * Swapping the list does not refresh the view; the caller must call notifyDataSetChanged.
	 */
	public void setmList(List<Line> mList) {
		this.mList = mList;
	}

	/**
	 * 取消收藏
	 * 
	 * @param itemLine
	 *            专线
	 * @param position
	 *            集合里的位置
	 */
	private void CancelCollection(final Line itemLine,int position) {
		// The endpoint name is joined with the query into a GET URL, and StringRequest with no
		// method given uses GET.
		String methodString = "line/unfav";
		// Both ids are URL-encoded, and companyId is the logged-in member's id.
		String params = "companyId="
				+ StringUtils.toURLEncoded(Constants.getMember(mContext)
						.getId())
				+ "&"
				+ "lineId="
				+ StringUtils.toURLEncoded(itemLine.getLineId());
		String url = "http://app.logistics.example/api/" + methodString + "?" + params;
		StringRequest sRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.e(response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							ToastUtil.showShort(mContext, jsonObject.getString("Message"));
							// Only Code 1 removes the Line, and the server's Message is shown as a
							// toast in every case.
							if (jsonObject.getInt("Code") == 1) {
								MyDedicateLineActivity.lines.remove(itemLine);
							}
							// The list is refreshed whatever Code was returned, so a failure
							// simply redraws the same rows.
							notifyDataSetChanged();
						} catch (JSONException e) {
							// If the response is not valid JSON, nothing is removed and no refresh
							// happens.
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		// Volley delivers the response on the main thread, so the listener can safely touch the UI
		// and the adapter.
		requestQueue.add(sRequest);
	}
}
