/*
 * Exercises the credit platform screen: its rotating ad banner and the dot indicator that tracks
 * it, the banner's stop on destroy, and every entry point both as a guest and after logIn. Time is
 * advanced with ShadowLooper.idleMainLooper, so each five-second step runs exactly one banner
 * turn. The title helper reads the tvCenter header so each opened screen can be identified by its
 * text.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bc.mingjia.ui.credit.ComplainNoticeActivity;
import com.bc.mingjia.ui.credit.CreditEvaluateActivity;
import com.bc.mingjia.ui.credit.CreditPlatformActivity;
import com.bc.mingjia.ui.credit.DedicateLineComplainActivity;
import com.bc.mingjia.ui.credit.DedicateLineSearchActivity;
import com.bc.mingjia.ui.credit.IntroducePlatFormActivity;
import com.bc.mingjia.ui.credit.VipComplainActivity;
import com.bc.mingjia.ui.home.DedicateLineCreditSearchActivity;
import com.bc.mingjia.ui.home.OrderSearchActivity;
import com.bc.mingjia.ui.member.LoginActivity;
import com.bc.mingjia.ui.order.MyOrderActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class CreditPlatformTest extends AppTest {

	/** The banner turns every 5 s, wraps round, and its dots follow the page. */
	@Test
	public void bannerRotatesAndTheDotsFollow() {
		CreditPlatformActivity platform = Robolectric.buildActivity(CreditPlatformActivity.class).setup().get();
		LinearLayout dots = (LinearLayout) platform.findViewById(R.id.llIndicator);
		// Ads load asynchronously, and the indicator ends up with five dots for three ads. The
		// hidden first and last dots stand for the wrap pages, so the visible dots cycle through
		// indices 1 to 3.
		waitUntil(() -> dots.getChildCount() == 5);
		assertEquals(View.GONE, dots.getChildAt(0).getVisibility());
		assertEquals(View.GONE, dots.getChildAt(4).getVisibility());
		assertEquals(1, checkedDot(dots));
		// Advancing the main looper's clock by 5 s runs the delayed rotation once, moving the
		// banner from dot 1 to dot 2.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(2, checkedDot(dots));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(3, checkedDot(dots));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// A third turn after dot 3 lands back on dot 1 rather than on the hidden dot 4.
		assertEquals("past the last ad it starts again at the first", 1, checkedDot(dots));
	}

	/** Once the screen is destroyed (e.g. after the search tile finished it) the banner stops turning. */
	@Test
	public void bannerStopsWhenTheScreenIsDestroyed() {
		ActivityController<CreditPlatformActivity> screen = Robolectric.buildActivity(CreditPlatformActivity.class).setup();
		LinearLayout dots = (LinearLayout) screen.get().findViewById(R.id.llIndicator);
		waitUntil(() -> dots.getChildCount() == 5);
		// After the full teardown, advancing 5 s leaves the dot at 1, which shows that destroying
		// the screen removes the pending rotation.
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, checkedDot(dots));
	}

	/** Every entry of the platform opens its screen; those for members ask a guest to log in. */
	@Test
	public void entriesOpenTheirScreens() {
		CreditPlatformActivity platform = Robolectric.buildActivity(CreditPlatformActivity.class).setup().get();
		assertEquals("示例信用平台", title(platform));
		// As a guest, each member-only entry starts LoginActivity instead of its own screen.
		for (int id : new int[] { R.id.rlSearch, R.id.rlComplain, R.id.rlVipComplain }) {
			platform.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started(platform));
		}

		platform.findViewById(R.id.ivCamera).performClick();
		assertEquals(CaptureActivity.class.getName(), started(platform));
		platform.findViewById(R.id.ivSearchOrder).performClick();
		// An empty order number only toasts; the assertion below confirms no activity was started.
		assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(platform).getNextStartedActivity());
		((EditText) platform.findViewById(R.id.etSearchOrder)).setText("Y2026001");
		platform.findViewById(R.id.ivSearchOrder).performClick();
		Intent track = shadowOf(platform).getNextStartedActivity();
		assertEquals(OrderSearchActivity.class.getName(), track.getComponent().getClassName());
		// The typed waybill number travels to the tracking screen as the "waybillno" extra.
		assertEquals("Y2026001", track.getStringExtra("waybillno"));

		platform.findViewById(R.id.rlIntroduction).performClick();
		assertEquals("平台介绍", title(next(platform, IntroducePlatFormActivity.class)));
		platform.findViewById(R.id.rlNotice).performClick();
		assertEquals("投诉公告", title(next(platform, ComplainNoticeActivity.class)));
		platform.findViewById(R.id.rlEvaluate).performClick();
		// The evaluate entry opens the order list with its to-evaluate tab already checked.
		MyOrderActivity orders = next(platform, MyOrderActivity.class);
		assertTrue(((RadioButton) orders.findViewById(R.id.rbOrderToEvaluate)).isChecked());

		// The screen is not relaunched, so the member-only entries decide on the login state at
		// the moment of each click.
		logIn();
		platform.findViewById(R.id.rlComplain).performClick();
		// Both complaint entries open VipComplainActivity; only the title differs with the entry
		// used.
		assertEquals("专线投诉", title(next(platform, VipComplainActivity.class)));
		platform.findViewById(R.id.rlVipComplain).performClick();
		assertEquals("会员投诉", title(next(platform, VipComplainActivity.class)));
		platform.findViewById(R.id.rlSearch).performClick();
		assertEquals(DedicateLineCreditSearchActivity.class.getName(), started(platform));
		// The search entry starts the credit search and then finishes the platform screen, which
		// is the case the banner-stop test relies on.
		assertTrue(platform.isFinishing());
	}

	/** The static pages that nothing opens show by intent. */
	@Test
	public void staticPagesOpenByIntent() {
		// These pages have no entry on the platform, so only their titles are checked after a
		// direct launch.
		assertEquals("信用评价", title(Robolectric.buildActivity(CreditEvaluateActivity.class).setup().get()));
		assertEquals("专线投诉", title(Robolectric.buildActivity(DedicateLineComplainActivity.class).setup().get()));
		assertEquals("专线查询", title(Robolectric.buildActivity(DedicateLineSearchActivity.class).setup().get()));
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tvCenter)).getText().toString();
	}
}
