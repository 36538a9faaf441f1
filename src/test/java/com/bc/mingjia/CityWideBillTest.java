package com.bc.mingjia;

import static com.bc.mingjia.CityWideTest.answer;
import static com.bc.mingjia.CityWideTest.back;
import static com.bc.mingjia.CityWideTest.click;
import static com.bc.mingjia.CityWideTest.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.bc.mingjia.application.Constants;
import com.bc.mingjia.ui.home.AboutUsActivity;
import com.bc.mingjia.ui.home.CitySendMessageActivity;
import com.bc.mingjia.ui.home.CityWideActivity;
import com.bc.mingjia.ui.home.CityWideCheckActivity;
import com.bc.mingjia.ui.home.CityWideInformationActivity;
import com.bc.mingjia.ui.home.CityWideSendGoodsTimeActivity;
import com.bc.mingjia.ui.home.MyCityOrderActivity;
import com.bc.mingjia.ui.home.OrderDetailsActivity;
import com.bc.mingjia.ui.home.PersonInformationActivity;
import com.bc.mingjia.ui.home.ReceiveGoodsInformationActivity;
import com.bc.mingjia.ui.home.SearchCityActivity;
import com.bc.mingjia.ui.home.SendGoodsInformationActivity;
import com.bc.mingjia.ui.home.TestDialog;
import com.bc.mingjia.ui.home.ZhengCheActivity;
import com.bc.mingjia.ui.home.ZhengCheFaHuoActivity;
import com.bc.mingjia.ui.home.ZhengCheTypeActivity;
import com.bc.stub.CityRoutes;
import com.bc.stub.PartnerRoutes;
import com.bc.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/** The full-truck waybill, city order search, the profile, TestDialog and SearchCityActivity. */
public class CityWideBillTest extends AppTest {

	static final String VAN = "4.2米 厢式货车 载重≤2吨 容积≤16方";

	@Test
	public void fullTruckWaybillIsPricedAndSaved() {
		CityWideActivity hub = Robolectric.buildActivity(CityWideActivity.class).setup().get();
		hub.findViewById(R.id.zhenCheBtn).performClick();
		ZhengCheFaHuoActivity form = next(hub, ZhengCheFaHuoActivity.class);
		form.findViewById(R.id.chooseCartypeButton).performClick();
		ZhengCheTypeActivity types = next(form, ZhengCheTypeActivity.class);
		ListView list = (ListView) types.findViewById(R.id.zhengcheType);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(VAN, list.getAdapter().getItem(0));
		click(list, 0);
		back(form, types);
		CityWideTest.pickTime(form);
		CityWideTest.sender(form);
		CityWideTest.receiver(form);

		EditText price = (EditText) form.findViewById(R.id.priceEditText);
		waitUntil(() -> price.getText().length() > 0);
		int saved = CityRoutes.bills.size();
		form.findViewById(R.id.goodsSubmit).performClick();
		waitUntil(form::isFinishing);
		JsonObject waybill = CityRoutes.bills.get(saved);
		assertTrue(waybill.get("waybillNo").getAsString().startsWith("Y"));
		assertEquals("厢式货车", waybill.get("vehicleType").getAsString());
		assertEquals(price.getText().toString(), waybill.get("platCarriage").getAsString());
		assertEquals("张三", waybill.get("initContact").getAsString());
		assertEquals("南禅寺", waybill.getAsJsonArray("dests").get(0).getAsJsonObject().get("destAddr").getAsString());
	}

	@Test
	public void aWaybillIsNotSentBeforeAVehicleTypeIsChosen() {
		ZhengCheFaHuoActivity form = Robolectric.buildActivity(ZhengCheFaHuoActivity.class).setup().get();
		fill(form);
		int saved = CityRoutes.bills.size();
		form.findViewById(R.id.goodsSubmit).performClick();
		assertFalse(form.isFinishing());
		assertEquals("", text(form, R.id.priceEditText));
		assertEquals(saved, CityRoutes.bills.size());
	}

