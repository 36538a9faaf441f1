/*
 * Robolectric tests of MainActivity: its bottom buttons switch tabs by tag, two back presses exit,
 * and resuming refreshes the stored member's company name from the server. A separate test checks
 * that ServiceActivity's GET and POST helpers close the progress dialog and show a 404 toast when
 * the request fails.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bc.mingjia.application.Constants;
import com.bc.mingjia.model.Member;
import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.mingjia.ui.maintabs.ServiceActivity;
import com.bc.stub.State;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

	/**
	 * Tab tags are "me", "service" and "home". The Me tab's current activity must be a MeActivity.
	 */
	@Test
	public void bottomButtonsSwitchTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnMe).performClick();
		assertEquals("me", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MeActivity);
		main.findViewById(R.id.btnService).performClick();
		assertEquals("service", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.btnHome).performClick();
		assertEquals("home", main.getTabHost().getCurrentTabTag());
	}

	/**
	 * The first back press shows a toast and keeps the activity. The second finishes it.
	 */
	@Test
	public void backTwiceLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void resumeRefreshesTheMembersCompany() {
		// The controller is set up before logIn, so the member saved below is first seen on resume
		// rather than at creation.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Member member = logIn();
		String name = State.company(MEMBER_ID).CompanyName;
		// A stale name is saved locally; pause and resume must replace it with the company name
		// the server holds.
		member.setCompanyName("旧名称");
		Constants.saveMember(controller.get(), member);
		controller.pause().resume();
		waitUntil(() -> name.equals(Constants.getMember(controller.get()).getCompanyName()));
	}

	@Test
	public void asyncClientFailuresCloseTheDialogAndSaySo() {
		ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		a.showDialog(a, null);
		a.httpGetRequest("http://app.service.example/api/no/such", 1);
		waitUntil(() -> !a.dialog.isShowing());
		assertEquals("请求的资源不存在（404）", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		a.showDialog(a, null);
		a.httpPostRequest("http://app.service.example/api/no/such", new RequestParams(), 2);
		waitUntil(() -> !a.dialog.isShowing());
		assertEquals("请求的资源不存在（404）", ShadowToast.getTextOfLatestToast());
	}
}
