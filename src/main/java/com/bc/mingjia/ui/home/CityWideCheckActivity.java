/*
 * Looks up an order or a waybill by its number and opens the detail screen with the server's
 * reply. The search button's listener picks the path from the first character of the trimmed
 * input. One of two ToToken methods then fetches a token with a GET and, only from inside its
 * success callback, calls the matching SearchOrder method. That method posts the number, the
 * stored OpenId and the token as JSON. The two paths differ only in the detail endpoint, the JSON
 * key for the number and the 'order' extra passed on, and a fresh token is fetched for every
 * search.
 */
package com.bc.mingjia.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城搜索
 *
 */
public class CityWideCheckActivity extends BaseActivity {
    private AutoCompleteTextView searchText;
    private Button searchButton;
    /**
     * Holds the last trimmed input. The ToToken and SearchOrder parameters of the same name hide
     * this field and carry the value through the callbacks instead.
     */
    private String searchtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mrequestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_citywide_check);
        initView();
    }


    private void initView() {
        searchText = (AutoCompleteTextView) findViewById(R.id.searchText);
        searchButton = (Button) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchtext = searchText.getText().toString().trim();
                // The empty check must come first, because substring(0, 1) below needs at least
                // one character.
                if (StringUtils.isEmpty(searchtext)) {
                    ToastUtil.showLong(CityWideCheckActivity.this, "输入订单号");
                } else {
                    // The prefix decides the path and the match is case-sensitive. 'D123' goes to
                    // the order lookup and 'Y123' to the waybill lookup, while 'd123' or '123'
                    // only shows the error toast.
                    String searchsub = searchtext.substring(0, 1);
                    if (searchsub.equals("D")) {
                        String url = "http://shipopendemo.hxunda.com/client/bill/order/details";
                        LogUtil.e(searchsub);
                        ToToken1(searchtext, url);
                    } else if (searchsub.equals("Y")) {
                        String url = "http://shipopendemo.hxunda.com/client/bill/waybill/details";
                        ToToken2(searchtext, url);
                    } else {
                        ToastUtil.showLong(CityWideCheckActivity.this, "您输入的订单号有误，请确认后再次输入");
                    }
                }
            }
        });
    }

    /**
     * Fetches a token, then starts the waybill search with it. When the reply's code is not
     * SYS_000, nothing further happens and no message is shown.
     */
    private void ToToken2(final String searchtext, final String url) {
        String url1 = "http://app.freight.example/hxunda/gettoken";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A reply without a code or without data.token throws JSONException, which is
                    // only printed, so the user sees nothing.
                    if (response.get("code").equals("SYS_000")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        String token = jsonObject.getString("token");

                        SearchOrder2(token, url, searchtext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The connection error toast appears here only when the token request itself
                // fails.
                error.printStackTrace();
                ToastUtil.showLong(CityWideCheckActivity.this, "网路连接错误，请稍后再试！");
            }
        });
    }

    /**
     * Posts the waybill number with the token and the OpenId saved in the 'OpenId' preferences
     * file. OpenId defaults to an empty string when none was stored, and the value is written into
     * the inherited OpenId field.
     */
    private void SearchOrder2(String token, final String url, final String searchtext) {
        SharedPreferences sharedPreferences = getSharedPreferences("OpenId", Context.MODE_PRIVATE);
        OpenId = sharedPreferences.getString("OpenId", "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("waybillNo", searchtext);
            jsonObject.put("openId", OpenId);
            jsonObject.put("token", token);

            // The body is sent as UTF-8 JSON with an application/json content type. The
            // UnsupportedEncodingException branch below belongs to this constructor.
            StringEntity sEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(CityWideCheckActivity.this, url, sEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {

                        // A match needs both the success code and a non-empty waybillNo inside
                        // data; if either is missing, the same wrong-number toast appears. A
                        // missing data or waybillNo key ends in the JSONException catch with no
                        // message.
                        if (response.get("code").equals("SYS_000")) {
                            String orderdetails = response.toString();
                            JSONObject jsonObject2 = (JSONObject) response.get("data");
                            String orderNo = jsonObject2.getString("waybillNo");
                            if (!StringUtils.isEmpty(orderNo)) {
                                Intent intent = new Intent(CityWideCheckActivity.this, OrderDetailsActivity.class);
                                // The detail screen receives the whole reply as a string, plus a
                                // flag that tells it which kind of record it holds: 'waybill' here
                                // and 'order' in SearchOrder1.
                                intent.putExtra("orderdetails", orderdetails);
                                intent.putExtra("order", "waybill");//同城订单
                                startActivity(intent);
                                LogUtil.e(orderdetails);
                            } else {
                                ToastUtil.showLong(CityWideCheckActivity.this, "您输入的订单号有误，请确认后再次输入");
                            }
                        } else {
                            ToastUtil.showLong(CityWideCheckActivity.this, "您输入的订单号有误，请确认后再次输入");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed search request goes only to the parent handler, so no toast is
                    // shown for it.
                    super.onFailure(statusCode, headers, responseBody, error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works the same as ToToken2 but continues with SearchOrder1, which handles numbers starting
     * with D.
     */
    private void ToToken1(final String searchtext, final String url) {
        String url1 = "http://app.freight.example/hxunda/gettoken";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.get("code").equals("SYS_000")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        String token = jsonObject.getString("token");

                        SearchOrder1(token, url, searchtext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.showLong(CityWideCheckActivity.this, "网路连接错误，请稍后再试！");
            }
        });
    }

    /**
     * Does the same job as SearchOrder2 for order numbers. The number goes under orderNo, success
     * is judged by data.orderNo, and the detail screen receives 'order'.
     */
    private void SearchOrder1(String token, final String url, final String searchtext) {
        SharedPreferences sharedPreferences = getSharedPreferences("OpenId", Context.MODE_PRIVATE);
        OpenId = sharedPreferences.getString("OpenId", "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", searchtext);
            jsonObject.put("openId", OpenId);
            jsonObject.put("token", token);

            StringEntity sEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(CityWideCheckActivity.this, url, sEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {

                        if (response.get("code").equals("SYS_000")) {
                            String orderdetails = response.toString();
                            JSONObject jsonObject2 = (JSONObject) response.get("data");
                            // Reading data.orderNo confirms the server actually returned a record
                            // before the detail screen opens.
                            String orderNo = jsonObject2.getString("orderNo");
                            if (!StringUtils.isEmpty(orderNo)) {
                                Intent intent = new Intent(CityWideCheckActivity.this, OrderDetailsActivity.class);
                                intent.putExtra("orderdetails", orderdetails);
                                intent.putExtra("order", "order");//同城订单
                                startActivity(intent);
                                LogUtil.e(response.toString());
                            } else {
                                ToastUtil.showLong(CityWideCheckActivity.this, "您输入的订单号有误，请确认后再次输入");
                            }
                        } else {
                            ToastUtil.showLong(CityWideCheckActivity.this, "您输入的订单号有误，请确认后再次输入");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
