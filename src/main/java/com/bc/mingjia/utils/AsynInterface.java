package com.bc.mingjia.utils;

/**
 * Asynmanage calls both methods on a pool thread, so any UI work in setResult must be posted to
 * the main thread.
 */
public interface AsynInterface {
	public Object doInBackground(String url); // 在后台线程中执行

	public void setResult(Object result); // 接收 doInBackground 的结果
}
