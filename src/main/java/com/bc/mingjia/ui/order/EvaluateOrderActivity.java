/*
 * Shows an order's number, cargo summary and carrier company name, lets the user score it on four
 * five-star rows, and posts the scores with an optional remark to the rating endpoint. onCreate
 * builds the Volley queue and binds the views first. Then, only when an Order arrived as the
 * "order" intent extra, it fills the header from that order and fetches its line to get the
 * company name. onClick updates the shared rate1 to rate4 strings as stars are tapped. Evaluate
 * reads them, with the remark text, when the submit view is tapped, and a successful reply closes
 * the screen.
 */
package com.bc.mingjia.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.model.SelectLine;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Four rating rows of five star images each; the first digit is the row, which picks the rateN
     * it sets, and the second is the star's position and so the score it gives.
     */
    private ImageView iv11,iv12,iv13,iv14,iv15;
    private ImageView iv21,iv22,iv23,iv24,iv25;
    private ImageView iv31,iv32,iv33,iv34,iv35;
    private ImageView iv41,iv42,iv43,iv44,iv45;
    private EditText etRemark;
    private TextView tvEvaluate;
    private TextView tvOrderNo,tvCompanyName,tvCargoSummary;
    /**
     * Each rateN stays empty until a star in row N is tapped, then holds "1" to "5"; Evaluate
     * refuses to submit while any is empty. Remark is refreshed from etRemark on every submit
     * attempt.
     */
    private String rate1="",rate2="",rate3="",rate4="",Remark="";
    private Order order;
    /**
     * Fallback order id, sent only when no Order extra was received; nothing in this class assigns
     * it, so it stays empty.
     */
    private String orderId="";
    /**
     * The queue must exist before getLines queues its request, and initView must run before
     * setData and getLines because both write to views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mrequestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_evaluate_order);
        initView();
        // Without an Order extra the header stays blank and no line request is made, but the star
        // rows and the submit view still work.
        if (getIntent()!=null) {
        	if (getIntent().getSerializableExtra("order")!=null) {
				order=(Order) getIntent().getSerializableExtra("order");
				getLines();
				setData();
			}
		}
    }
    /**
     * Each text view is set only when its source field is non-empty; tvCompanyName is filled
     * separately by getLines.
     */
    private void setData() {
    	if (!StringUtils.isEmpty(order.getOrderNo())) {
			tvOrderNo.setText("单号:"+order.getOrderNo());
		}
    	if (!StringUtils.isEmpty(order.getCargoName())) {
    		
    		// Cargo type "重货" shows the weight with the ton unit; any other or null type shows the
    		// volume with the cubic-metre unit. For example, a null type with volume 12 shows the
    		// cargo name followed by 12 and that unit.
    		if (order.getCargoType()!=null&&order.getCargoType().equals("重货")) {
    			tvCargoSummary.setText("详情:"+order.getCargoName()+"   "+order.getWeight()+"吨");
			}else {
				tvCargoSummary.setText("详情:"+order.getCargoName()+"   "+order.getVolume()+"方");
			}
		}
	}
    /**
     * Looks up every view and registers this activity as the single click listener for the submit
     * view and all twenty stars, so onClick must tell them apart by id.
     */
    private void initView() {
        initTopbar();
        tvCenter.setText("评价");
        tvOrderNo=(TextView) findViewById(R.id.tvOrderNo);
        tvCompanyName=(TextView) findViewById(R.id.tvCompanyName);
        tvCargoSummary=(TextView) findViewById(R.id.tvCargoSummary);
        tvEvaluate=(TextView) findViewById(R.id.tvEvaluate);
        etRemark=(EditText) findViewById(R.id.etRemark);
        iv11=(ImageView) findViewById(R.id.iv11);
        iv12=(ImageView) findViewById(R.id.iv12);
        iv13=(ImageView) findViewById(R.id.iv13);
        iv14=(ImageView) findViewById(R.id.iv14);
        iv15=(ImageView) findViewById(R.id.iv15);
        iv21=(ImageView) findViewById(R.id.iv21);
        iv22=(ImageView) findViewById(R.id.iv22);
        iv23=(ImageView) findViewById(R.id.iv23);
        iv24=(ImageView) findViewById(R.id.iv24);
        iv25=(ImageView) findViewById(R.id.iv25);
        iv31=(ImageView) findViewById(R.id.iv31);
        iv32=(ImageView) findViewById(R.id.iv32);
        iv33=(ImageView) findViewById(R.id.iv33);
        iv34=(ImageView) findViewById(R.id.iv34);
        iv35=(ImageView) findViewById(R.id.iv35);
        iv41=(ImageView) findViewById(R.id.iv41);
        iv42=(ImageView) findViewById(R.id.iv42);
        iv43=(ImageView) findViewById(R.id.iv43);
        iv44=(ImageView) findViewById(R.id.iv44);
        iv45=(ImageView) findViewById(R.id.iv45);
        tvEvaluate.setOnClickListener(this);
        iv11.setOnClickListener(this);
        iv12.setOnClickListener(this);
        iv13.setOnClickListener(this);
        iv14.setOnClickListener(this);
        iv15.setOnClickListener(this);
        iv21.setOnClickListener(this);
        iv22.setOnClickListener(this);
        iv23.setOnClickListener(this);
        iv24.setOnClickListener(this);
        iv25.setOnClickListener(this);
        iv31.setOnClickListener(this);
        iv32.setOnClickListener(this);
        iv33.setOnClickListener(this);
        iv34.setOnClickListener(this);
        iv35.setOnClickListener(this);
        iv41.setOnClickListener(this);
        iv42.setOnClickListener(this);
        iv43.setOnClickListener(this);
        iv44.setOnClickListener(this);
        iv45.setOnClickListener(this);
    }

	/**
	 * Tapping star k of row r paints stars 1 to k of that row orange and the rest plain, and
	 * stores k in rate r. For example, tapping iv23 lights iv21 to iv23, clears iv24 and iv25, and
	 * sets rate2 to "3". Tapping another star in the same row simply overwrites the earlier score.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv11:
			iv11.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv12.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv13.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv14.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv15.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate1="1";
			break;
		case R.id.iv12:
			iv11.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv12.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv13.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv14.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv15.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate1="2";
			break;
		case R.id.iv13:
			iv11.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv12.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv13.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv14.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv15.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate1="3";
			break;
		case R.id.iv14:
			iv11.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv12.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv13.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv14.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv15.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate1="4";
			break;
		case R.id.iv15:
			iv11.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv12.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv13.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv14.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv15.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			rate1="5";
			break;
		case R.id.iv21:
			iv21.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv22.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv23.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv24.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv25.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate2="1";
			break;
		case R.id.iv22:
			iv21.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv22.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv23.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv24.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv25.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate2="2";
			break;
		case R.id.iv23:
			iv21.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv22.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv23.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv24.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv25.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate2="3";
			break;
		case R.id.iv24:
			iv21.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv22.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv23.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv24.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv25.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate2="4";
			break;
		case R.id.iv25:
			iv21.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv22.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv23.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv24.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv25.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			rate2="5";
			break;
		case R.id.iv31:
			iv31.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv32.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv33.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv34.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv35.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate3="1";
			break;
		case R.id.iv32:
			iv31.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv32.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv33.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv34.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv35.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate3="2";
			break;
		case R.id.iv33:
			iv31.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv32.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv33.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv34.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv35.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate3="3";
			break;
		case R.id.iv34:
			iv31.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv32.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv33.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv34.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv35.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate3="4";
			break;
		case R.id.iv35:
			iv31.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv32.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv33.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv34.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv35.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			rate3="5";
			break;
		case R.id.iv41:
			iv41.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv42.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv43.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv44.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv45.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate4="1";
			break;
		case R.id.iv42:
			iv41.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv42.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv43.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv44.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv45.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate4="2";
			break;
		case R.id.iv43:
			iv41.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv42.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv43.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv44.setBackgroundResource(R.drawable.ic_line_evaluate);
			iv45.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate4="3";
			break;
		case R.id.iv44:
			iv41.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv42.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv43.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv44.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv45.setBackgroundResource(R.drawable.ic_line_evaluate);
			rate4="4";
			break;
		case R.id.iv45:
			iv41.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv42.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv43.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv44.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			iv45.setBackgroundResource(R.drawable.ic_line_evaluate_orange);
			rate4="5";
			break;
		// Submitting is the only click that does network work; star taps only change local state.
		case R.id.tvEvaluate:
			Evaluate();
			break;
		default:
			break;
		}		
	}
	/**
	 * Sends the four scores only when all have been chosen; otherwise it shows a toast asking for
	 * a complete evaluation.
	 */
	private void Evaluate() {
		if (!rate1.equals("")&&!rate2.equals("")&&!rate3.equals("")&&!rate4.equals("")) {
			// The remark is trimmed here, so whitespace-only input counts as empty and is left out
			// of the parameters.
			Remark=etRemark.getText().toString().trim();
			String url="http://app.freight.example/api/order/rate";
			// The progress dialog is dismissed in both the success and the error listener, so
			// every way out of the request closes it.
			showDialog(this, "正在提交评价...");
			StringRequest sq=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					dissDialog();
					LogUtil.e(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Only Code 1 shows the server message and closes the screen. Any other
						// code leaves the user on the form with the dialog gone, and a body that
						// is not JSON or lacks Code is logged and ignored.
						if (jsonObject.getInt("Code")==1) {
							ToastUtil.showShort(EvaluateOrderActivity.this, jsonObject.getString("Message"));
							EvaluateOrderActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				// Network or HTTP failures only close the dialog, with no message, so the user can
				// tap submit again.
				@Override
				public void onErrorResponse(VolleyError arg0) {
					dissDialog();
				}
			}){
				// Volley calls this when it builds the POST form body, so it reads rate1 to rate4
				// and Remark as they are at that moment, after Evaluate has set them.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map=new HashMap<String, String>();
					// Uses the Order extra's id when present and falls back to the orderId field
					// otherwise.
					map.put("orderId", order!=null ? String.valueOf(order.getOrderId()) : orderId);
					map.put("rate1",rate1);
					map.put("rate2",rate2);
					map.put("rate3",rate3);
					map.put("rate4",rate4);
					// The remark key is omitted entirely rather than sent empty.
					if (!Remark.equals("")) {
						map.put("remark",Remark);
					}
					return map;
				}
			};
			mrequestQueue.add(sq);
		}else {
			ToastUtil.showShort(this, "请填写完整评价");
		}		
	}
	/**
	 * Fetches the lines linked to the order with a GET and parses the reply as a JSON array of
	 * SelectLine.
	 */
	private void getLines() {
		String url="http://app.freight.example/api/order/getline?orderId="+order.getOrderId();
		StringRequest sq=new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				LogUtil.e(result);
    			List<SelectLine> list=new ArrayList<SelectLine>();
    			Gson gson=new Gson();
    			Type type=new TypeToken<List<SelectLine>>() {}.getType();
    			list=gson.fromJson(result, type);
				// The company name is shown only when exactly one line comes back and it has a
				// non-empty name; zero or several lines leave the view as laid out.
				if (list!=null&&list.size()==1&&!StringUtils.isEmpty(list.get(0).getCompanyName())) {
					tvCompanyName.setText(list.get(0).getCompanyName());
				}
			}
		}, new Response.ErrorListener() {
			// Failures are silently ignored, so the company name view simply stays unset.
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
		mrequestQueue.add(sq);
	}
}
