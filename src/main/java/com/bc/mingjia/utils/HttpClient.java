/*
 * Static wrappers that send every GET and POST through one AsyncHttpClient, so settings made on it
 * apply to all calls. Results arrive through the given handler rather than as return values.
 */
package com.bc.mingjia.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/** 共用一个 loopj 客户端 */
public class HttpClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
