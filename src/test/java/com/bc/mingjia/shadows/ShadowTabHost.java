package com.bc.mingjia.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost's own code run in place of Robolectric's shadow. */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

	/** Lets TabHost.TabSpec's own code run in place of Robolectric's shadow. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}
}
