package com.bc.mingjia.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets ActivityGroup's own code run in place of Robolectric's shadow. */
@Implements(ActivityGroup.class)
public class ShadowActivityGroup extends ShadowActivity {
}
