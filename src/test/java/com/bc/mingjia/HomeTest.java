/*
 * Tests the home tab of MainActivity: paging the signed lines list and calling a listed line, the
 * rotating banner and the gallery it opens, the six featured pictures, stopping the banner and
 * request queue on destroy, waybill search, login-gated tiles, and the update download. Most tests
 * start from home(), which launches the app, waits for the version check's update offer and
 * declines it. Tests that change shared stub data or routes restore them in finally blocks, using
 * the saved State list or HomeRoutes.register.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.home.OrderSearchActivity;
import com.bc.mingjia.ui.maintabs.HomeActivity;
import com.bc.mingjia.ui.maintabs.ViewPagerActivity;
import com.bc.mingjia.ui.member.LoginActivity;
import com.bc.stub.HomeRoutes;
import com.bc.stub.State;
import com.bc.stub.StubServer;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeTest extends AppTest {

	/**
	 * Holds the most recently launched MainActivity, so the update tests can inspect what it
	 * started.
	 */
	private MainActivity main;

	/** Launches, lets the version check offer its update (declined here), and gives the home tab. */
	private HomeActivity home() {
		// The update offer appears only after an asynchronous version check, so it is waited for
		// and dismissed before the home tab is used.
		main = launch();
		waitUntil(() -> updateOffer() != null);
		updateOffer().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return (HomeActivity) main.getLocalActivityManager().getActivity("home");
	}

	/**
	 * Returns the latest alert dialog only while it is showing and carries the update message, and
	 * null otherwise, so waitUntil can poll on it.
	 */
	private static AlertDialog updateOffer() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && "发现新版本，是否更新".equals(shadowOf(d).getMessage()) ? d : null;
	}

	@Test
	public void signedLinesPageUntilNoMoreAndATappedRowAsksThenCalls() throws Exception {
		HomeActivity home = home();
		ListView lines = (ListView) home.findViewById(R.id.homeListView);
		TextView more = (TextView) home.findViewById(R.id.loadmore);
		// The first page holds 5 lines and the second adds 4, giving 9. A third load returns
		// nothing and changes the label to 没有更多.
		waitUntil(() -> lines.getAdapter().getCount() == 5);
		more.performClick();
		// Polling for about one second (50 × 20 ms) without running the main looper shows that the
		// background load never changes the list on its own.
		for (int i = 0; i < 50; i++, Thread.sleep(20))
			assertEquals(5, home.qianyuezhuanxiandata.size()); // the next page joins the list on the UI thread only
		waitUntil(() -> lines.getAdapter().getCount() == 9);
		more.performClick();
		waitUntil(() -> "没有更多".equals(more.getText().toString()));
		assertEquals(9, lines.getAdapter().getCount());

		// Row 8 is the last line of the second page. Its phone text is read from the row view the
		// adapter builds.
		View row = lines.getAdapter().getView(8, null, lines);
		String phone = ((TextView) row.findViewById(R.id.PersonPhone)).getText().toString();
		lines.performItemClick(row, 8, 8);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(phone, shadowOf(ask).getMessage());
		// Nothing is dialled before the confirmation is accepted.
		assertNull(shadowOf(home).getNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !ask.isShowing());
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getData().toString());
	}

	@Test
	public void bannerRotatesWithItsIndicatorAndTheFirstPictureOpensTheGallery() {
		HomeActivity home = home();
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.llIndicator);
		// The ads load asynchronously, so the test waits until both all five dots exist and dot 1
		// is checked.
		waitUntil(() -> dots.getChildCount() == 5 && checkedDot(dots) == 1);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(2, checkedDot(dots));

		// Ten more seconds are two turns, 2 to 3 and then past the end back to 1.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(1, checkedDot(dots));
		// The page tagged 1 is the first real ad, because position 0 is a hidden wrap page.
		page((ViewGroup) home.findViewById(R.id.jvpHome), 1).performClick();
		next(home, ViewPagerActivity.class);
	}

	/**
	 * Searches only the pager's currently attached children for the Integer tag and throws when no
	 * child carries that position.
	 */
	private static View page(ViewGroup pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag()))
				return pager.getChildAt(i);
		throw new AssertionError("no page at " + position);
	}

	@Test
	public void sixFeaturedPicturesShow() throws Exception {
		HomeActivity home = home();
		int[] ids = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6 };
		// Each picture loads on its own, so the test waits for each drawable in turn.
		for (int id : ids) {
			ImageView picture = (ImageView) home.findViewById(id);
			waitUntil(() -> picture.getDrawable() != null);
		}

		List<String> six = State.pictures.Featured;
		// Leaves only three featured pictures for the relaunch below. The full list is put back in
		// finally.
		State.pictures.Featured = six.subList(0, 3);
		try {
			HomeActivity again = home(); // three pictures: none shown, no crash; a new screen's lines start at page 1
			waitUntil(() -> ((ListView) again.findViewById(R.id.homeListView)).getAdapter().getCount() == 5);
			// The pause and the always-true waitUntil give late responses time to arrive and be
			// handled before the test asserts that no picture was set.
			Thread.sleep(300);
			waitUntil(() -> true);
			assertNull(((ImageView) again.findViewById(R.id.imageView1)).getDrawable());
		} finally {
			State.pictures.Featured = six;
		}
	}

	@Test
	public void leavingHomeStopsItsBannerAndItsRequestQueue() {
		// HomeActivity is built alone, outside MainActivity, so it can be driven through its full
		// lifecycle.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		LinearLayout dots = (LinearLayout) c.get().findViewById(R.id.llIndicator);
		waitUntil(() -> dots.getChildCount() == 5 && checkedDot(dots) == 1);
		// Counts the live Volley cache dispatcher threads, one per running request queue.
		// Destroying home should end its queue and lower the count by one.
		long queues = cacheDispatchers();
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, checkedDot(dots));
		// The dispatcher thread exits asynchronously after the queue stops, so the count is
		// polled.
		waitUntil(() -> cacheDispatchers() == queues - 1);
	}

	private static long cacheDispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher && t.isAlive()).count();
	}

	@Test
	public void aWaybillNumberShowsItsTrackCallsServiceAndScrollsBackUp() {
		HomeActivity home = home();
		((EditText) home.findViewById(R.id.etSearchOrder)).setText("YD20160801001");
		home.findViewById(R.id.ivSearchOrder).performClick();
		OrderSearchActivity search = next(home, OrderSearchActivity.class);
		View success = search.findViewById(R.id.llSearchSuccess);
		waitUntil(() -> success.getVisibility() == View.VISIBLE);
		String shown = texts(success);
		// The whole shown text is the assertion message. Each match includes a trailing newline,
		// so a piece must be a complete text and not part of a longer one.
		assertTrue(shown, shown.contains("无锡通达物流有限公司\n") && shown.contains("YD20160801001\n")
				&& shown.contains("已揽件\n运输中\n派送中\n已签收\n"));
		// The sample track has three records. Step three is highlighted in #3496DA, step four is
		// not, and the fifth step is hidden.
		assertEquals(3, ((ListView) search.findViewById(R.id.MyListView)).getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.tvFive).getVisibility());
		assertEquals(Color.parseColor("#3496DA"), ((TextView) search.findViewById(R.id.tvThree)).getCurrentTextColor());
		assertTrue(Color.parseColor("#3496DA") != ((TextView) search.findViewById(R.id.tvFour)).getCurrentTextColor());
		assertEquals(View.GONE, search.findViewById(R.id.llSearchFail).getVisibility());

		// The service number is dialled with ACTION_DIAL, unlike a tapped line, which uses
		// ACTION_CALL after a confirmation.
		search.findViewById(R.id.tvCall).performClick();
		Intent dial = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10000000000", dial.getData().toString());

		ScrollView scroll = (ScrollView) search.findViewById(R.id.Scroll);
		// Scrolling down first makes the back-to-top click observable as a return to 0.
		scroll.scrollTo(0, 200);
		assertTrue(scroll.getScrollY() > 0);
		search.findViewById(R.id.tvRbackTop).performClick();
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void anUnknownWaybillShowsNotFoundAndAnEmptyOneOnlyToasts() {
		HomeActivity home = home();
		home.findViewById(R.id.ivSearchOrder).performClick();
		assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		((EditText) home.findViewById(R.id.etSearchOrder)).setText("YD00000000000");
		home.findViewById(R.id.ivSearchOrder).performClick();
		OrderSearchActivity search = next(home, OrderSearchActivity.class);
		waitUntil(() -> search.findViewById(R.id.llSearchFail).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.llSearchSuccess).getVisibility());
	}

	@Test
	public void theCameraOpensTheScanner() {
		HomeActivity home = home();
		home.findViewById(R.id.ivCamera).performClick();
		next(home, CaptureActivity.class);
	}

	@Test
	public void tilesAskForALogInUntilSomeoneIsLoggedIn() {
		// The order matters: the first five tiles map by index to the screens listed below, and
		// the last two only toast.
		int[] tiles = { R.id.rlNoBurdenOrder, R.id.rlOrderInternet, R.id.rlCreditPlatform, R.id.rlCreditSearch,
				R.id.rlCarInOrder, R.id.rlShop, R.id.rlGengDuo };
		HomeActivity home = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tvLogin).getVisibility());
		for (int tile : tiles) {
			home.findViewById(tile).performClick();
			assertEquals(LoginActivity.class.getName(), started(home));
		}

		logIn();
		// Relaunching after logIn lets the new home screen hide the login prompt.
		home = home();
		assertEquals(View.GONE, home.findViewById(R.id.tvLogin).getVisibility());
		String[] screens = { "ui.home.NoBurdenOrderActivity", "ui.logistics.LineInquiryActivity",
				"ui.home.OrderInCarActivity", "ui.maintabs.MeActivity", "ui.home.MyWalletActivity" };
		for (int i = 0; i < screens.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals("com.bc.mingjia." + screens[i], started(home));
		}
		for (int i = screens.length; i < tiles.length; i++) {
			// Toasts are reset so the assertion sees the toast from this click, not the previous
			// tile's.
			ShadowToast.reset();
			home.findViewById(tiles[i]).performClick();
			assertNull(started(home));
			assertEquals("洪荒之力正在上线，请不要着急！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anAcceptedUpdateDownloadsTheApkButAnUnsignedOneIsNotInstalled() throws Exception {
		main = launch();
		waitUntil(() -> updateOffer() != null);
		updateOffer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog progress = ShadowDialog.getLatestDialog();
		// This is where the accepted update is saved. Its length must match the stub APK exactly
		// once the progress dialog closes.
		File apk = new File(Environment.getExternalStorageDirectory(), "mingjia/mingjia.apk");
		waitUntil(() -> !progress.isShowing());
		assertEquals(new File("stubs/data/mingjia-2.apk").length(), apk.length());
		// After a pause for any late work, no installer or other activity has been started for the
		// downloaded file.
		Thread.sleep(200);
		waitUntil(() -> true);
		assertNull(shadowOf((Activity) main).getNextStartedActivity());
	}

	@Test
	public void anUpdateThatCannotBeSavedOrFetchedClosesItsDialogAndSaysSo() throws Exception {
		// The file is deleted before its folder because a directory cannot be deleted while it
		// holds a file. A plain file is then created in the folder's place, so saving the APK
		// fails.
		File folder = new File(Environment.getExternalStorageDirectory(), "mingjia");
		new File(folder, "mingjia.apk").delete();
		folder.delete();
		assertTrue(folder.createNewFile()); // a file where the APK's folder goes
		try {
			// The first pass fails at saving. After the route change, the second pass fails at
			// fetching, and both must close the dialog and show the same toast.
			acceptUpdateUntilItsDialogCloses();
			StubServer.route("common/android", (p, x) -> "http://127.0.0.1:1/mingjia-2.apk"); // refused
			acceptUpdateUntilItsDialogCloses();
		} finally {
			folder.delete();
			HomeRoutes.register();
		}
	}

	/**
	 * Toasts are reset before accepting, so the asserted toast comes from this attempt only.
	 */
	private void acceptUpdateUntilItsDialogCloses() {
		main = launch();
		waitUntil(() -> updateOffer() != null);
		ShadowToast.reset();
		updateOffer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
