/*
 * Collects a complaint about another party and posts it to the server as form fields. The user
 * taps the category row to open a list, picks one of six fixed labels, fills the five text fields
 * and taps submit. onClick routes every tap, Check validates the form in a fixed order, and
 * Complain sends the request through the Volley queue created in onCreate. The trimmed inputs and
 * the chosen label are kept in instance fields, so the request's getParams can read them when the
 * body is built. Any reply that parses shows the server's Message and closes the screen.
 */
package com.bc.mingjia.ui.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.Constants;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉
 */
public class VipComplainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping this row shows or hides llComplainType, the list of category options.
     */
    private RelativeLayout rlComplainType;
    private LinearLayout llComplainType;
    private TextView tvComplainType, tvTypeOne, tvTypeTwo, tvTypeThreen, tvTypeFour
            , tvTypeFive, tvTypeSix;

    private EditText etComplainant, etComplainantPhone, etResPondent, etResPondentPhone,
            etComplainReason;
    private TextView tvSubmit;
    /**
     * Check copies the form into these fields and getParams reads them later. ComplainType is set
     * only by picking a category and stays null until then, which Check rejects.
     */
    private String ComplainType, Complainant, ComplainantPhone, ResPondent, ResPondentPhone, ComplainReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue must exist before Complain runs, because the request is added to it there.
        mrequestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_vip_complain);
        initView();
    }

    private void initView() {
        initTopbar();
        // The title comes from the 'complain' extra when the caller sends one; otherwise it keeps
        // whatever initTopbar set.
        if (getIntent() != null && getIntent().getStringExtra("complain") != null) {
            tvCenter.setText(getIntent().getStringExtra("complain"));
        }

        rlComplainType = (RelativeLayout) findViewById(R.id.rlComplainType);
        llComplainType = (LinearLayout) findViewById(R.id.llComplainType);
        tvTypeOne = (TextView) findViewById(R.id.tvTypeOne);
        tvTypeTwo = (TextView) findViewById(R.id.tvTypeTwo);
        tvTypeThreen = (TextView) findViewById(R.id.tvTypeThreen);
        tvTypeFour = (TextView) findViewById(R.id.tvTypeFour);
        tvTypeFive = (TextView) findViewById(R.id.tvTypeFive);
        tvTypeSix = (TextView) findViewById(R.id.tvTypeSix);

        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvComplainType = (TextView) findViewById(R.id.tvComplainType);
        etComplainant = (EditText) findViewById(R.id.etComplainant);
        etComplainantPhone = (EditText) findViewById(R.id.etComplainantPhone);
        etResPondent = (EditText) findViewById(R.id.etResPondent);
        etResPondentPhone = (EditText) findViewById(R.id.etResPondentPhone);
        etComplainReason = (EditText) findViewById(R.id.etComplainReason);

        // One listener, this activity, serves the category row, all six options and submit;
        // onClick tells them apart by view id.
        rlComplainType.setOnClickListener(this);
        tvTypeOne.setOnClickListener(this);
        tvTypeTwo.setOnClickListener(this);
        tvTypeThreen.setOnClickListener(this);
        tvTypeFour.setOnClickListener(this);
        tvTypeFive.setOnClickListener(this);
        tvTypeSix.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlComplainType:
                // Works as a toggle, so a second tap on the row closes the list without changing
                // the current choice.
                if (llComplainType.getVisibility() == View.VISIBLE) {
                    llComplainType.setVisibility(View.GONE);
                } else {
                    llComplainType.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvTypeOne:
                // Each option closes the list and writes the same label to the visible TextView
                // and to ComplainType; only the field is sent.
                llComplainType.setVisibility(View.GONE);
                tvComplainType.setText("运输时效");
                ComplainType = "运输时效";
                break;
            case R.id.tvTypeTwo:
                llComplainType.setVisibility(View.GONE);
                tvComplainType.setText("运费问题");
                ComplainType = "运费问题";
                break;
            case R.id.tvTypeThreen:
                llComplainType.setVisibility(View.GONE);
                tvComplainType.setText("货损问题");
                ComplainType = "货损问题";
                break;
            case R.id.tvTypeFour:
                llComplainType.setVisibility(View.GONE);
                tvComplainType.setText("服务问题");
                ComplainType = "服务问题";
                break;
            case R.id.tvTypeFive:
                llComplainType.setVisibility(View.GONE);
                tvComplainType.setText("软件问题");
                ComplainType = "软件问题";
                break;
            case R.id.tvTypeSix:
                llComplainType.setVisibility(View.GONE);
                tvComplainType.setText("其他");
                ComplainType = "其他";
                break;
            case R.id.tvSubmit:
                Check();
                break;
        }

    }

    private void Check() {
        // Inputs are trimmed first, so a value of only spaces becomes an empty string before the
        // checks.
        Complainant = etComplainant.getText().toString().trim();
        ComplainantPhone = etComplainantPhone.getText().toString().trim();
        ResPondent = etResPondent.getText().toString().trim();
        ResPondentPhone = etResPondentPhone.getText().toString().trim();
        ComplainReason = etComplainReason.getText().toString().trim();
        // The checks run in form order and stop at the first failure with a toast. For example, a
        // form filled in fully but with no category picked passes the five field checks and fails
        // only the last one. Complain is called only when all six pass.
        if (StringUtils.isEmpty(Complainant)) {
            ToastUtil.showShort(this, "请输入投诉人");

        } else if (!StringUtils.isPhone(ComplainantPhone)) {
            ToastUtil.showShort(this, "请输入正确的投诉人手机号");
        } else if (StringUtils.isEmpty(ResPondent)) {
            ToastUtil.showShort(this, "请输入被投诉人");

        } else if (!StringUtils.isPhone(ResPondentPhone)) {
            ToastUtil.showShort(this, "请输入正确的被投诉人手机号");
        } else if (StringUtils.isEmpty(ComplainReason)) {
            ToastUtil.showShort(this, "请输入投诉原因");
        } else if (StringUtils.isEmpty(ComplainType)) {
            ToastUtil.showShort(this, "选择投诉类型");
        } else {
            Complain();
        }
    }

    private void Complain() {
        // When Constants.getMember returns null, nothing is sent and no message is shown.
        if (Constants.getMember(this) != null) {
            // The progress dialog opened here is closed by dissDialog in both the success listener
            // and the error listener.
            showDialog(this, "正在提交投诉...");

            String url = "http://app.freight.example/api/complaint/create";

            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Any reply that parses as JSON with a Message field shows that text and
                    // closes the screen, whatever the message says. A reply that fails to parse
                    // keeps the form open and shows the network error text.
                    dissDialog();
                    LogUtil.e("Complain====" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        ToastUtil.showShort(VipComplainActivity.this, jsonObject.getString("Message"));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShort(VipComplainActivity.this, R.string.netError);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Transport and HTTP failures keep the form open, so the user can submit
                    // again.
                    dissDialog();
                    ToastUtil.showShort(VipComplainActivity.this, R.string.netError);
                }
            }) {
                // Volley calls this when it builds the POST body, so it sends the values Check
                // stored. The member is looked up again here to fill ComplainantId.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("ComplaintId", "00000000-0000-0000-0000-000000000000");
                    params.put("ComplaintType", ComplainType);
                    params.put("ComplainantId", Constants.getMember(VipComplainActivity.this).getId());
                    params.put("Complainant", Complainant);
                    params.put("ComplainantTel", ComplainantPhone);
                    params.put("Defendant", ResPondent);
                    params.put("DefendantTel", ResPondentPhone);
                    params.put("Remark", ComplainReason);
                    LogUtil.e("params==" + params);
                    return params;
                }
            };
            mrequestQueue.add(request);
        }
    }
}
