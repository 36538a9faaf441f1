/*
 * Lets the user pick a start and an arrival address from a popup list, then opens the credit line
 * list for that route. The addresses come from a JSON list stored under the address key in the
 * app's shared preferences. Tapping either address view opens the popup, which writes the choice
 * straight into that view. Query then splits both texts into province, city and area and passes
 * them on as extras before this screen closes.
 */
package com.bc.mingjia.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.model.Address;
import com.bc.mingjia.model.AdressData;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.ui.logistics.DedicateCreditListActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.SplitUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.bc.mingjia.widget.AddressPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DedicateLineCreditSearchActivity extends BaseActivity implements View.OnClickListener {

  private TextView tvStartAddress;
  private TextView tvEndAddress;
  private TextView etCompanyName;

  private TextView tvQuery;
  private List<Address> list = new ArrayList<>();
  private AdressData adressData;
  private Address address;
  private List<String> city;

  private String StartAddress = "";
  private String ArrivalAddress = "";
  /**
   * Default values. Every route field is overwritten from the chosen addresses before it is sent.
   */
  private String startProvince = "江苏";
  private String startCity = "无锡";
  private String startArea = "";
  private String arrivalProvince = "";
  private String arrivalCity = "";
  private String arrivalArea = "";
  private String companyName = "";
  /**
   * Assigned after initView but before any click can run, and clicks are when showPopupWindow
   * reads it.
   */
  private Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mrequestQueue = Volley.newRequestQueue(this);
    setContentView(R.layout.activity_dedicate_line_credit_search);
    initView();
    context = this;
    initAddress();
  }

  private void initAddress() {
    String json = MainApplication.getSharedPreferences().getString("address", "");
    Gson gson = new Gson();
    // Replaces the empty list set at declaration with whatever the stored JSON holds.
    list = gson.fromJson(json, new TypeToken<List<Address>>() {
    }.getType());
  }

  private void initView() {

    initTopbar();
    tvCenter.setText("线路查询");
    tvStartAddress = (TextView) findViewById(R.id.tvStartAddress);
    tvEndAddress = (TextView) findViewById(R.id.tvEndAddress);
    etCompanyName = (TextView) findViewById(R.id.etCompanyName);
    tvQuery = (TextView) findViewById(R.id.tvQuery);
    tvQuery.setOnClickListener(this);
    tvStartAddress.setOnClickListener(this);
    tvEndAddress.setOnClickListener(this);
    // onClick has no case for this view, so tapping it does nothing.
    etCompanyName.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvStartAddress:
        showPopupWindow(tvStartAddress);
        break;
      case R.id.tvEndAddress:
        showPopupWindow(tvEndAddress);
        break;
      case R.id.tvQuery:
        StartAddress = tvStartAddress.getText().toString();
        ArrivalAddress = tvEndAddress.getText().toString();
        // If either address is blank, a toast is shown and the screen stays open.
        if (StartAddress.equals("") || ArrivalAddress.equals("")) {
          ToastUtil.showShort(this, "请选择起始地或出发地");
        } else {
          // Indexes 0 to 2 are read, so Split must yield at least three parts for each address, or
          // get throws.
          city = SplitUtils.Split(StartAddress);
          startProvince = city.get(0);
          startCity = city.get(1);
          startArea = city.get(2);
          city = SplitUtils.Split(ArrivalAddress);
          arrivalProvince = city.get(0);
          arrivalCity = city.get(1);
          arrivalArea = city.get(2);
          LogUtil.e(startProvince + startCity + startArea + arrivalProvince + arrivalCity + arrivalArea);
          Intent intent = new Intent(this, DedicateCreditListActivity.class);
          intent.putExtra("sp", startProvince);
          intent.putExtra("sc", startCity);
          intent.putExtra("sa", startArea);
          intent.putExtra("ap", arrivalProvince);
          intent.putExtra("ac", arrivalCity);
          intent.putExtra("aa", arrivalArea);
          // The company name is always sent empty, though the cn key is still set.
          intent.putExtra("cn", "");
          startActivity(intent);
          finish();
        }
        break;
      default:
        break;
    }
  }

  private void showPopupWindow(final TextView tv) {
    // A new popup is built on each tap, over the address list loaded in onCreate, and it reports
    // the pick back through ClickResult.
    AddressPopupWindow popupWindow1 = new AddressPopupWindow(context, list, new AddressPopupWindow.ClickResultListener() {

      @Override
      public void ClickResult(String address) {
        tv.setText(address);
      }
    });
    popupWindow1.showAtLocation(tv, Gravity.NO_GRAVITY, 0, 0);
  }
}
