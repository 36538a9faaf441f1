package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.mingjia.application.Constants;
import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.model.Member;
import com.bc.mingjia.shadows.ShadowActivityGroup;
import com.bc.mingjia.shadows.ShadowLocalActivityManager;
import com.bc.mingjia.shadows.ShadowTabActivity;
import com.bc.mingjia.shadows.ShadowTabHost;
import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.SplashActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.mingjia.utils.MD5Util;
import com.bc.stub.State;
import com.bc.stub.StubServer;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the stand-in server runs, tab hosts work, and answers can be awaited. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowTabActivity.class, ShadowActivityGroup.class, ShadowTabHost.class,
		ShadowTabHost.ShadowTabSpec.class, ShadowLocalActivityManager.class })
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/** The seed member of stubs/data/companies.json (mobile 13800000001, password 123456). */
	public static final String MEMBER_ID = "40a9962c-c729-406a-b972-3499b497ee20";

	/** Stores the seed member as the logged-in one, as a successful log-in does. */
	public static Member logIn() {
		return logIn(State.company(MEMBER_ID));
	}

	/** Stores this company as the logged-in member, as a successful log-in does. */
	public static Member logIn(State.Company c) {
		Member member = new Gson().fromJson("{\"Code\":1,\"Id\":\"" + c.Id + "\",\"CompanyId\":\"" + c.Id
				+ "\",\"CompanyName\":\"" + c.CompanyName + "\",\"Mobile\":\"" + c.Mobile + "\"}", Member.class);
		Constants.saveMember(RuntimeEnvironment.getApplication(), member);
		return member;
	}

	/** A new company of its own (password 123456) in the server, stored as the logged-in member, so its lists hold only this test's orders. */
	public static State.Company newMember() {
		State.Company c = new State.Company();
		c.Id = UUID.randomUUID().toString();
		c.Mobile = newMobile();
		c.CompanyName = "测试物流" + c.Mobile;
		c.Pwd = MD5Util.getMD5String("123456");
		State.companies.add(c);
		logIn(c);
		return c;
	}

	public static String newMobile() {
		return String.format("136%08d", (System.nanoTime() / 1000) % 100000000L);
	}

	/** Starts the launcher as a person would: the splash fades in, then MainActivity opens on the home tab. */
	public static MainActivity launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> MainApplication.getSharedPreferences().contains("address"));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return next(splash, MainActivity.class);
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Builds the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The class name of the activity that the given one started last, null if none. */
	public static String started(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** A list's own adapter, without the header and footer wrapper. */
	public static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static View row(ListView lv, int i) {
		return rows(lv).getView(i, null, lv);
	}

	/** Item 1 bound into the row that showed item 0 shows what a new row for item 1 shows: texts and stars. */
	public static void assertRecycles(ListAdapter a) {
		assertEquals(shown(a.getView(1, null, null)), shown(a.getView(1, a.getView(0, null, null), null)));
	}

	static String shown(View row) {
		String s = texts(row);
		for (int id : new int[] { R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5 })
			if (row.findViewById(id) != null)
				s += shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId() + " ";
		return s;
	}

	/** The index of the one indicator dot drawn as checked, -1 if none or several. */
	public static int checkedDot(LinearLayout dots) {
		int found = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.main_checked) {
				if (found >= 0)
					return -1;
				found = i;
			}
		}
		return found;
	}

	/** Launches the app and opens the Me tab by its button. */
	public static MeActivity meTab() {
		MainActivity main = launch();
		main.findViewById(R.id.btnMe).performClick();
		return (MeActivity) main.getLocalActivityManager().getActivity("me");
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types into an EditText. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** All texts shown under a view, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
