/*
 * Checks the launch path. launch() must reach MainActivity on its home tab, with the home list
 * showing the seed lines inside MainActivity's window. The splash screen must start MainActivity
 * only once, even when it is tapped and then left to idle.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.SplashActivity;
import com.bc.mingjia.ui.maintabs.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

	@Test
	public void splashOpensMainWithTheServersLinesOnTheHomeTab() {
		MainActivity main = launch();
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		ListView lines = (ListView) home.findViewById(R.id.homeListView);
		// The home list must hold five rows.
		waitUntil(() -> lines.getAdapter().getCount() == 5);
		TextView company = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.companyId);
		assertEquals(com.bc.stub.State.lines.get(0).CompanyName, company.getText().toString());
		// The first line's company name must appear in MainActivity's own window, which shows that
		// the home tab's window is displayed inside it.
		assertTrue(texts(main.getWindow().getDecorView()).contains(company.getText()));
	}

	@Test
	public void tappingTheSplashStillOpensMainOnce() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.welcome).performClick();
		// Idling three seconds lets any delayed start run after the tap.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		ShadowActivity shadow = shadowOf(splash);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes what it returns, so null here means no second
		// MainActivity was started.
		assertNull(shadow.getNextStartedActivity());
	}
}
