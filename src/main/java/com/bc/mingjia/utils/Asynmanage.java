/*
 * Eager singleton with two fixed thread pools. getHttpThread runs doInBackground on one of 10
 * threads and passes its result to setResult on that same thread. getDownloadThread runs
 * doInBackground on one of 20 threads and drops the result. cancelThreads interrupts the live
 * threads of the first pool only.
 */
package com.bc.mingjia.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Asynmanage {

	private static Asynmanage mAsynmanage = new Asynmanage();
	/**
	 * Filled by the first pool's factory, so it only ever holds threads from the 10-thread pool;
	 * it grows as that pool makes threads.
	 */
	private static List<Thread> mThreads = new ArrayList<Thread>();
	private ExecutorService mExecutorService = Executors.newFixedThreadPool(10,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread mThread = new Thread(runnable);
					mThreads.add(mThread);
					return mThread;
				}
			});

	private ExecutorService mdownloadThreadService = Executors
			.newFixedThreadPool(20);

	public static Asynmanage getInstance() {
		return mAsynmanage;
	}

	private Asynmanage() {
	
	}

	public void getHttpThread(final AsynInterface mAsynInterface,
			final String url) {
		mExecutorService.submit(new Runnable() {

			@Override
			public void run() {
				// setResult is called on the worker thread, so an implementation that touches
				// views must post to the main thread itself.
				mAsynInterface.setResult(mAsynInterface.doInBackground(url));
			}
		});
	}

	public void getDownloadThread(final AsynInterface mAsynInterface,
			final String url) {
		mdownloadThreadService.submit(new Runnable() {

			@Override
			public void run() {
				mAsynInterface.doInBackground(url);
			}
		});
	}

	public void cancelThreads() {

		if (mThreads != null) {
			for (int i = 0; i < mThreads.size(); i++) {
				if (mThreads.get(i).isAlive()) {
					Log.v("\u0221\ufffd\ufffd\ufffd\ufffd", mThreads.get(i).getName());
					// interrupt only sets the thread's flag; a task stops only if it checks that
					// flag or is blocked in an interruptible call.
					mThreads.get(i).interrupt();
				}
			}
		} else {
			return;
		}

	}

}