	@Test
	public void aSearchedOrderOrWaybillOpensItsDetails() {
		CityWideInformationActivity order = Robolectric.buildActivity(CityWideInformationActivity.class).setup().get();
		String orderNo = save(order, "orderNo");
		ZhengCheFaHuoActivity waybill = Robolectric.buildActivity(ZhengCheFaHuoActivity.class).setup().get();
		answer(waybill, R.id.chooseCartypeButton, ZhengCheTypeActivity.ZhengCheTypeActivity_2, "cartype", VAN);
		String waybillNo = save(waybill, "waybillNo");

		CityWideActivity hub = Robolectric.buildActivity(CityWideActivity.class).setup().get();
		hub.findViewById(R.id.souSuoBtn).performClick();
		CityWideCheckActivity check = next(hub, CityWideCheckActivity.class);
		OrderDetailsActivity details = search(check, orderNo);
		assertEquals(orderNo, text(details, R.id.orderNoTextView));
		assertEquals("待接单", text(details, R.id.orderStatusTextView));
		assertEquals("无锡  梁溪", text(details, R.id.sendCityTextView));
		assertEquals("李四", text(details, R.id.receivePersonTextView));
		assertEquals("未支付", text(details, R.id.payStatusTextView));
		details = search(check, waybillNo);
		assertEquals(waybillNo, text(details, R.id.orderNoTextView));
		assertEquals("待接单", text(details, R.id.orderStatusTextView));
		assertEquals("无锡 梁溪", text(details, R.id.receiveCityTextView));
		assertEquals(CityRoutes.bills.get(CityRoutes.bills.size() - 1).get("platCarriage").getAsString(),
				text(details, R.id.platCarriageTextView));
	}

