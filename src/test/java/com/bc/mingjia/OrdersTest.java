/*
 * Drives the order screens end to end under Robolectric against the static State that the server
 * routes read and write. Each test seeds orders, bids or whole-truck orders straight into State
 * under the company of a new member from newMember(). It then opens the screens that member would
 * reach, taps through them, and checks both the texts shown and how the seeded objects in State
 * changed. order() and bid() build the seeds, myOrders() and rateScreen() walk the Me tab to a
 * list, and throughOrders() reads back what a whole-truck save left.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bc.mingjia.adapter.CarOrderAdapter;
import com.bc.mingjia.adapter.SelectLineAdapter;
import com.bc.mingjia.model.CarOrder;
import com.bc.mingjia.model.SelectLine;
import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.home.OrderInCarActivity;
import com.bc.mingjia.ui.home.OrderInCarChangeActivity;
import com.bc.mingjia.ui.maintabs.HomeActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.mingjia.ui.order.AllOrderInCarActivity;
import com.bc.mingjia.ui.order.EvaluateOrderActivity;
import com.bc.mingjia.ui.order.MyOrderActivity;
import com.bc.mingjia.ui.order.MyOrderAllActivity;
import com.bc.mingjia.ui.order.MyOrderObligationActivity;
import com.bc.mingjia.ui.order.MyOrderToEvaluateActivity;
import com.bc.mingjia.ui.order.OrderDetailActivity;
import com.bc.mingjia.ui.order.SelectLineActivity;
import com.bc.mingjia.ui.order.SureOrderActivity;
import com.bc.mingjia.utils.MainActivityUtils;
import com.bc.stub.OrderRoutes;
import com.bc.stub.State;
import com.bc.stub.StubServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** My orders, choosing a bid, rating, order detail, whole-truck orders. */
public class OrdersTest extends AppTest {

	/**
	 * Static, so it is shared by every test in the JVM and order numbers keep rising across tests:
	 * the first order() call yields DD1000 and leaves 1001 for the next.
	 */
	private static int orderNo = 1000;

	/** An order of the company from 无锡 to 上海, as the lines' order calls leave it, with these bids. */
	private static State.Order order(State.Company c, String state, State.Bid... bids) {
		State.Order o = new State.Order();
		// A random OrderId per call keeps every seeded order distinct in State; the screens opened
		// directly in later tests are given this id as their OrderId extra.
		o.OrderId = UUID.randomUUID().toString();
		o.OrderNo = "DD" + orderNo++;
		o.CreateTime = "2024-05-01 10:00:00";
		o.State = state;
		o.CompanyId = c.Id;
		o.ShipperContact = "王建国";
		o.ShipperMobile = "13800000001";
		o.StartProvince = "江苏";
		o.StartCity = "无锡";
		o.ArrivalProvince = "上海";
		o.ArrivalCity = "上海";
		o.CargoName = "家具";
		o.CargoType = "重货";
		// Weight 2 and Freight 300 are what the screens render as 2.0吨 in the rating summary,
		// 运费:300 in a list row, and 300.0 on the view-only confirm screen of an unpaid order.
		o.Weight = 2;
		o.Freight = 300;
		for (State.Bid b : bids)
			o.Bids.add(b);
		// The returned object is the one placed in State.orders, so a test can assert its State,
		// TransportationId, Freight and consignee after the screens have acted on it.
		State.orders.add(o);
		return o;
	}

	/** A quote from seed line i, as the messages' quote call leaves it. */
	private static State.Bid bid(int i, String freight) {
		State.Line l = State.lines.get(i);
		// Round-tripping the line through JSON builds a new Bid carrying every field whose name
		// Line and Bid share, and drops the rest, without altering the seed line.
		State.Bid b = new Gson().fromJson(new Gson().toJson(l), State.Bid.class);
		// Freight stays the quote's text, so a confirm screen opened from bid(3, "450") shows 450
		// rather than a number such as 300.0.
		b.Freight = freight;
		b.Timeliness = "2天";
		b.BidTime = "2024-05-01 11:00:00";
		return b;
	}

