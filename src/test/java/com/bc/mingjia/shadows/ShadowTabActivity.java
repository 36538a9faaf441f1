package com.bc.mingjia.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets TabActivity's own code run in place of Robolectric's shadow. */
@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivity {
}
