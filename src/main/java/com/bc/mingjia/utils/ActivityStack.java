/*
 * Keeps one shared list of activities so that all of them can be closed together. pushActivity
 * creates the list on first use and skips activities already in it. finishActivities finishes
 * every entry; exit does the same and then ends the process.
 */
package com.bc.mingjia.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

	private static ActivityStack instance;
	public static List<Activity> mList;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		if (mList == null) {
			mList = new ArrayList<Activity>();
		}
		// Pushing the same activity twice leaves a single entry, so it is finished only once.
		if (!mList.contains(activity)) {
			mList.add(activity);
		}
	}

	/**
	 * finish all activities that have been pushed
	 */
	public void finishActivities() {
		// An exception thrown by any finish call is printed, and the activities after it in the
		// list are not finished.
		try {
			if (mList != null) {
				for (Activity activity : mList) {
					if (activity != null)
						activity.finish();
				}
			} else
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * just like ActivityStack.getInstance().finishActivities() but exit from
	 * system
	 */
	public void exit() {
		if (mList != null) {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		}
		System.exit(0);
	}

}