	/** Me tab → 我的订单. */
	private static MyOrderActivity myOrders() {
		MeActivity me = meTab();
		// rlMyOrder on the Me tab opens MyOrderActivity, whose tabs are child activities reached
		// through getLocalActivityManager() by tag.
		me.findViewById(R.id.rlMyOrder).performClick();
		return next(me, MyOrderActivity.class);
	}

	@Test
	public void myOrdersShowEachOrderWithTheActionItsStateCallsFor() {
		State.Company c = newMember();
		// Seeded in the order 待受理, 已报价, 待付款, 待评价; the list shows the newest first, so row 0 is the
		// 待评价 order and row 3 is the 待受理 one.
		State.Order inquiry = order(c, "待受理"), quoted = order(c, "已报价", bid(0, "280")), unpaid = order(c, "待付款"),
				toRate = order(c, "待评价");
		MyOrderActivity orders = myOrders();
		// The all tab's ListView lives in the child activity tagged all, not in MyOrderActivity
		// itself.
		ListView all = (ListView) orders.getLocalActivityManager().getActivity("all").findViewById(R.id.clv);
		waitUntil(() -> rows(all).getCount() == 4);
		String first = texts(row(all, 0));
		assertTrue(first, first.contains(toRate.OrderNo + "(待评价)") && first.contains("无锡-->上海") && first.contains("运费:300")
				&& first.contains("家具") && first.contains("评价"));
		// The last text in each row is the action for that state: 查看 for 待付款 here, then 选择报价 for
		// 已报价 and 修改 for 待受理 in the next rows, and 评价 for 待评价 above.
		assertTrue(texts(row(all, 1)).contains(unpaid.OrderNo + "(待付款)\n") && texts(row(all, 1)).endsWith("查看\n"));
		assertTrue(texts(row(all, 2)).contains(quoted.OrderNo) && texts(row(all, 2)).endsWith("选择报价\n"));
		assertTrue(texts(row(all, 3)).contains(inquiry.OrderNo) && texts(row(all, 3)).endsWith("修改\n"));

		((RadioButton) orders.findViewById(R.id.rbOrderObligation)).performClick();
		// Tapping the 待付款 radio button shows the obligation tab, whose list holds only the one
		// unpaid order.
		MyOrderObligationActivity tab = (MyOrderObligationActivity) orders.getLocalActivityManager().getActivity("obligation");
		ListView unpaidList = (ListView) tab.findViewById(R.id.clv);
		waitUntil(() -> rows(unpaidList).getCount() == 1);
		// For an unpaid order the row action opens SureOrderActivity only to view the order.
		row(unpaidList, 0).findViewById(R.id.tvSelect).performClick();
		SureOrderActivity view = next(tab, SureOrderActivity.class);
		waitUntil(() -> text(view, R.id.tvOrderNo).equals(unpaid.OrderNo));
		// The confirm button is hidden, and the freight is the order's numeric 300 shown as 300.0.
		assertEquals(View.GONE, view.findViewById(R.id.tvSure).getVisibility());
		assertEquals("300.0", text(view, R.id.tvFreight));
	}

	@Test
	public void listsLoadMoreRefreshAndPageThreeOpensToEvaluate() {
		State.Company c = newMember();
		// Eleven unpaid orders plus one to rate make twelve, two more than the ten the all tab
		// shows at first, so load more has rows left to fetch.
		for (int i = 0; i < 11; i++)
			order(c, "待付款");
		State.Order toRate = order(c, "待评价");
		// The page extra 3 makes MyOrderActivity open on the toEvaluate tab, as the next line
		// asserts.
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("page", "3")).setup().get();
		assertEquals("toEvaluate", orders.getTabHost().getCurrentTabTag());
		ListView rated = (ListView) orders.getLocalActivityManager().getActivity("toEvaluate").findViewById(R.id.clv);
		waitUntil(() -> rows(rated).getCount() == 1);
		assertTrue(texts(row(rated, 0)).contains(toRate.OrderNo + "(待评价)"));

