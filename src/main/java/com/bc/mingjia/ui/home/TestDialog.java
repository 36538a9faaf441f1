/*
 * A dialog for choosing a delivery date and an hourly time slot from two lists, which it builds
 * when it is first created. getData1 fills the slot list for today and getData2 fills the date
 * list, in that order, because getData2 reads the hour that getData1 stores. Taps store the picked
 * date and slot in static fields shared by every instance. The confirm button accepts only when
 * both are set, saves them as one string and clears them. Button texts and listeners must be set
 * before the dialog is first shown, because onCreate reads them once.
 */
package com.bc.mingjia.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.mingjia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TestDialog extends Dialog {
	/**
	 * The date values are static, so each dialog overwrites those of the previous one; getData2
	 * sets them from the current calendar.
	 */
	private static int year;
	/**
	 * Labels of the date and slot the user last tapped, null until picked; the confirm click needs
	 * both.
	 */
	private static String calendar;
	private static String time;
	private DialogInterface.OnClickListener confirmButtonClickListener;
	private DialogInterface.OnClickListener backButtonClickListener;
	private Context context;
	// 年月日
	private static int dayOfMonth;
	private static int month;
	private  static int hourOfDay;
	private  static int remainingDays;
	private ListView CalendarListview;
	private ListView TimeFrameListview;
	private Button dialog_confirm;
	private Button dialog_back;
	private static int unusedValue;
	private Calendar ca;
	private String str;
	private ArrayList<String> list1;
	private ArrayList<String> list2;
	private String confirmButtonText;
	private String backButtonText;
	private int style;//设置自定义对话框风格
	/**
	 * Picked date and slot joined by two spaces, written on a successful confirm and by getDate.
	 */
	private static String xuanzeshijain;
	
	public TestDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public TestDialog(Context context, int style) {
		super(context);
		this.context = context;
		this.style = style;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		// initView looks up views by id, so it must run after setContentView has inflated the
		// layout.
		initView();
	}
	
	private void initView() {
		ca = Calendar.getInstance();//获取日历的实例对象
		// The choice left by a dialog closed without confirming is not this one's.
		calendar = null;
		time = null;
		CalendarListview = (ListView) findViewById(R.id.CalendarListview);//显示时间列表
		TimeFrameListview = (ListView) findViewById(R.id.TimeFrameListview);//显示时间段
		//存放时间段的集合
		list1 = new ArrayList<String>();
		list2 = new ArrayList<String>();
		//调用循环类
		getData1();
		getData2();

		//调用适配器
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
				R.layout.item_listview, list1);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,
				R.layout.item_listview, list2);
		// The date list (list2) goes to CalendarListview and the slot list (list1) goes to
		// TimeFrameListview; both adapters draw rows with item_listview.
		CalendarListview.setAdapter(adapter2);
		TimeFrameListview.setAdapter(adapter1);
		
		//时间点监听事件
		CalendarListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The label is read from the tapped row's textView1, so the stored text is exactly
				// what was shown.
				TextView c = (TextView) view.findViewById(R.id.textView1);
				calendar = c.getText().toString();
				// A slot picked for another date no longer counts.
				time = null;
				// Position 0 is the first listed date and keeps the slots from getData1; any other
				// date gets all twelve slots from 7:00 to 19:00, and so does tomorrow at the top
				// when getData1 left none (at 18 or 19 o'clock).
				if (position!= 0 || list1.isEmpty()) {
					String[] timePoint = { "7:00-8:00", "8:00-9:00", "9:00-10:00",
							"10:00-11:00", "11:00-12:00", "12:00-13:00",
							"13:00-14:00", "14:00-15:00", "15:00-16:00",
							"16:00-17:00", "17:00-18:00", "18:00-19:00", };

					ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
							context, R.layout.item_listview, timePoint);
					TimeFrameListview.setAdapter(adapter1);
				}else{
					TimeFrameListview.setAdapter(adapter1);
				}
			}
		});
		
	
		
		//时间段监听事件
		TimeFrameListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView c = (TextView) view.findViewById(R.id.textView1);
				// Replaces any earlier slot; the confirm click reads this static value.
				time = c.getText().toString();
				Toast.makeText(context, time, Toast.LENGTH_SHORT).show();
			}
		});
		
		// Null text hides the button; text without a listener shows a button that does nothing
		// when pressed.
		if(backButtonText !=null){
			Button bckButton = (Button)findViewById(R.id.dialog_back);
			bckButton.setText(backButtonText);
			if (backButtonClickListener != null) {
				bckButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						backButtonClickListener.onClick(new TestDialog(getContext()),DialogInterface.BUTTON_NEGATIVE);
						dismiss();
					}
				});
			}
		}else {
			//隐藏取消按钮
			findViewById(R.id.dialog_back).setVisibility(View.GONE);
		}
		
		if(confirmButtonText !=null){
			Button cfmButton = (Button)findViewById(R.id.dialog_confirm);
			cfmButton.setText(confirmButtonText);
			if (confirmButtonClickListener != null) {
				cfmButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both a date and a slot must be chosen; otherwise the dialog stays open
						// and a toast asks for the delivery time.
						if(calendar!=null&&time!=null){
							confirmButtonClickListener.onClick(new TestDialog(getContext()),DialogInterface.BUTTON_NEGATIVE);
							dismiss();
							// The combined string is saved after the listener has run, and the
							// static picks are cleared so the next dialog starts empty.
							xuanzeshijain=calendar+"  "+time;
							calendar=null;
							time=null;
						}else{
							Toast.makeText(context, "请您选择的发货时间", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
			}
			
			
		}else {
			//隐藏确定按钮
			findViewById(R.id.dialog_confirm).setVisibility(View.GONE);
		}
		
	}
	
	private List<String> getData1() {
		// Hour 0 to 23 of the device's current time, kept static because getData2 reads it.
		hourOfDay = ca.get(Calendar.HOUR_OF_DAY);// 当前时间
		if (hourOfDay >= 7 && hourOfDay <= 19) {

			// Lists the remaining whole hours up to 19:00, starting with the next hour. At 10
			// o'clock i runs from 0 to 7, giving 11:00-12:00 through 18:00-19:00. At 18 or 19
			// o'clock the count is 0 or negative and the list stays empty.
			for (int i = 0; i < 18 - hourOfDay; i++) {
				int b = hourOfDay + 1 + i;
				int c = hourOfDay + 2 + i;
				str = String.valueOf(b) + ":" + "00" + "-" + c + ":" + "00";
				list1.add(str);
			}
		} else { // 循环添加元素
			// Before 7:00 or from 20:00 on, all twelve slots from 7:00 to 19:00 are listed,
			// written with a double dash.
			for (int i = 0; i < 12; i++) {
				int b = 7 + i;
				int c = 8 + i;
				str = String.valueOf(b) + ":" + "00" + "--" + c + ":" + "00";
				list1.add(str);
			}

		}

		return list1;
	}

	private List<String> getData2() {
		dayOfMonth = ca.get(Calendar.DAY_OF_MONTH);// 日
		month = ca.get(Calendar.MONTH);// 月
		year = ca.get(Calendar.YEAR);// 年

		// 设置获取下一个月的day的最大值

		int lastDay = 30;

		// 获取当前月的最大值
		int maxDay = ca.getActualMaximum(Calendar.DATE);
		// Days taken from next month so that the list reaches 30 days past the end of this month:
		// on the 25th of a 31-day month this is 30 - 6 = 24, and on the 1st it is 0.
		remainingDays = lastDay - (maxDay - dayOfMonth);
		// month is zero-based, so month + 1 is the current month and month2 the next; in December
		// that is January of year2.
		int month2 = month + 2 > 12 ? month + 2 - 12 : month + 2;
		int year2 = month + 2 > 12 ? year + 1 : year;
		// No further than the next month's last day (28 in a February).
		remainingDays = Math.min(remainingDays, new GregorianCalendar(year2, month2 - 1, 1).getActualMaximum(Calendar.DATE));
		// From 18:00 on, today is left out and the list starts tomorrow. On the 25th of a 31-day
		// month it lists the 26th to the 31st, then next month's 1st to 24th, 30 dates in all.
		if (hourOfDay >= 18) {
			if (dayOfMonth <= maxDay) {
				/* 设置下一个月的日期 */
				for (int i = 0, n = maxDay - dayOfMonth; i < n; i++) {
					dayOfMonth++;
					str = String.valueOf(year) + "" + "年"
							+ (month + 1) + "" + "月"
							+ dayOfMonth + ""+"日";
					list2.add(str);
				}

				for (int i = 0; i < remainingDays; i++) {
					str = String.valueOf(year2) + "" + "年"
							+ month2 + "" + "月"
							+ (i + 1) + ""+"日";
					list2.add(str);
				}
			}
		}else {
			if (dayOfMonth <= maxDay) {
				/* 设置下一个月的日期 */
				int c=0;
				c=dayOfMonth-1;
				// Before 18:00 today is included: c starts at dayOfMonth - 1 and the loop runs
				// maxDay - dayOfMonth + 1 times, so on the 25th of a 31-day month it lists the
				// 25th to the 31st, then the 1st to the 24th.
				for (int i = 0; i <= maxDay - dayOfMonth; i++) {
					c++;
					str = String.valueOf(year) + "" + "年"
							+ (month + 1) + "" + "月"
							+ c + ""+"日";
					list2.add(str);
				}

				for (int i = 0; i < remainingDays; i++) {
					str = String.valueOf(year2) + "" + "年"
							+ month2 + "" + "月"
							+ (i + 1) +""+"日";
					list2.add(str);
				}
			}
			
		}

		return list2;
	}
	
	 public static String getDate() {
		 // Rebuilds the string from the current static date and slot, replacing the value stored
		 // at confirm.
		 xuanzeshijain=calendar+"  "+time;
			return xuanzeshijain;}
		 
	public  void setBackButton(String backButtonText, DialogInterface.OnClickListener listener) {
		// Only stores the text and listener; they take effect if set before the dialog is first
		// shown, when onCreate calls initView.
		this.backButtonText = backButtonText;
		this.backButtonClickListener = listener;
	}
	
	//显示确定按钮，因为某些场合下需要显示，而某些场合不需要。
	public void setConfirmButton(String confirmButtonText, DialogInterface.OnClickListener listener) {
		// The same timing rule holds as for setBackButton; the confirm listener fires only once
		// both a date and a slot are picked.
		this.confirmButtonText = confirmButtonText;
		this.confirmButtonClickListener = listener;
		
	}
	
	
	
	@Override
	public void show() {
		super.show();
	}
	
	
}