	@Test
	public void aSearchNeedsANumberThatStartsWithDOrYAndExists() {
		CityWideCheckActivity check = Robolectric.buildActivity(CityWideCheckActivity.class).setup().get();
		AutoCompleteTextView number = (AutoCompleteTextView) check.findViewById(R.id.searchText);
		check.findViewById(R.id.searchButton).performClick();
		assertEquals("输入订单号", ShadowToast.getTextOfLatestToast());
		number.setText("D19990101");
		check.findViewById(R.id.searchButton).performClick();
		waitUntil(() -> "您输入的订单号有误，请确认后再次输入".equals(ShadowToast.getTextOfLatestToast()));
		number.setText("X123");
		int toasts = ShadowToast.shownToastCount();
		check.findViewById(R.id.searchButton).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("您输入的订单号有误，请确认后再次输入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(check).getNextStartedActivity());
	}

	@Test
	public void profileOpensMyOrdersTabsAboutUsAndMessages() {
		CityWideActivity hub = Robolectric.buildActivity(CityWideActivity.class).setup().get();
		hub.findViewById(R.id.personInformation).performClick();
		PersonInformationActivity profile = next(hub, PersonInformationActivity.class);
		profile.findViewById(R.id.myorder).performClick();
		MyCityOrderActivity orders = next(profile, MyCityOrderActivity.class);
		assertEquals("lingdanfahuo", orders.getTabHost().getCurrentTabTag());
		orders.findViewById(R.id.zhengcheradioButton).performClick();
		assertEquals("zhengchefahuo", orders.getTabHost().getCurrentTabTag());
		assertEquals("整车发货", ShadowToast.getTextOfLatestToast());
		assertTrue(orders.getLocalActivityManager().getActivity("zhengchefahuo") instanceof ZhengCheActivity);
		orders.findViewById(R.id.ivBack).performClick();
		assertTrue(orders.isFinishing());
		profile.findViewById(R.id.aboutus).performClick();
		assertEquals("关于我们", text(next(profile, AboutUsActivity.class), R.id.tvCenter));
		profile.findViewById(R.id.mymessage).performClick();
		assertEquals("消息中心", text(next(profile, CitySendMessageActivity.class), R.id.tvCenter));
		profile.findViewById(R.id.myaddress).performClick();
		assertEquals("我的地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testDialogPicksADateAndSlotAndSearchCityOpens() {
		SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
		assertEquals("地址信息", text(search, R.id.tvCenter));
		assertTrue(search.findViewById(R.id.selectcity) instanceof AutoCompleteTextView);

		TestDialog dialog = new TestDialog(search);
		String[] picked = new String[1];
		dialog.setConfirmButton("确定", (d, which) -> picked[0] = TestDialog.getDate());
		dialog.setBackButton("取消", null);
		dialog.show();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("请您选择的发货时间", ShadowToast.getTextOfLatestToast());
		ListView dates = (ListView) dialog.findViewById(R.id.CalendarListview);
		// From today (tomorrow after 18:00) day by day into the next month, December included.
		java.util.Calendar day = java.util.Calendar.getInstance();
		if (day.get(java.util.Calendar.HOUR_OF_DAY) >= 18)
			day.add(java.util.Calendar.DATE, 1);
		int i = 0;
		do {
			assertEquals(day.get(java.util.Calendar.YEAR) + "年" + (day.get(java.util.Calendar.MONTH) + 1) + "月"
					+ day.get(java.util.Calendar.DATE) + "日", dates.getAdapter().getItem(i++));
			day.add(java.util.Calendar.DATE, 1);
		} while (day.get(java.util.Calendar.DATE) != 2);
		click(dates, 1);
		click((ListView) dialog.findViewById(R.id.TimeFrameListview), 0);
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertEquals(dates.getAdapter().getItem(1) + "  7:00-8:00", picked[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aRefusedTokenForVehicleTypesIsReportedAndNotAskedForAgainAndAgain() {
		AtomicInteger calls = new AtomicInteger();
		StubServer.route("hxunda/gettoken", (p, x) -> {
			calls.incrementAndGet();
			return PartnerRoutes.answer("SYS_001", "系统错误", null);
		});
		try {
			Robolectric.buildActivity(ZhengCheTypeActivity.class).setup();
			waitUntil(() -> "网路连接错误，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, calls.get());
		} finally {
			PartnerRoutes.register();
		}
	}

	@Test
	public void testDialogAtSixInTheEveningOffersTomorrowsSlotsAndNoSlotOfAnotherDate() {
		TimeZone zone = TimeZone.getDefault();
		int offset = 18 - LocalTime.now(ZoneOffset.UTC).getHour();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
		try {
			TestDialog dialog = new TestDialog(Robolectric.buildActivity(SearchCityActivity.class).setup().get());
			dialog.setConfirmButton("确定", (d, which) -> { });
			dialog.show();
			ListView dates = (ListView) dialog.findViewById(R.id.CalendarListview);
			ListView slots = (ListView) dialog.findViewById(R.id.TimeFrameListview);
			click(dates, 1);
			click(slots, 0);
			click(dates, 0);
			assertEquals(12, slots.getAdapter().getCount());
			dialog.findViewById(R.id.dialog_confirm).performClick();
			assertTrue(dialog.isShowing());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Opens the details of this number from the search screen. */
	private static OrderDetailsActivity search(CityWideCheckActivity check, String number) {
		((AutoCompleteTextView) check.findViewById(R.id.searchText)).setText(number);
		check.findViewById(R.id.searchButton).performClick();
		waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
		return next(check, OrderDetailsActivity.class);
	}

	/** Answers the time, sender and receiver of a form (LTL or waybill) as its sub-screens would: 无锡站 to 南禅寺. */
	static void fill(Activity form) {
		Constants.saveSendCityData(form, place("320213", "无锡市", "梁溪区", "无锡站", "120.3046", "31.5887"));
		Constants.saveReceiveCityData(form, place("320213", "无锡市", "梁溪区", "南禅寺", "120.3105", "31.5655"));
		answer(form, R.id.sendgoodsTimeButton, CityWideSendGoodsTimeActivity.CityWideSendGoodsTimeActivity_2, "str1", "2030年1月2日", "str2", "09:00-10:00");
		answer(form, R.id.sendgoodsPlaceButton, SendGoodsInformationActivity.SendGoodsInformationActivity_2, "sendgoodscity", "无锡", "sendgoodsplace", "无锡站",
				"sendgoodsaddress", "兴源北路", "sendgoodsperson", "张三", "sendgoodsphone", "13900000007");
		answer(form, R.id.sendgoodsDestinationButton, ReceiveGoodsInformationActivity.ReceiveGoodsInformationActivity_2, "receivegoodscity", "无锡", "receivegoodsplace", "南禅寺",
				"receivegoodsstyle", "电子回单", "receivegoodsaddress", "南长街", "receivegoodsperson", "李四",
				"receivegoodsphone", "13900000008", "receivegoodsinformation", "家具", "receivegoodsvolume", "1",
				"receivegoodsweight", "10", "receivegoodsnumber", "1");
	}

	/** Fills the form, waits for its price, submits it and gives the new number (key "orderNo" or "waybillNo"). */
	private static String save(Activity form, String key) {
		fill(form);
		waitUntil(() -> text(form, R.id.priceEditText).length() > 0);
		form.findViewById(R.id.goodsSubmit).performClick();
		waitUntil(form::isFinishing);
		return CityRoutes.bills.get(CityRoutes.bills.size() - 1).get(key).getAsString();
	}
}
