/*
 * A hub screen that sends the user on to one of four other screens. initView binds three tile
 * layouts and a button, with this activity as the click listener for all of them. onClick maps the
 * tapped view's id to a target activity and launches it.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

/**
 * 同城
 *
 */
public class CityWideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These tiles lead to CityWideInformationActivity, ZhengCheFaHuoActivity and
     * CityWideCheckActivity respectively; personInformation opens PersonInformationActivity.
     */
    private LinearLayout linDanBtn,zhenCheBtn,souSuoBtn;
    private Button personInformation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_city_wide);
		initView();
	}


	private void initView() {
		initTopbar();
		tvCenter.setText("同城货的");
        linDanBtn = (LinearLayout) findViewById(R.id.linDanBtn);
        zhenCheBtn = (LinearLayout) findViewById(R.id.zhenCheBtn);
        souSuoBtn = (LinearLayout) findViewById(R.id.souSuoBtn);
        personInformation = (Button) findViewById(R.id.personInformation);
        linDanBtn.setOnClickListener(this);
        zhenCheBtn.setOnClickListener(this);
        souSuoBtn.setOnClickListener(this);
        personInformation.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case only chooses the destination class. The single startActivity after the switch
        // launches whichever Intent the switch chose.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.linDanBtn:
                intent = new Intent(CityWideActivity.this, CityWideInformationActivity.class);
                break;
            case R.id.zhenCheBtn:
                intent = new Intent(CityWideActivity.this, ZhengCheFaHuoActivity.class);
                break;
            case R.id.souSuoBtn:
                intent = new Intent(CityWideActivity.this, CityWideCheckActivity.class);
                break;
            case R.id.personInformation:
                intent = new Intent(CityWideActivity.this, PersonInformationActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
