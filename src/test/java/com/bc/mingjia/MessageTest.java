/*
 * Robolectric tests of the carrier's quotation messages. Shipper inquiries are inserted straight
 * into the stub server's State.orders. The waitCall tab lists inquiries sent to the member's line
 * that the member has not quoted; the waitCommit tab lists those it has. Other tests cover loading
 * more after a failed page, the quote and confirm screens, JPush broadcasts routed to screens and
 * sounds, and adapter row recycling. The helpers build inquiries and bids, read order ids from a
 * CustomListView's adapter, and send a push broadcast and return the activity it started.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bc.mingjia.adapter.MessageAdapter;
import com.bc.mingjia.adapter.MessageWaitCallAdapter;
import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.message.MyMessageActivity;
import com.bc.mingjia.message.WaitCallActivity;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.mingjia.ui.order.ConfirmQuotationActivity;
import com.bc.mingjia.ui.order.OrderDetailActivity;
import com.bc.mingjia.ui.order.SelectLineActivity;
import com.bc.mingjia.ui.order.SureOrderActivity;
import com.bc.mingjia.widget.CustomListView;
import com.bc.stub.MessageRoutes;
import com.bc.stub.State;
import com.bc.stub.StubServer;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MessageTest extends AppTest {

	/** The seed member's line 无锡→上海, and a line of another company. */
	static final String MY_LINE = "f3b5fbc7-e48e-493c-8a62-051c6986eadf";
	static final String OTHER_LINE = "45956f4a-fea8-4411-a158-031005f70506";

	/** An inquiry of a shipper sent to the given line, put straight into the server's orders. */
	static State.Order inquiry(String lineId) {
		// The Inquiry string ends with ";", the separator used between line ids. CompanyId is a
		// fixed shipper company id. The weight of 5 with a cargo type is what the list and quote
		// screens display.
		State.Order o = new State.Order();
		o.OrderId = UUID.randomUUID().toString();
		// The order number is "XJ" followed by the first 8 characters of the random id, i.e. its
		// first group before a hyphen.
		o.OrderNo = "XJ" + o.OrderId.substring(0, 8);
		o.CreateTime = "2024-05-06 09:30:00";
		o.State = "待受理";
		o.CompanyId = "882a5397-1454-4d50-99f4-0c337a588e1c";
		o.Inquiry = lineId + ";";
		o.ShipperContact = "李明";
		o.ShipperMobile = "13900000002";
		o.StartProvince = "江苏";
		o.StartCity = "无锡";
		o.StartAddr = "春笋路18号";
		o.ArrivalProvince = "上海";
		o.ArrivalCity = "上海";
		o.CargoName = "钢材";
		o.CargoType = "重货";
		o.Weight = 5;
		State.orders.add(o);
		return o;
	}

	/**
	 * Marks the order as quoted by the member on MY_LINE at freight 600. It both adds the bid and
	 * sets the state, which moves the order from waitCall to waitCommit.
	 */
	static State.Bid myBid(State.Order o) {
		State.Bid b = new State.Bid();
		b.CompanyId = MEMBER_ID;
		b.LineId = MY_LINE;
		b.Freight = "600";
		o.Bids.add(b);
		o.State = "已报价";
		return b;
	}

	/**
	 * Reads the order ids in adapter order through rows(), the adapter of the CustomListView.
	 */
	static List<String> ids(CustomListView clv) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows(clv).getCount(); i++)
			l.add(((Order) rows(clv).getItem(i)).getOrderId());
		return l;
	}

	static View row(CustomListView clv, State.Order o) {
		// Builds a fresh view for that order's position with no convertView. An order not in the
		// list gives index -1.
		return rows(clv).getView(ids(clv).indexOf(o.OrderId), null, clv);
	}

	/**
	 * Broadcasts an intent shaped like a JPush one: the action, the app's package as category, and
	 * a JSON extra {"MsgType":…,"Id":…}. msgType and id are inserted unescaped, so they must not
	 * contain quotes. Idling the main looper runs the receiver before the application's next
	 * started activity is read; that is null when nothing was started.
	 */
	static Intent push(String action, String msgType, String id) {
		Intent push = new Intent(action);
		push.addCategory("com.bc.mingjia");
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"MsgType\":\"" + msgType + "\",\"Id\":\"" + id + "\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Of three inquiries, the open one on MY_LINE appears in waitCall, the quoted one only in
	 * waitCommit, and the one on another company's line in neither.
	 */
	@Test
	public void myMessagesListInquiriesToQuoteAndThoseQuoted() {
		logIn();
		State.Order open = inquiry(MY_LINE), quoted = inquiry(MY_LINE), other = inquiry(OTHER_LINE);
		myBid(quoted);
		MainActivity main = launch();
		((RadioButton) main.findViewById(R.id.btnMe)).performClick();
		MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity("me");
		me.findViewById(R.id.rlMyMessage).performClick();
		MyMessageActivity messages = next(me, MyMessageActivity.class);

		CustomListView waitCall = (CustomListView) messages.getLocalActivityManager().getActivity("waitCall").findViewById(R.id.clv);
		waitUntil(() -> ids(waitCall).contains(open.OrderId));
		assertFalse(ids(waitCall).contains(quoted.OrderId) || ids(waitCall).contains(other.OrderId));
		String shown = texts(row(waitCall, open));
		// The row shows the order number with its state in parentheses, the route joined by "-->",
		// and the cargo with its weight as "5.0吨".
		assertTrue(shown, shown.contains(open.OrderNo + "(待受理)") && shown.contains("无锡-->上海") && shown.contains("钢材  5.0吨") && shown.contains("报价"));

		((RadioButton) messages.findViewById(R.id.rbWaitCommit)).performClick();
		CustomListView waitCommit = (CustomListView) messages.getLocalActivityManager().getActivity("waitCommit").findViewById(R.id.clv);
		waitUntil(() -> ids(waitCommit).contains(quoted.OrderId));
		assertFalse(ids(waitCommit).contains(open.OrderId) || ids(waitCommit).contains(other.OrderId));
	}

	/**
	 * With 11 inquiries, the first page shows 10. A route that answers null makes load-more fail
	 * with the network-error toast; the routes are restored in finally so later tests get the
	 * normal handler. A second load-more must then append page two, so all 11 ids are present.
	 */
	@Test
	public void loadingMoreAfterAFailedLoadAddsThatPageBelowTheFirst() {
		logIn();
		List<String> mine = new ArrayList<String>();
		for (int i = 0; i < 11; i++)
			mine.add(inquiry(MY_LINE).OrderId);
		WaitCallActivity waitCall = Robolectric.buildActivity(WaitCallActivity.class).setup().get();
		CustomListView clv = (CustomListView) waitCall.findViewById(R.id.clv);
		waitUntil(() -> rows(clv).getCount() == 10);
		StubServer.route("order/GetMsgList", (p, x) -> null);
		try {
			clv.findViewById(R.id.load_more).performClick();
			waitUntil(() -> waitCall.getString(R.string.netError).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			MessageRoutes.register();
		}
		clv.findViewById(R.id.load_more).performClick();
		waitUntil(() -> rows(clv).getCount() > 10);
		assertTrue(ids(clv).containsAll(mine));
	}

	/**
	 * With no cargo type, both the quote and the confirm screen show the volume with 方; a Volume
	 * of 3 is shown as "3.0方".
	 */
	@Test
	public void anInquiryWithoutACargoTypeShowsItsVolume() {
		State.Order o = inquiry(OTHER_LINE);
		o.CargoType = null;
		o.Volume = 3;
		Intent i = new Intent().putExtra("OrderId", o.OrderId);
		ConfirmQuotationActivity quote = Robolectric.buildActivity(ConfirmQuotationActivity.class, i).setup().get();
		waitUntil(() -> text(quote, R.id.tvWeight).equals("3.0方"));
		SureOrderActivity sure = Robolectric.buildActivity(SureOrderActivity.class, i).setup().get();
		waitUntil(() -> text(sure, R.id.tvWeight).equals("3.0方"));
	}

	/**
	 * The waitCall row's select button opens the quote screen with the shipper's contact, address
	 * and weight. Submitting freight 800 and timeliness 2天 finishes it, sets the order to 已报价 and
	 * adds one bid on MY_LINE, a line the test never picks.
	 */
	@Test
	public void quoteAnInquiryAddsTheBid() {
		logIn();
		State.Order o = inquiry(MY_LINE);
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		WaitCallActivity waitCall = (WaitCallActivity) messages.getLocalActivityManager().getActivity("waitCall");
		CustomListView clv = (CustomListView) waitCall.findViewById(R.id.clv);
		waitUntil(() -> ids(clv).contains(o.OrderId));
		row(clv, o).findViewById(R.id.tvSelect).performClick();
		ConfirmQuotationActivity quote = next(waitCall, ConfirmQuotationActivity.class);
		waitUntil(() -> ((TextView) quote.findViewById(R.id.tvOrderNo)).getText().toString().equals(o.OrderNo));
		String shown = texts(quote.getWindow().getDecorView());
		assertTrue(shown, shown.contains("李明") && shown.contains("13900000002") && shown.contains("江苏-无锡 春笋路18号") && shown.contains("5.0吨"));

		((EditText) quote.findViewById(R.id.etFreight)).setText("800");
		((EditText) quote.findViewById(R.id.etTimeliness)).setText("2天");
		quote.findViewById(R.id.tvSure).performClick();
		waitUntil(quote::isFinishing);
		assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已报价", o.State);
		assertEquals(1, o.Bids.size());
		State.Bid bid = o.Bids.get(0);
		assertEquals(MY_LINE + " 800 2天", bid.LineId + " " + bid.Freight + " " + bid.Timeliness);
	}

	/**
	 * Freight alone is refused with a toast, the screen stays open and no bid is stored. The
	 * shipper call button starts ACTION_CALL, not ACTION_DIAL, with the shipper's mobile.
	 */
	@Test
	public void aQuoteNeedsFreightAndTimelinessAndTheCallButtonCallsTheShipper() {
		logIn();
		State.Order o = inquiry(MY_LINE);
		ConfirmQuotationActivity quote = Robolectric.buildActivity(ConfirmQuotationActivity.class,
				new Intent().putExtra("OrderId", o.OrderId)).setup().get();
		waitUntil(() -> ((TextView) quote.findViewById(R.id.tvShipperMobile)).length() > 0);
		((EditText) quote.findViewById(R.id.etFreight)).setText("800");
		quote.findViewById(R.id.tvSure).performClick();
		assertEquals("请输入报价金额或保障时效", ShadowToast.getTextOfLatestToast());
		assertFalse(quote.isFinishing());
		assertTrue(o.Bids.isEmpty());

		quote.findViewById(R.id.sendgoodsPhone).performClick();
		Intent call = shadowOf(quote).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13900000002", call.getAction() + " " + call.getData());
	}

	/**
	 * A received inquiry push plays mysong and starts nothing. An opened one starts
	 * ConfirmQuotationActivity with an intent that loads the order when used to build the screen.
	 */
	@Test
	public void anInquiryPushPlaysItsSoundAndOpensTheQuote() {
		logIn();
		State.Order o = inquiry(MY_LINE);
		// Clearing first keeps sounds played by earlier tests from satisfying the check.
		shadowOf(MainApplication.soundPool).clearPlayed();
		assertEquals(null, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "询价", o.OrderId));
		assertTrue(shadowOf(MainApplication.soundPool).wasResourcePlayed(R.raw.mysong));

		Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "询价", o.OrderId);
		assertEquals(ConfirmQuotationActivity.class.getName(), opened.getComponent().getClassName());
		ConfirmQuotationActivity quote = Robolectric.buildActivity(ConfirmQuotationActivity.class, opened).setup().get();
		waitUntil(() -> ((TextView) quote.findViewById(R.id.tvOrderNo)).getText().toString().equals(o.OrderNo));
	}

	/**
	 * No login and no stored orders: only the sounds and started intents are checked. A received
	 * quote push plays mysong1 and not mysong. Opened pushes route 报价 to SelectLineActivity and 确认
	 * or 接单 to OrderDetailActivity, each with the pushed id as OrderId and the NEW_TASK flag.
	 */
	@Test
	public void eachPushOpensItsScreenWithTheOrderAndAQuotePlaysTheOtherSound() {
		shadowOf(MainApplication.soundPool).clearPlayed();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "报价", "o1");
		assertTrue(shadowOf(MainApplication.soundPool).wasResourcePlayed(R.raw.mysong1));
		assertFalse(shadowOf(MainApplication.soundPool).wasResourcePlayed(R.raw.mysong));

		String[][] cases = { { "报价", SelectLineActivity.class.getName() }, { "确认", OrderDetailActivity.class.getName() },
				{ "接单", OrderDetailActivity.class.getName() } };
		for (String[] c : cases) {
			Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, c[0], "o-" + c[0]);
			assertEquals(c[0], c[1] + " o-" + c[0], opened.getComponent().getClassName() + " " + opened.getStringExtra("OrderId"));
			assertTrue(c[0], (opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
	}

	/**
	 * The second order has no number, cities or cargo name. A row built for the first and reused
	 * for the second must not keep the first order's texts. Both message adapters are checked
	 * using the application context.
	 */
	@Test
	public void aRecycledMessageRowShowsOnlyItsOwnOrder() {
		List<Order> orders = Arrays.asList(new Gson().fromJson("[{OrderNo:'A001',State:'待受理',StartCity:'无锡',"
				+ "ArrivalCity:'上海',CargoName:'钢材',CargoType:'重货'},{State:'已报价',CargoType:'送货'}]", Order[].class));
		assertRecycles(new MessageAdapter(RuntimeEnvironment.getApplication(), orders));
		assertRecycles(new MessageWaitCallAdapter(RuntimeEnvironment.getApplication(), orders));
	}
}
