/*
 * Shows the credit evaluation screen: it creates a Volley request queue, inflates its layout and
 * titles the top bar, while clicks reach onClick but are not acted on.
 */
package com.bc.mingjia.ui.credit;

import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;

public class CreditEvaluateActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mrequestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_credit_evaluate);
        // initView runs after setContentView so the layout is in place before the top bar is set
        // up.
        initView();
    }

    /**
     * 页面控件实例化
     */
    private void initView() {
        initTopbar();
        tvCenter.setText("信用评价");
    }

    @Override
    public void onClick(View v) {
    }

}
