package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bc.mingjia.R;

/**
 * Stand-in for the camera scanner screen (a copied ZXing capture activity that is not served).
 * The camera is a device: this plain screen says so and closes with the back arrow.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera);
		((TextView) findViewById(R.id.tvCenter)).setText("扫一扫");
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No camera, no result set: a caller started for a result gets RESULT_CANCELED.
				finish();
			}
		});
	}
}
