/*
 * Base screen that other activities extend for shared setup and HTTP plumbing. onCreate fixes
 * portrait orientation, drops the title bar and creates a Volley queue, which onDestroy stops.
 * Requests go out either through HttpClient with loopj handlers or through Volley. Every success
 * path funnels into httpResponseHandler, which routes the body to httpOnError or httpOnResponse,
 * and every failure path goes to httpErrorHandler, which shows a toast. The ProgressDialog opened
 * by showDialog is dismissed by both handlers, so a caller can show it before a request and rely
 * on the reply to close it.
 */
package com.bc.mingjia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.utils.HttpClient;
import com.bc.mingjia.utils.LogUtil;
import com.bc.mingjia.utils.StringUtils;
import com.bc.mingjia.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class BaseActivity extends Activity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    public MainApplication application;
    public static SharedPreferences mSharePreference;
    public ImageView ivback;// 返回按钮
    public TextView tvCenter;//title
    public TextView tvRight;//需要右边按钮TextView的可以在具体的类中findViewById

    public RequestQueue mrequestQueue;
    public static String OpenId;
    public static String Token;
    public static final int PAGE_SIZE = 30;
    protected int currentPage = 1;
    public int maxPage = 100;
    /**
     * Shared by showDialog, dissDialog and both response handlers. It stays null until showDialog
     * runs, and each user checks for null before dismissing.
     */
    public ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = MainApplication.getInstance();
        // This queue belongs to this activity and is stopped in onDestroy.
        mrequestQueue = Volley.newRequestQueue(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置竖屏
        // requestWindowFeature must run before setContentView, so subclasses have to call
        // super.onCreate before setting their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 动态设置背景图片
     *
     * @param rID
     * @return
     */

    public BitmapDrawable setBackgroundRes(int rID) {
        // Decodes the whole resource into a new Bitmap on every call, so each call allocates a
        // separate bitmap.
        Bitmap bp = BitmapFactory.decodeResource(getResources(), rID);
        return new BitmapDrawable(getResources(), bp);
    }

    /**
     * 回收图片
     */

    public void recyleBitmap(View view) {
        // Expects the view's background to be a BitmapDrawable. The background is cleared and the
        // callback detached before recycling, so the view no longer draws the bitmap being freed.
        BitmapDrawable bd = (BitmapDrawable) view.getBackground();
        view.setBackgroundResource(0);
        bd.setCallback(null);
        bd.getBitmap().recycle();
    }

    @SuppressWarnings("unchecked")
    public void httpGetRequest(String url, final int action) {
        HttpClient.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // The loopj success body goes to the same handler as the Volley paths, so
                // subclasses get one callback whichever client sent the request.
                httpResponseHandler(content, action);
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody, Throwable error) {
                httpErrorHandler(statusCode, error, action);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void httpPostRequest(String url, RequestParams params, final int action) {
        HttpClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                httpResponseHandler(content, action);
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody, Throwable error) {
                httpErrorHandler(statusCode, error, action);
                LogUtil.e(error);
            }
        });
    }

    /**
     * Volley GET on a caller-supplied queue. A VolleyError with no networkResponse, meaning no
     * HTTP reply was received, is reported as status 0.
     */
    public void httpGetRequest(RequestQueue mRequestQueue, String url, final int action) {
        LogUtil.e("url====" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                httpResponseHandler(json, action);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                httpErrorHandler(volleyError.networkResponse == null ? 0 : volleyError.networkResponse.statusCode, volleyError, action);
            }
        });
        mRequestQueue.add(stringRequest);
    }

    public void httpPostRequest(Context mContext, RequestQueue mRequestQueue, String url, final Map<String, String> params, final int action) {
        LogUtil.e("url====" + url);
        LogUtil.e("params===" + params);
        // When null is passed, a new queue is built from mContext, and onDestroy does not stop
        // that queue.
        RequestQueue mQueue = mRequestQueue == null ? Volley.newRequestQueue(mContext) : mRequestQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                httpResponseHandler(json, action);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                httpErrorHandler(volleyError.networkResponse == null ? 0 : volleyError.networkResponse.statusCode, volleyError, action);
            }
        }) {

            // Volley calls getParams to build the form-encoded POST body, so this map becomes the
            // request body.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        mQueue.add(stringRequest);
    }


    public void httpResponseHandler(String content, int action) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Error error = null;
        LogUtil.e("json===" + content);
        // A body counts as an error only if the text "errorId" appears anywhere in it. For
        // example, {"errorId":3} is parsed with Gson into Error and sent to httpOnError, while any
        // other body goes raw to httpOnResponse.
        if (content.contains("errorId")) {
            error = new Gson().fromJson(content, Error.class);
        }
        if (error != null) {
            httpOnError(error, action);
        } else {
            httpOnResponse(content, action);
        }
    }

    /**
     * Empty hooks that subclasses override. The action int comes back unchanged, so a screen with
     * several requests can tell the replies apart.
     */
    protected void httpOnResponse(String content, int action) {
    }

    protected void httpOnError(Error error, int action) {
    }

    protected void httpErrorHandler(int statusCode, Throwable error, int action) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // 0 means no HTTP status was received, since the Volley paths map a missing response to 0.
        // 404 gets its own message. Any other code shows the code and the throwable's message, for
        // example "code = 500 message = ...".
        switch (statusCode) {
            case 0:
                ToastUtil.showShort(this, R.string.netError);
                break;
            case 404:
                ToastUtil.showShort(this, R.string.Error_404);
                break;
            default:
                ToastUtil.showShort(this, "code = " + statusCode + " message = " + error.getMessage());
                break;
        }


    }


    /**
     * 键盘隐藏
     */
    protected void hideKeyBoard() {
        // Asks the input method to hide only when the window is not set to start hidden and some
        // view has focus, because hideSoftInputFromWindow needs that view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate, so its Volley dispatchers no longer run after the
        // activity is gone.
        mrequestQueue.stop();
    }

    /**
     * init topbar
     */
    public void initTopbar() {
        // Requires a layout containing ivBack, tvCenter and tvRight to be set already. The back
        // image finishes the activity.
        ivback = (ImageView) findViewById(R.id.ivBack);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCenter = (TextView) findViewById(R.id.tvCenter);
        tvRight = (TextView) findViewById(R.id.tvRight);
    }

    public void showDialog(Context mContext, String message) {
        // Each call creates a new dialog and overwrites the field, so only the latest dialog can
        // be dismissed through it. An empty message falls back to a default loading text.
        dialog = new ProgressDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        if (StringUtils.isEmpty(message))
            dialog.setMessage("正在加载...");
        else
            dialog.setMessage(message);
        dialog.show();
    }


    public void dissDialog() {
        if (dialog != null)
            dialog.dismiss();

    }
}
