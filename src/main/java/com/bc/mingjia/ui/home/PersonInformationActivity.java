/*
 * Shows a personal menu page whose five rows all send their taps to onClick, which switches on the
 * view id. Three rows open other screens and also show a toast with the row's title, while the
 * address and profile rows only show a toast.
 */
package com.bc.mingjia.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

public class PersonInformationActivity extends BaseActivity implements View.OnClickListener {

    private TextView userPhone;
    private RelativeLayout myorder,myaddress,mymessage,aboutus,myperson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mrequestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_personinformation);
        initView();
    }

    private void initView() {
        initTopbar();
        // The title bar set up by initTopbar gets a fixed heading.
        tvCenter.setText("示例信用平台");

        userPhone=(TextView)findViewById(R.id.userPhone);

        myorder=(RelativeLayout)findViewById(R.id.myorder);

        myaddress=(RelativeLayout)findViewById(R.id.myaddress);

        mymessage=(RelativeLayout)findViewById(R.id.mymessage);

        aboutus=(RelativeLayout)findViewById(R.id.aboutus);

        myperson=(RelativeLayout)findViewById(R.id.myperson);

        // One listener, this activity, serves all five rows, so onClick must tell them apart by
        // id.
        myorder.setOnClickListener(this);
        myaddress.setOnClickListener(this);
        mymessage.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        myperson.setOnClickListener(this);

    }

    @Override
    public void onClick(View v){
        // This first Intent is replaced in each branch that starts a screen; ids not listed in the
        // switch do nothing.
        Intent intent =new Intent();
        switch (v.getId()) {
            case R.id.myorder://我的订单
                intent = new Intent(this, MyCityOrderActivity.class);
                startActivity(intent);
                // startActivity returns at once, so the toast still appears as the next screen
                // opens.
                Toast.makeText(this, "我的订单", Toast.LENGTH_SHORT).show();
                break;
            case R.id.myaddress:
                // The address row only shows a toast and starts no screen.
                Toast.makeText(this, "我的地址", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mymessage://消息中心
                intent = new Intent(this, CitySendMessageActivity.class);
                startActivity(intent);
                Toast.makeText(this, "消息中心", Toast.LENGTH_SHORT).show();
                break;
            case R.id.aboutus://关于我们
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                Toast.makeText(this, "关于我们", Toast.LENGTH_SHORT).show();
                break;
            case R.id.myperson://个人资料
                Toast.makeText(this, "个人资料", Toast.LENGTH_SHORT).show();
                break;

        }

    }
}
