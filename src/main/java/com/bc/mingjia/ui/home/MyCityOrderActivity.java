/*
 * Shows the user's city orders as two tabs, each hosting its own activity, with a radio group as
 * the switcher. The tabs are added with tags. The group's listener selects the tab whose tag
 * matches the checked button and shows a toast naming it. The back icon closes the screen.
 */
package com.bc.mingjia.ui.home;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;

public class MyCityOrderActivity extends TabActivity implements View.OnClickListener {
  private TextView tvCenter;
  private ImageView ivBack;
  RadioGroup group;
  RadioButton lingdanradioButton;
  RadioButton zhengcheradioButton;
  public TabHost tabHost;
  private RequestQueue requestQueue;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestQueue = Volley.newRequestQueue(this);
    setContentView(R.layout.my_city_oeder);
    initView();
  }

  private void initView() {
    tvCenter = (TextView) findViewById(R.id.tvCenter);
    tvCenter.setText("我的订单");
    ivBack = (ImageView) findViewById(R.id.ivBack);
    ivBack.setOnClickListener(this);
    lingdanradioButton = (RadioButton) findViewById(R.id.lingdanradioButton);
    zhengcheradioButton = (RadioButton) findViewById(R.id.zhengcheradioButton);
    group = (RadioGroup) this.findViewById(R.id.radioGroup);
    tabHost = getTabHost();
    // The tab tags link the radio buttons to the tabs, so these strings must match the ones in the
    // listener.
    tabHost.addTab(tabHost.newTabSpec("lingdanfahuo").setIndicator("lingdanfahuo")
        .setContent(new Intent(this, LingdanActivity.class)));
    tabHost.addTab(tabHost.newTabSpec("zhengchefahuo").setIndicator("zhengchefahuo")
        .setContent(new Intent(this, ZhengCheActivity.class)));
    // Only the two known button ids switch tabs. Any other id changes nothing.
    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.lingdanradioButton:
            tabHost.setCurrentTabByTag("lingdanfahuo");
            Toast.makeText(getApplicationContext(), "零担发货", Toast.LENGTH_LONG).show();
            break;
          case R.id.zhengcheradioButton:
            tabHost.setCurrentTabByTag("zhengchefahuo");
            Toast.makeText(getApplicationContext(), "整车发货", Toast.LENGTH_LONG).show();
            break;
        }
      }
    });
    // The listener is set first, so if the layout doesn't already check this button, checking it
    // also fires the listener. The listener then selects the same tab again and shows its toast.
    tabHost.setCurrentTabByTag("lingdanfahuo");
    ((RadioButton) findViewById(R.id.lingdanradioButton)).setChecked(true);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivBack:
        finish();
        break;
    }

  }
}
