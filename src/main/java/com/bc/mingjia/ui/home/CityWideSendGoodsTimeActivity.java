/*
 * Lets the user pick a pickup date and time slot for a city-wide shipment and returns both to the
 * caller. Opening the screen fetches a token, then posts it with the pickType extra to get slot
 * lists for today and the next two days, which fill list1 to list3. getData2 then builds the date
 * rows in list4, ListView wires the date list so each tap loads that day's slots into the slot
 * list, and row 0 is tapped in code. The chosen date and slot live in the static calendar and time
 * fields, which the confirm button hands back.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityWideSendGoodsTimeActivity extends BaseActivity {

  /**
   * Read once in initView, and every date row in getData2 is derived from this moment, so a screen
   * left open past midnight keeps the old dates.
   */
  private Calendar nowCalendar;
  /** Static, like the other selection fields here; cleared each time the screen opens. */
  private static String time;
  private Button dialog_back;
  private Button dialog_confirm;
  private static String pickType;
  /**
   * The left list shows the date rows from list4. The right list shows the slots for the date last
   * tapped.
   */
  private ListView CalendarListview, TimeFrameListview;
  /**
   * list1 to list3 hold the slot strings from the server's today, second and third arrays, in that
   * order, and list4 holds the date labels. An empty list1 shifts which list belongs to which date
   * row (see ListView).
   */
  private List<String> list1;
  private List<String> list2;
  private List<String> list3;
  private List<String> list4;
  private static int dayOfMonth;
  private static int remainingDays;
  private static int month;
  private static int year;

  private static String dateLabel;
  private static int hourOfDay;
  /**
   * The date label last tapped, sent back as str1. It is null until a date row is tapped.
   */
  private static String calendar;
  public static final int UPDATE_LISTVIEW = 0x1;
  /**
   * Result code passed to setResult on confirm. The caller must match it to read the bundle.
   */
  public static final int CityWideSendGoodsTimeActivity_2 = 0x03;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_citywide_sendgoodstime);
    initView();
  }

  private void initView() {
    // Null if the caller put no pickType extra. It is sent as-is in the slot request.
    pickType = getIntent().getStringExtra("pickType");
    // These fields are static and keep values from an earlier visit, so they are cleared before
    // any selection can happen.
    time = null;
    calendar = null;
    nowCalendar = Calendar.getInstance();
    hourOfDay = nowCalendar.get(Calendar.HOUR_OF_DAY);
    CalendarListview = (ListView) findViewById(R.id.CalendarListview);
    TimeFrameListview = (ListView) findViewById(R.id.TimeFrameListview);
    list1 = new ArrayList<String>();
    list2 = new ArrayList<String>();
    list3 = new ArrayList<String>();
    list4 = new ArrayList<String>();
    dialog_confirm = (Button) findViewById(R.id.dialog_confirm);
    dialog_confirm.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Both a date and a slot must be chosen, or the tap does nothing and the screen stays
        // open. Each date tap clears time, so the slot must be picked after the final date.
        if (!StringUtils.isEmpty(calendar) && !StringUtils.isEmpty(time)) {
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putString("str1", calendar);
          bundle.putString("str2", time);
          // The caller finds the date under str1 and the slot under str2, inside the bundle extra.
          intent.putExtra("bundle", bundle);
          setResult(CityWideSendGoodsTimeActivity_2, intent);
          finish();
        }
      }
    });
    dialog_back = (Button) findViewById(R.id.dialog_back);
    dialog_back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        finish();
      }
    });
    // Starts the network chain. Both lists stay empty until both requests succeed.
    getData1();
  }

  // 获取listview里面的内容
  @SuppressWarnings("null")
  private void ListView() {
    // An empty list1 means no slot is left today, so getData2 started the date rows at tomorrow.
    // Row 0 then shows the server's second array and row 1 its third.
    if (list1.toString().equals("[]")) {
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_listview, list4);
      CalendarListview.setAdapter(adapter);
      CalendarListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Reads the label from the tapped row's textView1 rather than from list4, so it also
          // works for the row view built in PickTime.
          TextView c = (TextView) view.findViewById(R.id.textView1);
          calendar = c.getText().toString();
          // A slot picked for another date no longer counts.
          time = null;
          // Rows past the two server-backed days all get the same fixed list of eleven slots, from
          // 07:00 to 19:00.
          if (position == 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(), R.layout.item_listview, list2);
            TimeFrameListview.setAdapter(adapter);
          }
          else if (position == 1) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(), R.layout.item_listview, list3);
            TimeFrameListview.setAdapter(adapter);
          } else {
            String[] list5 = {"07:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "12:00-13:00",
                "13:00-14:00", "14:00-15:00", "15:00-16:00", "16:00-17:00", "17:00-18:00", "18:00-19:00"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(), R.layout.item_listview, list5);
            TimeFrameListview.setAdapter(adapter);
          }
        }

      });
    } else {
      // Here the date rows start at today, so rows 0 to 2 map to list1 to list3 and every later
      // row gets the fixed slots.
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_listview, list4);
      CalendarListview.setAdapter(adapter);
      CalendarListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          TextView c = (TextView) view.findViewById(R.id.textView1);
          calendar = c.getText().toString();
          time = null;
          if (position == 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(), R.layout.item_listview, list1);
            TimeFrameListview.setAdapter(adapter);
          } else if (position == 1) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(), R.layout.item_listview, list2);
            TimeFrameListview.setAdapter(adapter);
          } else if (position == 2) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(), R.layout.item_listview, list3);
            TimeFrameListview.setAdapter(adapter);
          } else {
            String[] list5 = {"07:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "12:00-13:00",
                "13:00-14:00", "14:00-15:00", "15:00-16:00", "16:00-17:00", "17:00-18:00", "18:00-19:00"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(), R.layout.item_listview, list5);
            TimeFrameListview.setAdapter(adapter);
          }
        }

      });
    }

    // Tapping a slot only records its text. Nothing is sent until confirm.
    TimeFrameListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView c = (TextView) view.findViewById(R.id.textView1);
        time = c.getText().toString();
      }
    });
  }

  private void getData1() {
    String url = "https://ship-api.example/client/bill/comm/picktime";
    ToToken(pickType, url);
  }

  // 先获取token，再请求可选时间
  private void ToToken(final String picktype, final String url) {
    String url1 = "https://app.example/partner/gettoken";
    AsyncHttpClient client = new AsyncHttpClient();
    // The slot request is made only from inside this success callback, so the token call always
    // comes first.
    client.get(url1, new JsonHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
          // get throws JSONException when code is missing. That exception is caught and printed
          // below, and the screen is left without dates.
          if (response.get("code").equals("SYS_000")) {
            String token = response.getJSONObject("data").getString("token");
            PickTime(token, picktype, url);
          } else {
            // Any code other than SYS_000 is reported and ends the chain. A network failure is
            // only logged and ends it too.
            ToastUtil.showLong(CityWideSendGoodsTimeActivity.this, "网路连接错误，请稍后再试！");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();

      }

    });
  }

  /**
   * Posts a JSON body with token and pickType. On code SYS_000 the data field is read as a string
   * and parsed again as an object holding the today, second and third arrays.
   */
  protected void PickTime(String token, String picktype, String url) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("token", token);
      jsonObject.put("pickType", picktype);
      StringEntity sEntity = new StringEntity(jsonObject.toString());
      AsyncHttpClient client = new AsyncHttpClient();
      client.post(this, url, sEntity, "application/json", new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          super.onSuccess(statusCode, headers, response);
          try {
            if (response.get("code").equals("SYS_000")) {
              String data = response.getString("data");
              JSONObject jsonObject = new JSONObject(data);
              JSONArray today = jsonObject.getJSONArray("today");
              JSONArray second = jsonObject.getJSONArray("second");
              JSONArray third = jsonObject.getJSONArray("third");
              // Appends rather than replaces. initView makes fresh lists, so each visit fills them
              // once.
              for (int i = 0; i < today.length(); i++) {
                String str1 = (String) today.get(i);
                list1.add(str1);
              }
              for (int i = 0; i < second.length(); i++) {
                String str1 = (String) second.get(i);
                list2.add(str1);
              }
              for (int i = 0; i < third.length(); i++) {
                String str1 = (String) third.get(i);
                list3.add(str1);
              }
              // Order matters here. getData2 and ListView both test whether list1 is empty, so
              // they run only after the three slot lists are filled, and list4 must be full before
              // ListView wraps it in an adapter.
              getData2();
              ListView();
              // Simulates a tap on row 0 with a newly built view for that row. The first date is
              // selected, calendar is set and its slots show without user input.
              CalendarListview.performItemClick(CalendarListview.getAdapter().getView(0, null, null), 0, CalendarListview.getItemIdAtPosition(0));
            } else {
              // Any other code leaves every list empty and shows no message.
              return;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
          super.onFailure(statusCode, headers, responseBody, error);
        }

      });

    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Fills list4 with date labels made of year, month and day joined by 年, 月 and 日. The labels run
   * from today or tomorrow to the end of this month, then into the next month, and the list is
   * also returned.
   */
  private List<String> getData2() {
    int month1, month2;
    dayOfMonth = nowCalendar.get(Calendar.DAY_OF_MONTH);
    month = nowCalendar.get(Calendar.MONTH);
    year = nowCalendar.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so month + 1 labels the current month and month + 2 the next.
    month1 = month + 1;
    month2 = month + 2;
    // In December the next month is January of the next year.
    int year2 = month2 > 12 ? year + 1 : year;
    month2 = month2 > 12 ? month2 - 12 : month2;
    // The number of days in the current month.
    int maxDay = nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    // Tops the rest of this month up to 30 days. On day 20 of a 31-day month: 30 - 11 = 19 days of
    // next month, but no further than its last day (28 in a February).
    remainingDays = Math.min(30 - (maxDay - dayOfMonth),
        new GregorianCalendar(year2, month2 - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    // remainingDays is between 0 and 30, since maxDay - dayOfMonth is at most 30. With no slots
    // today, rows run from tomorrow to month end, plus remainingDays: day 20 of a 31-day month
    // gives 11 + 19 = 30 rows.
    if (list1.toString().equals("[]")) {
      if (dayOfMonth <= maxDay) {
        // 今天没有可选时段，从明天开始列出
        for (int i = 0, m = dayOfMonth; i < maxDay - dayOfMonth; i++) {
          // m is raised before use, so the first label is tomorrow and the last is maxDay.
          m++;
          dateLabel = year + "年" + month1 + "月" + m + "日";
          list4.add(dateLabel);
        }
        // Next-month days are numbered from 1 with year2, so a December list rolls into January of
        // the next year.
        for (int j = 0; j < remainingDays; j++) {
          dateLabel = year2 + "年" + month2 + "月" + (j + 1) + "日";
          list4.add(dateLabel);
        }
      }
    } else {
      if (dayOfMonth <= maxDay) {
        // m starts one below dayOfMonth and the loop runs one extra time, so today is included.
        // Day 20 of a 31-day month gives days 20 to 31 (12 rows) plus 19 next-month rows, 31 in
        // all.
        for (int i = 0, m = dayOfMonth - 1; i <= maxDay - dayOfMonth; i++) {
          m++;
          dateLabel = year + "年" + month1 + "月" + m + "日";
          list4.add(dateLabel);
        }
        for (int j = 0; j < remainingDays; j++) {
          dateLabel = year2 + "年" + month2 + "月" + (j + 1) + "日";
          list4.add(dateLabel);
        }
      }
    }

    return list4;
  }
}
