/*
 * A plain activity that only inflates the zhengche_activity layout on creation and adds no
 * behaviour of its own.
 */
package com.bc.mingjia.ui.home;

import android.app.Activity;
import android.os.Bundle;

import com.bc.mingjia.R;

public class ZhengCheActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengche_activity);
	}

}
