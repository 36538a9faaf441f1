/*
 * Replaces LocalActivityManager with a cache of fully started activities keyed by tab id.
 * startActivity builds a tab's activity on the first call for its id, reuses it on later calls,
 * and hands back its window for the TabHost to show. getActivity and getCurrentActivity read from
 * the same cache.
 */
package com.bc.mingjia.shadows;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of a tab: Robolectric cannot start a LocalActivityManager child on SDK 35, so
 * each tab's activity is built once per id here and its window handed to the TabHost.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	/**
	 * One activity per tab id, so returning to a tab gives back the same instance, with its list
	 * and field state kept.
	 */
	private final Map<String, Activity> activities = new HashMap<String, Activity>();
	/**
	 * Null until the first startActivity call.
	 */
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		current = activities.get(id);
		if (current == null) {
			// The intent must name its component explicitly, since the class is loaded from that
			// name.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Runs the lifecycle through resume, as a tab being shown would go.
			current = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
			activities.put(id, current);
		}
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		// Null for an id that was never started.
		return activities.get(id);
	}
}
