/*
 * Robolectric tests that drive the line search, inquiry, online order, favourite-line and
 * call-reporting screens against the in-process stub server, then check the server's shared State
 * collections (orders, favs, calls) directly. Each test logs in through the shared AppTest
 * helpers, opens or navigates to activities, fills fields, clicks and waits for the asynchronous
 * replies before asserting. The three seed line ids are shared by the tests. The helpers at the
 * end pick areas from the popup grid, find list rows by line id, turn a server State.Line into the
 * app's Line model and put a ready-made inquiry straight into State.orders. State is shared, so
 * tests compare against sizes captured before an action rather than against fixed totals.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.mingjia.adapter.AddressAdapter;
import com.bc.mingjia.adapter.LineAdapter;
import com.bc.mingjia.adapter.MyDedicateLineAdapter;
import com.bc.mingjia.adapter.MyLineAdapter;
import com.bc.mingjia.adapter.MyMemberDedicateLineAdapter;
import com.bc.mingjia.model.AddressBase;
import com.bc.mingjia.model.Line;
import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.home.DedicateLineCreditSearchActivity;
import com.bc.mingjia.ui.home.NoBurdenOrderActivity;
import com.bc.mingjia.ui.home.OrderInternetActivity;
import com.bc.mingjia.ui.logistics.AkeyInquiryActivity;
import com.bc.mingjia.ui.logistics.DedicateCreditListActivity;
import com.bc.mingjia.ui.logistics.LineInquiryActivity;
import com.bc.mingjia.ui.logistics.LineListActivity;
import com.bc.mingjia.ui.maintabs.HomeActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.mingjia.ui.member.MyDedicateLineActivity;
import com.bc.mingjia.ui.order.MyOrderActivity;
import com.bc.stub.State;
import com.bc.stub.StubServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class LinesTest extends AppTest {

	/** Seed lines: 无锡锡山区→上海浦东, 苏州吴中区→宁波北仑, 南京江宁区→苏州吴江. */
	static final String WUXI_SHANGHAI = "f3b5fbc7-e48e-493c-8a62-051c6986eadf";
	static final String SUZHOU_NINGBO = "45956f4a-fea8-4411-a158-031005f70506";
	static final String NANJING_SUZHOU = "df943662-01ad-4fa8-9236-5e5139f8cfab";

	/**
	 * Full path from the home tab. A district-level start and end match exactly one line (the
	 * 无锡→上海 seed). Selecting it and pressing next carries the districts into the inquiry form as
	 * province-city-district text. Submitting stores one order whose Inquiry is that single line
	 * id and whose area fields hold only the district names.
	 */
	@Test
	public void lineSearchSendsOneInquiryWithTheChosenDistrictsToTheChosenLine() {
		logIn();
		MainActivity main = launch();
		// The home tab is a child activity of MainActivity's LocalActivityManager under the tag
		// "home", so its views are found through that child and not through main.
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		home.findViewById(R.id.rlNoBurdenOrder).performClick();
		NoBurdenOrderActivity search = next(home, NoBurdenOrderActivity.class);
		pick((TextView) search.findViewById(R.id.tvStartAddress), "江苏", "无锡", "锡山区");
		pick((TextView) search.findViewById(R.id.tvEndAddress), "上海", "上海", "浦东新区");
		search.findViewById(R.id.tvQuery).performClick();
		LineListActivity list = next(search, LineListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvLines);
		// The list fills asynchronously. Asserting a count of 1 only after it becomes non-zero
		// keeps the initially empty adapter from being mistaken for the result.
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		row(lv, 0).findViewById(R.id.tvSelect).performClick();
		list.findViewById(R.id.tvNext).performClick();
		AkeyInquiryActivity ask = next(list, AkeyInquiryActivity.class);
		assertEquals("江苏-无锡-锡山区", text(ask, R.id.tvStartAddress));
		assertEquals("上海-上海-浦东新区", text(ask, R.id.tvEndAddress));
		type(ask, R.id.etGoodName, "机床配件");
		type(ask, R.id.etSize, "2.5");
		ask.findViewById(R.id.tvInquiryPrice).performClick();
		// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity on the
		// next line still finds it.
		waitUntil(() -> shadowOf(ask).peekNextStartedActivity() != null);
		assertEquals(MyOrderActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		// order() matches on cargo name and returns the first hit, so the cargo name used here has
		// to be unique among State.orders.
		State.Order o = order("机床配件");
		assertEquals(WUXI_SHANGHAI, o.Inquiry);
		assertEquals("待受理", o.State);
		assertEquals("锡山区", o.StartAreas);
		assertEquals("浦东新区", o.ArrivalAreas);
		// The "2.5" typed into etSize arrives as the order's Weight. Delta 0 is fine because 2.5
		// is exactly representable as a double.
		assertEquals(2.5, o.Weight, 0);
		assertEquals("询价已发送", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opening the form with only an OrderId loads the stored order; the button label switching to
	 * 保存修改 marks the load as finished. Saving must update that same order in place: the order
	 * count is unchanged, and the district and the two-line Inquiry string are kept.
	 */
	@Test
	public void editingAnInquiryKeepsItsDistrictsAndLines() {
		logIn();
		// stored() adds the order directly, with two line ids joined by ";", so the edit has to
		// carry a multi-line inquiry through unchanged.
		State.Order o = stored("旧询价", SUZHOU_NINGBO + ";" + NANJING_SUZHOU);
		int count = State.orders.size();
		AkeyInquiryActivity ask = Robolectric.buildActivity(AkeyInquiryActivity.class,
				new Intent().putExtra("OrderId", o.OrderId)).setup().get();
		// Waiting on the button label before reading tvStartAddress ensures the stored order has
		// been applied to the form.
		waitUntil(() -> text(ask, R.id.tvInquiryPrice).equals("保存修改"));
		assertEquals("江苏-苏州-吴中区", text(ask, R.id.tvStartAddress));
		type(ask, R.id.etGoodName, "改后询价");
		ask.findViewById(R.id.tvInquiryPrice).performClick();
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// o is the very object held in State.orders, so these assertions see the server's in-place
		// update.
		assertEquals("改后询价", o.CargoName);
		assertEquals(count, State.orders.size());
		assertEquals("吴中区", o.StartAreas);
		assertEquals(SUZHOU_NINGBO + ";" + NANJING_SUZHOU, o.Inquiry);
	}

	/**
	 * Each click reports only the first missing or invalid field, in the order name, mobile,
	 * cargo, weight-or-volume. The test fills the fields one at a time and checks that the toast
	 * moves on. A seven-digit mobile counts as invalid. At the end nothing has been stored and no
	 * screen has been started.
	 */
	@Test
	public void anInquiryNeedsContactMobileCargoAndWeightOrVolume() {
		logIn();
		int count = State.orders.size();
		// The route is given only as province and city extras plus LineIds, which is the same
		// shape the line list hands over.
		AkeyInquiryActivity ask = Robolectric.buildActivity(AkeyInquiryActivity.class, new Intent()
				.putExtra("sp", "江苏").putExtra("sc", "苏州").putExtra("ap", "浙江").putExtra("ac", "宁波")
				.putExtra("LineIds", SUZHOU_NINGBO)).setup().get();
		type(ask, R.id.etName, "");
		assertToast(ask, R.id.tvInquiryPrice, "请输入发货人姓名");
		type(ask, R.id.etName, "李四");
		type(ask, R.id.etMobile, "1380000");
		assertToast(ask, R.id.tvInquiryPrice, "请输入正确的发货人手机号");
		type(ask, R.id.etMobile, "13912345678");
		assertToast(ask, R.id.tvInquiryPrice, "请输入货物名称");
		type(ask, R.id.etGoodName, "纸箱");
		assertToast(ask, R.id.tvInquiryPrice, "请输入货物的重量或体积");
		// A condition that is already true runs waitUntil once more before the negative checks on
		// stored orders and started activities.
		waitUntil(() -> true);
		assertEquals(count, State.orders.size());
		assertNull(shadowOf(ask).getNextStartedActivity());
	}

	/**
	 * Guard cases. A start picked with district 不限 and no end is refused with a toast and no
	 * navigation, and the credit search with nothing picked gives the same toast. A 广东→江苏 search
	 * shows tvNoLines and hides the next button. A start-only 江苏-苏州 search lists four lines; next
	 * with none selected is refused, and select-all passes all four ids joined by ";".
	 */
	@Test
	public void searchesNeedBothPlacesShowNoLinesWhenNoneMatchAndNeedALineSelected() {
		logIn();
		launch();
		NoBurdenOrderActivity search = Robolectric.buildActivity(NoBurdenOrderActivity.class).setup().get();
		pick((TextView) search.findViewById(R.id.tvStartAddress), "江苏", "无锡", "不限");
		assertToast(search, R.id.tvQuery, "请选择起始地或出发地");
		assertNull(shadowOf(search).getNextStartedActivity());
		DedicateLineCreditSearchActivity credit = Robolectric.buildActivity(DedicateLineCreditSearchActivity.class).setup().get();
		assertToast(credit, R.id.tvQuery, "请选择起始地或出发地");

		Intent none = new Intent().putExtra("sp", "广东").putExtra("sc", "深圳").putExtra("ap", "江苏").putExtra("ac", "南京");
		LineListActivity empty = Robolectric.buildActivity(LineListActivity.class, none).setup().get();
		waitUntil(() -> empty.findViewById(R.id.tvNoLines).getVisibility() == View.VISIBLE);
		// isShown is false when the view or any ancestor is not visible, so this also covers a
		// hidden parent container.
		assertFalse(empty.findViewById(R.id.tvNext).isShown());
		DedicateCreditListActivity emptyCredit = Robolectric.buildActivity(DedicateCreditListActivity.class, none).setup().get();
		waitUntil(() -> emptyCredit.findViewById(R.id.tvNoLines).getVisibility() == View.VISIBLE);

		LineListActivity list = Robolectric.buildActivity(LineListActivity.class,
				new Intent().putExtra("sp", "江苏").putExtra("sc", "苏州")).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lvLines);
		// With no destination given, the test expects four stub lines leaving 苏州.
		waitUntil(() -> lv.getAdapter().getCount() == 4);
		assertEquals(View.GONE, list.findViewById(R.id.tvNoLines).getVisibility());
		assertToast(list, R.id.tvNext, "请选择线路");
		list.findViewById(R.id.tvSelectAll).performClick();
		list.findViewById(R.id.tvNext).performClick();
		String ids = shadowOf(list).getNextStartedActivity().getStringExtra("LineIds");
		// String.split drops trailing empty strings, so "a;b;c;d;" and "a;b;c;d" both give 4 here.
		assertEquals(4, ids.split(";").length);
		assertTrue(ids, ids.contains(SUZHOU_NINGBO));
	}

	/**
	 * The member's favourite NANJING_SUZHOU is listed first. Searching without a company name is
	 * refused. Searching by company name lists four lines including SUZHOU_NINGBO. Picking that
	 * row opens the online order with the line's cities prefilled and finishes the inquiry screen.
	 */
	@Test
	public void lineInquiryShowsTheMembersLinesFindsByCompanyAndOrdersOnOne() {
		logIn();
		// favs is keyed by member id. The favourite is added before launch so that the first load
		// of the inquiry screen already includes it.
		State.favs.get(MEMBER_ID).add(NANJING_SUZHOU);
		MainActivity main = launch();
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		home.findViewById(R.id.rlOrderInternet).performClick();
		LineInquiryActivity inquiry = next(home, LineInquiryActivity.class);
		ListView lv = (ListView) inquiry.findViewById(R.id.lvLines);
		waitUntil(() -> shows(lv, NANJING_SUZHOU));
		assertToast(inquiry, R.id.tvInquiry, "请输入物流公司");
		type(inquiry, R.id.etCompanyName, "苏州顺航");
		inquiry.findViewById(R.id.tvInquiry).performClick();
		waitUntil(() -> shows(lv, SUZHOU_NINGBO));
		assertEquals(4, lv.getAdapter().getCount());
		// Rows are located by line id because their order follows the server's reply.
		int at = at(lv, SUZHOU_NINGBO);
		row(lv, at).findViewById(R.id.tvSelect).performClick();
		OrderInternetActivity order = next(inquiry, OrderInternetActivity.class);
		assertEquals("江苏-苏州", text(order, R.id.tvStartAddress));
		assertEquals("浙江-宁波", text(order, R.id.tvEndAddress));
		assertTrue(inquiry.isFinishing());
	}

	/**
	 * Validates the consignee mobile and requires a piece count, then saves with the self-pickup
	 * radio button (自提). The stored order carries the line id as Inquiry, quantity 3, freight 600,
	 * and the line's start district 江宁区, which was never typed. Reopening the form with the
	 * OrderId loads it, and saving a freight of 650 updates the same order without adding one.
	 */
	@Test
	public void anOnlineOrderForALineIsStoredAndCanBeEdited() {
		logIn();
		OrderInternetActivity oi = Robolectric.buildActivity(OrderInternetActivity.class,
				new Intent().putExtra("Line", line(NANJING_SUZHOU))).setup().get();
		type(oi, R.id.etConsigneeName, "赵六");
		type(oi, R.id.etConsigneeMobile, "1390000");
		assertToast(oi, R.id.tvPreservation, "请输入正确的收货人号码");
		type(oi, R.id.etConsigneeMobile, "13911112222");
		type(oi, R.id.etGoodName, "电缆");
		assertToast(oi, R.id.tvPreservation, "请输入件数");
		type(oi, R.id.etGoodNum, "3");
		type(oi, R.id.etGoodWeight, "1.2");
		type(oi, R.id.etGoodSize, "4");
		type(oi, R.id.etCarriage, "600");
		oi.findViewById(R.id.rbPickedUp).performClick();
		oi.findViewById(R.id.tvPreservation).performClick();
		waitUntil(() -> shadowOf(oi).peekNextStartedActivity() != null);
		assertEquals(MyOrderActivity.class.getName(), shadowOf(oi).getNextStartedActivity().getComponent().getClassName());
		State.Order o = order("电缆");
		assertEquals(NANJING_SUZHOU, o.Inquiry);
		assertEquals("自提", o.DeliveryType);
		assertEquals("待受理", o.State);
		assertEquals(3, o.Qty);
		assertEquals(600, o.Freight, 0);
		assertEquals("江宁区", o.StartAreas);

		int count = State.orders.size();
		OrderInternetActivity edit = Robolectric.buildActivity(OrderInternetActivity.class,
				new Intent().putExtra("OrderId", o.OrderId)).setup().get();
		// The 保存修改 label marks the stored order as loaded before the field check and edit.
		waitUntil(() -> text(edit, R.id.tvPreservation).equals("保存修改"));
		assertEquals("13911112222", text(edit, R.id.etConsigneeMobile));
		type(edit, R.id.etCarriage, "650");
		edit.findViewById(R.id.tvPreservation).performClick();
		// Waiting on o.Freight works because o is the stored object the server updates. The
		// freight field is the only change made here.
		waitUntil(() -> o.Freight == 650);
		assertEquals(count, State.orders.size());
		assertEquals(NANJING_SUZHOU, o.Inquiry);
		assertEquals("江宁区", o.StartAreas);
	}

	/**
	 * Grid cell 1 of the Me tab opens My Lines, which lists both favourites. The call button opens
	 * the dialer with the line's mobile, and the order button opens the online order. The
	 * collection button on a favourite cancels it: the row disappears, favs loses the id, and a
	 * toast confirms.
	 */
	@Test
	public void myLinesListsTheFavouritesCancelsOneOrdersOnOneAndCalls() {
		logIn();
		State.favs.get(MEMBER_ID).add(SUZHOU_NINGBO);
		State.favs.get(MEMBER_ID).add(NANJING_SUZHOU);
		MainActivity main = launch();
		((android.widget.RadioButton) main.findViewById(R.id.btnMe)).setChecked(true);
		MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity("me");
		GridView grid = (GridView) me.findViewById(R.id.gridView);
		// The view is null; position and id are both 1, which selects the second grid cell.
		grid.performItemClick(null, 1, 1);
		MyDedicateLineActivity mine = next(me, MyDedicateLineActivity.class);
		ListView lv = (ListView) mine.findViewById(R.id.lvDedicateLine);
		waitUntil(() -> shows(lv, SUZHOU_NINGBO) && shows(lv, NANJING_SUZHOU));
		row(lv, at(lv, SUZHOU_NINGBO)).findViewById(R.id.llCall).performClick();
		Intent dial = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getData().toString());
		row(lv, at(lv, SUZHOU_NINGBO)).findViewById(R.id.tvOrder).performClick();
		assertEquals("江苏-苏州", text(next(mine, OrderInternetActivity.class), R.id.tvStartAddress));
		row(lv, at(lv, NANJING_SUZHOU)).findViewById(R.id.tvCollection).performClick();
		waitUntil(() -> !shows(lv, NANJING_SUZHOU));
		assertFalse(State.favs.get(MEMBER_ID).contains(NANJING_SUZHOU));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * SUZHOU_NINGBO is removed from favs first, so the collection tap must add it, not cancel it.
	 * The credit search gives exactly one line. Collecting it stores the favourite and shows 收藏成功.
	 * Call dials the line's mobile, and order opens the form and finishes the list.
	 */
	@Test
	public void creditLineSearchFindsLinesFavouritesOneOrdersAndCalls() {
		logIn();
		launch();
		// remove does nothing when the id is absent, so this holds whatever earlier tests left in
		// favs.
		State.favs.get(MEMBER_ID).remove(SUZHOU_NINGBO);
		DedicateLineCreditSearchActivity search = Robolectric.buildActivity(DedicateLineCreditSearchActivity.class).setup().get();
		pick((TextView) search.findViewById(R.id.tvStartAddress), "江苏", "苏州", "不限");
		pick((TextView) search.findViewById(R.id.tvEndAddress), "浙江", "宁波", "不限");
		search.findViewById(R.id.tvQuery).performClick();
		DedicateCreditListActivity list = next(search, DedicateCreditListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvLines);
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		row(lv, 0).findViewById(R.id.tvCollection).performClick();
		waitUntil(() -> State.favs.get(MEMBER_ID).contains(SUZHOU_NINGBO));
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		row(lv, 0).findViewById(R.id.llCall).performClick();
		assertEquals("tel:13900000002", shadowOf(list).getNextStartedActivity().getData().toString());
		row(lv, 0).findViewById(R.id.tvOrder).performClick();
		assertEquals("浙江-宁波", text(next(list, OrderInternetActivity.class), R.id.tvEndAddress));
		assertTrue(list.isFinishing());
	}

	/**
	 * Tapping the mobile opens the dialer. Going off-hook must record exactly one call per dial in
	 * State.calls, attributed to the logged-in member. This is checked for two separate dials,
	 * then for two taps followed by ringing, off-hook, idle, off-hook, which must add only one
	 * record.
	 */
	@Test
	public void dialingALinesMobileReportsEachCallOnceWhenItGoesOffHook() throws InterruptedException {
		logIn();
		LineListActivity list = Robolectric.buildActivity(LineListActivity.class, new Intent()
				.putExtra("sp", "江苏").putExtra("sc", "无锡").putExtra("ap", "上海")).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lvLines);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		TelephonyManager tm = (TelephonyManager) list.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		int calls = State.calls.size();
		for (int i = 1; i <= 2; i++) {
			row(lv, 0).findViewById(R.id.tvMobile).performClick();
			Intent dial = shadowOf(list).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:13800000001", dial.getData().toString());
			// Off-hook is what triggers the report. Setting idle afterwards returns the phone
			// state to idle, so the next loop's dial starts from the same state.
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			final int n = calls + i;
			waitUntil(() -> State.calls.size() >= n);
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		}
		// The sleep and the extra waitUntil give any duplicate report time to arrive before the
		// exact count is checked.
		Thread.sleep(300);
		waitUntil(() -> true);
		assertEquals(calls + 2, State.calls.size());
		assertEquals(MEMBER_ID, State.calls.get(State.calls.size() - 1).CompanyId);
		// Two taps, an answered incoming call, then the dialled call: only the dialled call, once.
		row(lv, 0).findViewById(R.id.tvMobile).performClick();
		row(lv, 0).findViewById(R.id.tvMobile).performClick();
		for (int state : new int[] { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK,
				TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_OFFHOOK })
			shadowOf(tm).setCallState(state);
		// Waiting for at least one more record and then pausing again lets a late second record
		// show up and fail the exact count that follows.
		waitUntil(() -> State.calls.size() >= calls + 3);
		Thread.sleep(300);
		waitUntil(() -> true);
		assertEquals(calls + 3, State.calls.size());
	}

	/**
	 * The first line is complete with five stars. The second has only two stars and cities, with
	 * no company, contact, mobile or address. A row built for the first and reused for the second
	 * must show the new stars and none of the first line's texts. All four line adapters get the
	 * same two lines.
	 */
	@Test
	public void aRecycledLineRowShowsTheNewLinesStarsAndNoneOfTheOldTexts() {
		logIn();
		LineListActivity list = Robolectric.buildActivity(LineListActivity.class, new Intent().putExtra("sp", "江苏")).setup().get();
		// Gson parses leniently by default, which accepts single-quoted strings and unquoted field
		// names.
		List<Line> lines = Arrays.asList(new Gson().fromJson("[{Synthetic:5,CompanyName:'五星物流',StartContact:'王五',"
				+ "StartMobile:'13900000005',StartAddr:'五星路1号',StartCity:'无锡',ArrivalCity:'上海'},"
				+ "{Synthetic:2,StartCity:'苏州',ArrivalCity:'宁波'}]", Line[].class));
		assertRecycles(new LineAdapter(list, lines));
		assertRecycles(new MyLineAdapter(list, lines));
		assertRecycles(new MyDedicateLineAdapter(list, lines));
		assertRecycles(new MyMemberDedicateLineAdapter(list, lines));
	}

	/** Opens the area picker from the view and taps the given province, city and district. */
	static void pick(TextView tv, String... names) {
		tv.performClick();
		// The area picker is the application's most recently shown popup window; its grid is
		// gvAddress.
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gvAddress);
		// Each tap replaces the grid's list with the next level (province, then city, then
		// district), so the list is read again for every name.
		for (String name : names) {
			List<?> items = ((AddressAdapter<?>) grid.getAdapter()).getList();
			int i = 0;
			// No bound check: a name missing from the current level runs past the end and makes
			// get throw IndexOutOfBoundsException.
			while (!((AddressBase) items.get(i)).getValue().equals(name))
				i++;
			grid.performItemClick(null, i, i);
		}
	}

	/**
	 * Clicks the view, then compares the expected text with the latest toast shown so far.
	 */
	static void assertToast(Activity a, int button, String toast) {
		a.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns the index of the first item with that line id, or -1. Every item is cast to Line, so
	 * it suits only adapters that hold Line.
	 */
	static int at(ListView lv, String lineId) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((Line) lv.getAdapter().getItem(i)).getLineId().equals(lineId))
				return i;
		return -1;
	}

	static boolean shows(ListView lv, String lineId) {
		return at(lv, lineId) >= 0;
	}

	/**
	 * Serialises the server record with StubServer.GSON and parses it with a plain Gson, giving
	 * the app's Line model with matching fields. Returns null when the id is not in State.lines.
	 */
	static Line line(String lineId) {
		for (State.Line l : State.lines)
			if (l.LineId.equals(lineId))
				return new Gson().fromJson(StubServer.GSON.toJson(l), Line.class);
		return null;
	}

	/**
	 * Returns the first order with that cargo name, or null. cargo.equals keeps an order with a
	 * null CargoName from failing.
	 */
	static State.Order order(String cargo) {
		for (State.Order o : State.orders)
			if (cargo.equals(o.CargoName))
				return o;
		return null;
	}

	/** An inquiry of the seed member from 苏州吴中区 to 宁波北仑区, as order/create keeps it. */
	static State.Order stored(String cargo, String inquiry) {
		State.Order o = new State.Order();
		// A random id keeps repeated calls from colliding.
		o.OrderId = UUID.randomUUID().toString();
		// The number uses the size before the add; for example, with 5 orders stored it is "T5".
		o.OrderNo = "T" + State.orders.size();
		o.State = "待受理";
		o.CompanyId = MEMBER_ID;
		o.Inquiry = inquiry;
		o.StartProvince = "江苏";
		o.StartCity = "苏州";
		o.StartAreas = "吴中区";
		o.ArrivalProvince = "浙江";
		o.ArrivalCity = "宁波";
		o.ArrivalAreas = "北仑区";
		o.ShipperContact = "李四";
		o.ShipperMobile = "13912345678";
		o.CargoName = cargo;
		o.CargoType = "送货";
		o.Weight = 2;
		State.orders.add(o);
		return o;
	}
}
