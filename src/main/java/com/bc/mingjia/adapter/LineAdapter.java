/*
 * Lists transport lines with company, contact, mobile and landline numbers, route, address and a
 * one-to-five star rating, and lets the user tick lines and dial their contacts. Ticked rows are
 * not stored here: the select button adds or removes the row's position and line id in the
 * position and lineIds collections of LineListActivity.instance, and getView reads that same
 * position collection to pick the checked or unchecked icon, so that activity instance must exist
 * before any row is shown or tapped. Tapping the mobile number registers a call-state listener and
 * opens the dialer; when the dialled call goes off-hook, the listener unregisters itself and sends
 * one HTTP request carrying the member's company id.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Line;
import com.bc.mingjia.ui.logistics.LineListActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class LineAdapter extends BaseAdapter {

	private Context mContext;
	private List<Line> mList;

	private Drawable checked;
	private Drawable unchecked;
	// The one listener waiting for a dialled call: a new tap replaces it, so taps do not add up.
	private static PhoneStateListener callListener;

	public LineAdapter(Context context, List<Line> list) {
		mContext = context;
		mList = list;

		// Bounds are set once here because setCompoundDrawables draws a drawable at the bounds it
		// already has; both drawables are shared by every row.
		unchecked = context.getResources().getDrawable(R.drawable.ic_line_check);
		unchecked.setBounds(0, 0, unchecked.getMinimumWidth(), unchecked.getMinimumHeight());
		checked = context.getResources().getDrawable(R.drawable.ic_line_checked);
		checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_line, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
			holder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.iv1 = (ImageView)convertView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView)convertView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView)convertView.findViewById(R.id.iv3);
			holder.iv4 = (ImageView)convertView.findViewById(R.id.iv4);
			holder.iv5 = (ImageView)convertView.findViewById(R.id.iv5);
			holder.tvSelect = (TextView) convertView.findViewById(R.id.tvSelect);
			holder.tvSelect.setTag(position);
			holder.tvDirection = (TextView) convertView.findViewById(R.id.tvDirection);
			holder.tvAdress = (TextView) convertView.findViewById(R.id.tvAdress);
			holder.llCall=(LinearLayout)convertView.findViewById(R.id.llCall);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		//拨打手机号码
		holder.tvMobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final TelephonyManager tm=(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (callListener != null) {
					tm.listen(callListener, PhoneStateListener.LISTEN_NONE);
				}
				// ringing belongs to each new listener and starts false, so an off-hook state with
				// no ringing before it is taken as the outgoing call.
				tm.listen(callListener = new PhoneStateListener(){
					boolean ringing;

					@Override
					public void onCallStateChanged(int state, String incomingNumber) {
						super.onCallStateChanged(state, incomingNumber);
						switch (state) {
						case TelephonyManager.CALL_STATE_IDLE://空闲，正常状态下，挂机之后会进入此状态
							ringing = false;
							break;
						case TelephonyManager.CALL_STATE_RINGING://摇铃，来电
							ringing = true;
							break;
						case TelephonyManager.CALL_STATE_OFFHOOK://接听
							// An answered incoming call is not the dialled one and is not reported.
							if (ringing) {
								break;
							}
							// The listener removes itself on the first outgoing off-hook, so one
							// dial sends the request at most once.
							tm.listen(this, PhoneStateListener.LISTEN_NONE);
							// Constants.getMember(mContext) must return a member at this point,
							// since its company id is read when the call goes off-hook.
							String sendSmsUrl="http://app.example/common/Sms?companyId="+Constants.getMember(mContext).getCompanyId()+"&target=13800000000";
							OkHttpClient okHttpClient = new OkHttpClient();
							Request sendRequest=new Request.Builder().url(sendSmsUrl).build();
							// enqueue runs the request on OkHttp's own threads, so the phone-state
							// callback does not wait; the response body is read to the end and its
							// content is not used.
							okHttpClient.newCall(sendRequest).enqueue(new Callback() {
								@Override
								public void onResponse(Response response) throws IOException {
									response.body().string();
								}

								@Override
								public void onFailure(Request request, IOException e) {
								}
							});
							break;
							default:
								break;
						}
					}
					
				}, PhoneStateListener.LISTEN_CALL_STATE);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call, and the listener registered above reacts once it goes off-hook.
				Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mList.get(position).getStartMobile()));
				mContext.startActivity(intent);
			}
		});
		holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
		holder.tvPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ mList.get(position).getStartTel()));
				mContext.startActivity(intent);
			}
		});
		holder.tvSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				LogUtil.e("position========"+position);
				// 点击了列表项
				if(!LineListActivity.instance.position.contains(position)) {
					LineListActivity.instance.lineIds.add(mList.get(position).getLineId());
					LineListActivity.instance.position.add(position);
					
				}else {
					LineListActivity.instance.lineIds.remove(mList.get(position).getLineId());
					// Boxing the position picks the remove(Object) overload, so the entry equal to
					// position is removed.
					LineListActivity.instance.position.remove(Integer.valueOf(position));
				}
				// Redraws the rows so the checked or unchecked icon chosen further down shows the
				// new selection.
				notifyDataSetChanged();
				LogUtil.e("position====="+LineListActivity.instance.position);
			}
		});
		Line line = (Line) getItem(position);
		// A synthetic value of 1 to 5 turns that many stars orange, e.g. 3 colours iv1 to iv3. Any
		// other value leaves all five grey.
		int star=line.getSynthetic();//此字段表示运营线路是几颗星
		// All five stars are reset to grey first because a recycled row may still show a higher
		// rating.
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
			default:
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
			holder.tvMobile.setText(line.getStartMobile()+"");
		} else {
			holder.tvMobile.setText("");
		}
		// An empty landline hides the view rather than clearing it; since hidden text is left as
		// is, VISIBLE must be set again when a recycled, hidden row gets a number.
		if (!StringUtils.isEmpty(line.getStartTel())) {
			holder.tvPhone.setText(line.getStartTel()+"");
			holder.tvPhone.setVisibility(View.VISIBLE);
		}
		else{
			holder.tvPhone.setVisibility(View.GONE);
		}
		if(LineListActivity.instance.position.contains(position)) {
			holder.tvSelect.setCompoundDrawables(null, checked, null, null); 
		}else {
			holder.tvSelect.setCompoundDrawables(null, unchecked, null, null); 
		}
		String StartAddress, ArrivalAddress; // 出发和到达地址
		// Each side falls back from city to province: an empty start city with province P and
		// arrival city C gives "P-->C".
		if (!StringUtils.isEmpty(line.getStartCity())) {
			StartAddress = line.getStartCity();
		} else { // 若城市为空，则拼接省份地址
			StartAddress = line.getStartProvince();
		}
		if (!StringUtils.isEmpty(line.getArrivalCity())) {
			ArrivalAddress = line.getArrivalCity();
		} else { // 若城市为空，则拼接省份地址
			ArrivalAddress = line.getArrivalProvince();
		}
		holder.tvDirection.setText(StartAddress+"-->"
				+ ArrivalAddress);
		if (!StringUtils.isEmpty(line.getStartAddr())) {
			holder.tvAdress.setText(line.getStartAddr());
		} else {
			holder.tvAdress.setText("");
		}
		return convertView;
	}

	public List<Line> getmList() {
		return mList;
	}

	/**
	 * Ticked rows are kept by position in LineListActivity, so after the list is replaced those
	 * positions refer to rows of the new list; the view is not notified here.
	 */
	public void setmList(List<Line> mList) {
		this.mList = mList;
	}

	/**
	 * Caches the row's views; tvSelect gets its position tag only when the row is first inflated.
	 */
	static class Holder {
		TextView tvName;
		TextView tvMobile;
		TextView tvCompanyName;
		TextView tvSelect;
		TextView tvDirection;
		TextView tvAdress;
		TextView tvPhone;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
		ImageView iv4;
		ImageView iv5;
		LinearLayout llCall;
	}
}