		MyOrderAllActivity allTab = (MyOrderAllActivity) orders.getLocalActivityManager().getActivity("all");
		ListView all = (ListView) allTab.findViewById(R.id.clv);
		// The first page holds 10 of the 12 orders; load_more appends the other 2.
		waitUntil(() -> rows(all).getCount() == 10);
		allTab.findViewById(R.id.load_more).performClick();
		waitUntil(() -> rows(all).getCount() == 12);

		// A thirteenth order, newer than all the rest, which only a refresh can bring into the
		// list.
		State.Order added = order(c, "待受理");
		// A press, a drag straight down by 3000 pixels and a release act as a pull to refresh.
		all.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		all.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 3000, 0));
		all.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 3000, 0));
		// After the refresh the list starts over from its first page: back to 10 rows, with the
		// new order in row 0.
		waitUntil(() -> rows(all).getCount() == 10 && texts(row(all, 0)).contains(added.OrderNo));
	}

	@Test
	public void chooseABidAndConfirmItWithTheConsignee() {
		State.Company c = newMember();
		State.Order o = order(c, "已报价", bid(0, "280"), bid(3, "450"));
		ListView all = (ListView) myOrders().getLocalActivityManager().getActivity("all").findViewById(R.id.clv);
		waitUntil(() -> rows(all).getCount() == 1);
		row(all, 0).findViewById(R.id.tvSelect).performClick();
		// The list's context is the child all-tab activity, and that activity is the one that
		// starts SelectLineActivity.
		SelectLineActivity select = next((android.app.Activity) all.getContext(), SelectLineActivity.class);
		ListView bids = (ListView) select.findViewById(R.id.lvSelectLines);
		waitUntil(() -> rows(bids).getCount() == 2);
		assertTrue(texts(row(bids, 1)).contains("出价: ¥450"));
		row(bids, 1).findViewById(R.id.tvSelect).performClick();

		SureOrderActivity sure = next(select, SureOrderActivity.class);
		waitUntil(() -> text(sure, R.id.tvOrderNo).equals(o.OrderNo));
		// The freight comes from the chosen bid's text 450, not from the order's 300.
		assertEquals("450", text(sure, R.id.tvFreight));
		((EditText) sure.findViewById(R.id.etConsigneeContact)).setText("赵六");
		((EditText) sure.findViewById(R.id.etConsigneeMobile)).setText("13912345678");
		sure.findViewById(R.id.tvSure).performClick();
		// Confirming finishes both the confirm screen and the bid list, then starts
		// MyOrderActivity.
		waitUntil(sure::isFinishing);
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		assertTrue(select.isFinishing());
		assertEquals(MyOrderActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
		assertEquals("待付款", o.State);
		assertEquals(State.lines.get(3).LineId, o.TransportationId);
		assertEquals(450, o.Freight, 0);
		assertEquals("赵六 13912345678", o.ConsigneeContact + " " + o.ConsigneeMobile);
	}

	@Test
	public void confirmNeedsAConsignee() {
		State.Order o = order(newMember(), "已报价", bid(0, "280"));
		// Opens the confirm screen directly with OrderId, LineId and Freight extras instead of
		// going through the bid list.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SureOrderActivity.class).putExtra("OrderId", o.OrderId)
				.putExtra("LineId", State.lines.get(0).LineId).putExtra("Freight", "280");
		SureOrderActivity sure = Robolectric.buildActivity(SureOrderActivity.class, i).setup().get();
		waitUntil(() -> text(sure, R.id.tvOrderNo).equals(o.OrderNo));
		((EditText) sure.findViewById(R.id.etConsigneeMobile)).setText("13912345678");
		// Only the mobile is filled; the empty contact alone blocks confirming.
		sure.findViewById(R.id.tvSure).performClick();
		assertEquals("请输入收货人信息", ShadowToast.getTextOfLatestToast());
		// The order is untouched: it keeps 已报价, and its TransportationId stays at
		// OrderRoutes.ZERO_ID, which order() never sets.
		assertEquals("已报价", o.State);
		assertEquals(OrderRoutes.ZERO_ID, o.TransportationId);
	}

	/** Me tab → 待评价 → the order's 评价. */
	private static EvaluateOrderActivity rateScreen(State.Order o) {
		MeActivity me = meTab();
		// waitsendgoodsBtn on the Me tab opens the list of orders to rate. The new member has just
		// one such order, so row 0 is that order.
		me.findViewById(R.id.waitsendgoodsBtn).performClick();
		MyOrderToEvaluateActivity list = next(me, MyOrderToEvaluateActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.clv);
		waitUntil(() -> rows(lv).getCount() == 1);
		row(lv, 0).findViewById(R.id.tvSelect).performClick();
		return next(list, EvaluateOrderActivity.class);
	}

	@Test
	public void rateAFinishedOrder() {
		State.Order o = order(newMember(), "待评价", bid(3, "450"));
		EvaluateOrderActivity rate = rateScreen(o);
		assertEquals("单号:" + o.OrderNo, text(rate, R.id.tvOrderNo));
		// The summary joins CargoName and Weight 2 as 2.0, with three spaces between them, before
		// 吨.
		assertEquals("详情:家具   2.0吨", text(rate, R.id.tvCargoSummary));
		waitUntil(() -> text(rate, R.id.tvCompanyName).equals(State.lines.get(3).CompanyName));
		// Star ids read row then column: iv13 gives row 1 three stars and iv25 gives row 2 five,
		// so these four taps yield ratings 3, 5, 2 and 4.
		for (int id : new int[] { R.id.iv13, R.id.iv25, R.id.iv32, R.id.iv44 })
			rate.findViewById(id).performClick();
		((EditText) rate.findViewById(R.id.etRemark)).setText("准时送达");
		rate.findViewById(R.id.tvEvaluate).performClick();
		waitUntil(rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已评价", o.State);
		// If several ratings match the order, the last one wins; if none was saved, r stays null
		// and the check below throws.
		State.Rating r = null;
		for (State.Rating x : State.ratings)
			if (x.OrderId.equals(o.OrderId))
				r = x;
		assertEquals("3 5 2 4 准时送达", r.Rate1 + " " + r.Rate2 + " " + r.Rate3 + " " + r.Rate4 + " " + r.Remark);
	}

	@Test
	public void ratingNeedsEveryRow() {
		State.Order o = order(newMember(), "待评价");
		// The screen takes the order as the app's own Order model, built here by converting the
		// State.Order through JSON.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EvaluateOrderActivity.class).putExtra("order",
				new Gson().fromJson(new Gson().toJson(o), com.bc.mingjia.model.Order.class));
		EvaluateOrderActivity rate = Robolectric.buildActivity(EvaluateOrderActivity.class, i).setup().get();
		// Rows 1 to 3 get stars but row 4 gets none, and that alone blocks the rating.
		for (int id : new int[] { R.id.iv11, R.id.iv22, R.id.iv33 })
			rate.findViewById(id).performClick();
		rate.findViewById(R.id.tvEvaluate).performClick();
		assertEquals("请填写完整评价", ShadowToast.getTextOfLatestToast());
		assertEquals("待评价", o.State);
	}

	@Test
	public void orderDetailShowsTheOrderAndItsLine() {
		State.Order o = order(newMember(), "已评价");
		o.TransportationId = State.lines.get(3).LineId;
		o.ConsigneeContact = "赵六";
		o.ConsigneeMobile = "13912345678";
		ListView all = (ListView) myOrders().getLocalActivityManager().getActivity("all").findViewById(R.id.clv);
		waitUntil(() -> rows(all).getCount() == 1);
		// The row action for an 已评价 order is 详情.
		assertTrue(texts(row(all, 0)).endsWith("详情\n"));
		row(all, 0).findViewById(R.id.tvSelect).performClick();
		OrderDetailActivity detail = next((android.app.Activity) all.getContext(), OrderDetailActivity.class);
		waitUntil(() -> text(detail, R.id.tvDedicateLine).equals(State.lines.get(3).CompanyName));
		assertEquals(o.OrderNo, text(detail, R.id.tvOrderNo));
		assertEquals(State.lines.get(3).StartMobile, text(detail, R.id.tvStartMobile));
		// The consignee's contact and mobile are joined by three spaces.
		assertEquals("赵六   13912345678", text(detail, R.id.tvConsigneeContact));
		assertEquals("未支付", text(detail, R.id.tvIsPay));
	}

	@Test
	public void orderDetailShowsAnOrderWithoutALineOrWhoseLineIsGone() {
		State.Company c = newMember();
		State.Order none = order(c, "待受理"), gone = order(c, "已评价");
		// One order has no carrier and the other has a TransportationId that matches no seed line;
		// both must still show the order, with an empty line name.
		gone.TransportationId = UUID.randomUUID().toString();
		for (State.Order o : new State.Order[] { none, gone }) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("OrderId", o.OrderId);
			OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
			// The lambda can capture o because the enhanced for gives it a fresh, effectively
			// final variable on each pass.
			waitUntil(() -> text(detail, R.id.tvOrderNo).equals(o.OrderNo));
			assertEquals("家具", text(detail, R.id.tvCargoName));
			assertEquals("", text(detail, R.id.tvDedicateLine));
		}
	}

	/**
	 * Collects the whole-truck orders State holds for company c, in State's order, so a test can
	 * see what a save added or changed.
	 */
	private static List<State.ThroughOrder> throughOrders(State.Company c) {
		List<State.ThroughOrder> l = new ArrayList<State.ThroughOrder>();
		for (State.ThroughOrder t : State.throughOrders)
			if (t.CompanyId.equals(c.Id))
				l.add(t);
		return l;
	}

	@Test
	public void createListAndEditAWholeTruckOrder() {
		State.Company c = newMember();
		MainActivity main = launch();
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		// rlCreditPlatform on the home tab opens the whole-truck order form.
		home.findViewById(R.id.rlCreditPlatform).performClick();
		OrderInCarActivity create = next(home, OrderInCarActivity.class);
		// The shipper field opens already filled with the member's company name.
		assertEquals(c.CompanyName, ((EditText) create.findViewById(R.id.etDeliverName)).getText().toString());
		type(create, R.id.etReceiveName, "赵六");
		type(create, R.id.etReceiveMobile, "13912345678");
		type(create, R.id.etReceiveAddress, "上海浦东川沙路1号");
		type(create, R.id.etGoodName, "家具");
		type(create, R.id.etGoodNum, "20");
		type(create, R.id.etGoodWeight, "8.5");
		type(create, R.id.etFreight, "3000");
		type(create, R.id.etDriverName, "钱七");
		type(create, R.id.etCarLicense, "苏B12345");
		// etCarSize, hinted 挂车号, holds the trailer number, which ends up in TrailerNo.
		assertEquals("挂车号", ((EditText) create.findViewById(R.id.etCarSize)).getHint().toString());
		type(create, R.id.etCarSize, "苏B6789挂");
		create.findViewById(R.id.tvPreservation).performClick();
		// Saving finishes the form and opens the list of whole-truck orders.
		waitUntil(create::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		State.ThroughOrder t = throughOrders(c).get(0);

		AllOrderInCarActivity list = next(create, AllOrderInCarActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.clv);
		waitUntil(() -> rows(lv).getCount() == 1);
		String shown = texts(row(lv, 0));
		// The row shows the order number, its creation time, shipper-->receiver, and the cargo
		// last.
		assertTrue(shown, shown.contains(t.ThroughOrderNo + "\n") && shown.contains(t.CreateTime + "\n")
				&& shown.contains(c.CompanyName + "-->赵六\n") && shown.endsWith("家具\n"));
		// An item click on row 0, not a tap on a child view, opens the edit screen.
		lv.performItemClick(row(lv, 0), 0, 0);
		OrderInCarChangeActivity edit = next(list, OrderInCarChangeActivity.class);
		EditText cargo = (EditText) edit.findViewById(R.id.etGoodName);
		// The edit fields fill only after the order loads, and the cargo name shows that they
		// have.
		waitUntil(() -> cargo.getText().toString().equals("家具"));
		assertEquals("苏B12345", ((EditText) edit.findViewById(R.id.etCarLicense)).getText().toString());
		cargo.setText("钢材");
		type(edit, R.id.etFreight, "3500");
		edit.findViewById(R.id.tvPreservation).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Editing updates the saved order in place: there is still one order, with the new cargo
		// and a freight of 3500.0, and the untouched quantity, driver and trailer are kept.
		assertEquals(1, throughOrders(c).size());
		t = throughOrders(c).get(0);
		assertEquals("钢材 3500.0 20 钱七 苏B6789挂", t.CargoName + " " + t.Freight + " " + t.Qty + " " + t.Driver + " " + t.TrailerNo);
		// MainActivityUtils.MeActivity is static, so it is reset here rather than left to carry
		// into later tests in the same JVM.
		MainActivityUtils.MeActivity = false;
	}

	@Test
	public void aWholeTruckOrderNeedsAShipperAndACargoName() {
		State.Company c = newMember();
		OrderInCarActivity create = Robolectric.buildActivity(OrderInCarActivity.class).setup().get();
		// Cleared first, because the form opens with the company name as shipper.
		type(create, R.id.etDeliverName, "");
		type(create, R.id.etGoodName, "家具");
		create.findViewById(R.id.tvPreservation).performClick();
		assertEquals("请输入发货人姓名", ShadowToast.getTextOfLatestToast());
		type(create, R.id.etDeliverName, "王建国");
		// Cargo name is checked on its own once a shipper is present.
		type(create, R.id.etGoodName, "");
		create.findViewById(R.id.tvPreservation).performClick();
		assertEquals("请输入货名", ShadowToast.getTextOfLatestToast());
		// Neither refusal saved a whole-truck order.
		assertEquals(0, throughOrders(c).size());
	}

	@Test
	public void aRecycledBidOrTruckOrderRowShowsOnlyItsOwnStarsAndTexts() {
		Gson gson = new Gson();
		// Each adapter gets a fully filled entry followed by an almost empty one (Synthetic 0, or
		// no fields at all), so stars or texts carried over from the first row would show up in
		// the second. Gson reads the unquoted names and single quotes because fromJson parses
		// leniently.
		assertRecycles(new SelectLineAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(gson.fromJson(
				"[{Synthetic:5,CompanyName:'五星物流',StartContact:'王五',StartMobile:'13900000005',StartAddr:'五星路1号',"
						+ "Freight:'500',Timeliness:'2天',BidTime:'2024-05-01'},{Synthetic:0,Freight:'300'}]", SelectLine[].class))));
		assertRecycles(new CarOrderAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(gson.fromJson(
				"[{ThroughOrderNo:'T001',CreateTime:'2024-05-01',ShipperContact:'张三',CargoName:'钢材'},{}]", CarOrder[].class))));
	}

	@Test
	public void aRefusedOrFailedWholeTruckSaveIsReported() {
		State.Company c = newMember();
		OrderInCarActivity create = Robolectric.buildActivity(OrderInCarActivity.class).setup().get();
		type(create, R.id.etGoodName, "家具");
		// A lone dot is not a number, and the form answers with the toast naming the numeric
		// fields.
		type(create, R.id.etGoodWeight, ".");
		create.findViewById(R.id.tvPreservation).performClick();
		waitUntil(() -> "数量、重量、体积或运费不是数字".equals(ShadowToast.getTextOfLatestToast()));
		type(create, R.id.etGoodWeight, "8.5");
		try {
			// through/create now answers with text that is not JSON, and the save must report a
			// network error instead of finishing.
			StubServer.route("through/create", (p, x) -> "<html>");
			create.findViewById(R.id.tvPreservation).performClick();
			// The toast count climbs from 1, the number toast, to 2 and then 3, which tells each
			// new toast apart even though the text repeats.
			waitUntil(() -> ShadowToast.shownToastCount() == 2);
			assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
			// A null reply must give the same network error.
			StubServer.route("through/create", (p, x) -> null);
			create.findViewById(R.id.tvPreservation).performClick();
			waitUntil(() -> ShadowToast.shownToastCount() == 3);
			assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restores the normal routes even when an assertion fails, so later tests see working
			// saves.
			OrderRoutes.register();
		}
		// Neither failure closed the form or saved a whole-truck order.
		assertFalse(create.isFinishing());
		assertEquals(0, throughOrders(c).size());
	}
}
