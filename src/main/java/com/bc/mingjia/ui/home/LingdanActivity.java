/*
 * Shows the lingdan_activity layout. MyCityOrderActivity hosts it as its first tab.
 */
package com.bc.mingjia.ui.home;

import android.app.Activity;
import android.os.Bundle;

import com.bc.mingjia.R;

public class LingdanActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lingdan_activity);
  }
}
