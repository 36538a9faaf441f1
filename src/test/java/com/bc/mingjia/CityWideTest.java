package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.bc.mingjia.application.Constants;
import com.bc.mingjia.gaodeditu.GaoDeActivity;
import com.bc.mingjia.model.CityData;
import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.home.CityWideActivity;
import com.bc.mingjia.ui.home.CityWideInformationActivity;
import com.bc.mingjia.ui.home.CityWideSendGoodsTimeActivity;
import com.bc.mingjia.ui.home.ReceiveGoodsInformationActivity;
import com.bc.mingjia.ui.home.SendGoodsInformationActivity;
import com.bc.mingjia.ui.maintabs.HomeActivity;
import com.bc.mingjia.ui.member.LoginActivity;
import com.bc.stub.CityRoutes;
import com.bc.stub.PartnerRoutes;
import com.bc.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The city-wide hub and the LTL order.
 */
public class CityWideTest extends AppTest {

	@Test
	public void homeTileOpensTheHubAndItsFourScreens() {
		MainActivity main = launch();
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		home.findViewById(R.id.rlCityWide).performClick();
		next(home, LoginActivity.class);
		logIn();
		home.findViewById(R.id.rlCityWide).performClick();
		CityWideActivity hub = next(home, CityWideActivity.class);
		int[] tiles = { R.id.linDanBtn, R.id.zhenCheBtn, R.id.souSuoBtn, R.id.personInformation };
		String[] screens = { "CityWideInformationActivity", "ZhengCheFaHuoActivity", "CityWideCheckActivity",
				"PersonInformationActivity" };
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			assertEquals("com.bc.mingjia.ui.home." + screens[i],
					shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void ltlOrderIsPricedAndSavedOnThePartnerPlatform() {
		CityWideActivity hub = Robolectric.buildActivity(CityWideActivity.class).setup().get();
		hub.findViewById(R.id.linDanBtn).performClick();
		CityWideInformationActivity form = next(hub, CityWideInformationActivity.class);

		pickTime(form);
		sender(form);
		assertEquals("无锡 无锡站\n梁溪区兴源北路\n张三  13900000007", text(form, R.id.sendgoodsPlaceButton));
		receiver(form);

		EditText price = (EditText) form.findViewById(R.id.priceEditText);
		waitUntil(() -> price.getText().length() > 0);
		int saved = CityRoutes.bills.size();
		form.findViewById(R.id.goodsSubmit).performClick();
		waitUntil(form::isFinishing);
		JsonObject order = CityRoutes.bills.get(saved);
		assertTrue(order.get("orderNo").getAsString().startsWith("D"));
		assertEquals(price.getText().toString(), order.get("platCarriage").getAsString());
		assertEquals("无锡站", order.get("initAddr").getAsString());
		assertEquals("南禅寺", order.get("destAddr").getAsString());
		assertEquals("张三", order.get("initContact").getAsString());
		assertEquals("纸质签字回单", order.get("signForWay").getAsString());
		assertEquals("320200", order.get("destCityCode").getAsString());
	}

	@Test
	public void incompleteFormsAndPickerChoicesAreNotAccepted() {
		CityWideInformationActivity form = Robolectric.buildActivity(CityWideInformationActivity.class).setup().get();
		int saved = CityRoutes.bills.size();
		form.findViewById(R.id.goodsSubmit).performClick();
		assertFalse(form.isFinishing());

		SendGoodsInformationActivity sender = Robolectric.buildActivity(SendGoodsInformationActivity.class).setup().get();
		fill(sender, R.id.sendgoodsAddress, "兴源北路", R.id.sendgoodsPerson, "张三", R.id.sendgoodsPhone, "13900000007");
		sender.findViewById(R.id.sendgoodsbutton).performClick();
		assertFalse(sender.isFinishing());
		assertEquals("请填写信息完整！", ShadowToast.getTextOfLatestToast());

		ReceiveGoodsInformationActivity receiver = Robolectric.buildActivity(ReceiveGoodsInformationActivity.class).setup().get();
		receiver.findViewById(R.id.sendgoodsbutton).performClick();
		assertFalse(receiver.isFinishing());

		form.findViewById(R.id.sendgoodsTimeButton).performClick();
		CityWideSendGoodsTimeActivity picker = next(form, CityWideSendGoodsTimeActivity.class);
		picker.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(picker.isFinishing());
		ListView slots = (ListView) picker.findViewById(R.id.TimeFrameListview);
		waitUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0);
		picker.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(picker.isFinishing());
		click(slots, 0);
		click((ListView) picker.findViewById(R.id.CalendarListview), 3);
		picker.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(picker.isFinishing());
		picker.findViewById(R.id.dialog_back).performClick();
		back(form, picker);
		assertEquals("请选择发货时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.sendgoodsTimeButton));
		assertEquals(saved, CityRoutes.bills.size());
	}

	@Test
	public void aCityNotServedIsRefusedWithItsMessage() {
		CityWideInformationActivity form = Robolectric.buildActivity(CityWideInformationActivity.class).setup().get();
		Constants.saveSendCityData(form, place("320402", "常州市", "天宁区", "天宁寺", "119.987", "31.776"));
		Constants.saveReceiveCityData(form, place("320402", "常州市", "天宁区", "红梅公园", "119.987", "31.783"));
		answer(form, R.id.sendgoodsTimeButton, CityWideSendGoodsTimeActivity.CityWideSendGoodsTimeActivity_2, "str1", "2030年1月2日", "str2", "09:00-10:00");
		answer(form, R.id.sendgoodsPlaceButton, SendGoodsInformationActivity.SendGoodsInformationActivity_2, "sendgoodscity", "常州", "sendgoodsplace",
				"天宁寺", "sendgoodsaddress", "延陵东路", "sendgoodsperson", "张三", "sendgoodsphone", "13900000007");
		answer(form, R.id.sendgoodsDestinationButton, ReceiveGoodsInformationActivity.ReceiveGoodsInformationActivity_2, "receivegoodscity", "常州",
				"receivegoodsplace", "红梅公园", "receivegoodsstyle", "电子回单", "receivegoodsaddress", "红梅南路",
				"receivegoodsperson", "李四", "receivegoodsphone", "13900000008", "receivegoodsvolume", "1",
				"receivegoodsweight", "10", "receivegoodsnumber", "1");
		waitUntil(() -> ShadowToast.showedToast("该城市业务尚未开通"));
		assertEquals("", text(form, R.id.priceEditText));
	}

	@Test
	public void aRefusedTokenOrPriceIsReportedAndNotAskedForAgainAndAgain() {
		AtomicInteger calls = new AtomicInteger();
		StubServer.Route refused = (p, x) -> {
			calls.incrementAndGet();
			return PartnerRoutes.answer("SYS_001", "系统错误", null);
		};
		StubServer.route("shipping/gettoken", refused);
		StubServer.route("partner/gettoken", refused);
		try {
			CityWideInformationActivity form = Robolectric.buildActivity(CityWideInformationActivity.class).setup().get();
			CityWideBillTest.fill(form);
			waitUntil(() -> "网路连接错误，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, calls.get());
			Robolectric.buildActivity(CityWideSendGoodsTimeActivity.class).setup();
			waitUntil(() -> ShadowToast.shownToastCount() >= 2);
			assertEquals(2, calls.get());
			// A token the price service does not know: the price is refused though the token is new.
			StubServer.route("shipping/gettoken", (p, x) -> {
				calls.incrementAndGet();
				return PartnerRoutes.ok(Collections.singletonMap("token", "unknown"));
			});
			answer(form, R.id.sendgoodsTimeButton, CityWideSendGoodsTimeActivity.CityWideSendGoodsTimeActivity_2, "str1", "2030年1月3日", "str2", "09:00-10:00");
			waitUntil(() -> ShadowToast.shownToastCount() >= 4);
			assertEquals("网路连接错误，请稍后再试！", ShadowToast.getTextOfLatestToast());
			assertEquals(3, calls.get());
		} finally {
			PartnerRoutes.register();
		}
	}

	@Test
	public void theDatesRunIntoTheNextMonthNoFurtherThanItsLastDay() throws Exception {
		List<String> first = dates(2030, Calendar.DECEMBER, 1);
		assertEquals("2030年12月31日", first.get(first.size() - 1));
		assertTrue(first.get(0), first.get(0).equals("2030年12月1日") || first.get(0).equals("2030年12月2日"));
		List<String> late = dates(2030, Calendar.DECEMBER, 20);
		assertTrue(late.contains("2030年12月31日"));
		assertEquals("2031年1月19日", late.get(late.size() - 1));
		List<String> january = dates(2027, Calendar.JANUARY, 30);
		assertEquals("2027年2月28日", january.get(january.size() - 1));
	}

	/** The picker's date labels as they are on the given day. */
	@SuppressWarnings("unchecked")
	private static List<String> dates(int year, int month, int day) throws Exception {
		CityWideSendGoodsTimeActivity picker = Robolectric.buildActivity(CityWideSendGoodsTimeActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		now.set(year, month, day);
		Field f = CityWideSendGoodsTimeActivity.class.getDeclaredField("nowCalendar");
		f.setAccessible(true);
		f.set(picker, now);
		ListView dates = (ListView) picker.findViewById(R.id.CalendarListview);
		waitUntil(() -> dates.getAdapter() != null);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < dates.getAdapter().getCount(); i++)
			labels.add((String) dates.getAdapter().getItem(i));
		return labels;
	}

	/** Picks the first slot of the first date in the picker that `form` opens. */
	static void pickTime(Activity form) {
		form.findViewById(R.id.sendgoodsTimeButton).performClick();
		CityWideSendGoodsTimeActivity picker = next(form, CityWideSendGoodsTimeActivity.class);
		ListView slots = (ListView) picker.findViewById(R.id.TimeFrameListview);
		waitUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0);
		click(slots, 0);
		picker.findViewById(R.id.dialog_confirm).performClick();
		back(form, picker);
	}

	/** Fills the sender form that `form` opens: 无锡, 无锡站, the sender from the phone's contacts. */
	static void sender(Activity form) {
		form.findViewById(R.id.sendgoodsPlaceButton).performClick();
		SendGoodsInformationActivity sender = next(form, SendGoodsInformationActivity.class);
		sender.findViewById(R.id.sendgoodsCityButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		sender.findViewById(R.id.sendgoodsPlace).performClick();
		pickPlace(sender, "无锡站");
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		sender.findViewById(R.id.sendgoodsPersonimageButton).performClick();
		Intent pick = shadowOf(sender).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(sender).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("张三", text(sender, R.id.sendgoodsPerson));
		assertEquals("13900000007", text(sender, R.id.sendgoodsPhone));
		sender.findViewById(R.id.sendgoodsbutton).performClick();
		back(form, sender);
	}

	/** Fills the receiver and goods form that `form` opens: 无锡, 南禅寺, 李四, 家具. */
	static void receiver(Activity form) {
		form.findViewById(R.id.sendgoodsDestinationButton).performClick();
		ReceiveGoodsInformationActivity receiver = next(form, ReceiveGoodsInformationActivity.class);
		receiver.findViewById(R.id.receivegoodsCityButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		receiver.findViewById(R.id.receivegoodsPlace).performClick();
		pickPlace(receiver, "南禅寺");
		fill(receiver, R.id.receivegoodsPerson, "李四", R.id.receivegoodsPhone, "13900000008",
				R.id.receivegoodsInformation, "家具", R.id.receivegoodsVolume, "2", R.id.receivegoodsWeight, "50",
				R.id.receivegoodsNumber, "3");
		receiver.findViewById(R.id.receivegoodsStyle).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		receiver.findViewById(R.id.sendgoodsbutton).performClick();
		back(form, receiver);
	}

	/** In the place picker opened by `form`: searches the keyword and picks the first place. */
	static void pickPlace(Activity form, String keyword) {
		GaoDeActivity map = next(form, GaoDeActivity.class);
		((EditText) map.findViewById(R.id.keyWord)).setText(keyword);
		map.findViewById(R.id.displayButton).performClick();
		ListView places = (ListView) map.findViewById(R.id.listView);
		waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
		click(places, 0);
		back(form, map);
	}

	static CityData place(String code, String city, String area, String title, String lng, String lat) {
		CityData d = new CityData();
		d.setPoiId(title);
		d.setInitAreaCode(code);
		d.setIntiCityName(city);
		d.setInitAreaName(area);
		d.setTitle(title);
		d.setSnippet(title);
		d.setInitLng(lng);
		d.setInitLat(lat);
		return d;
	}

	/** Taps the button of `form` and answers for the screen it opens with this result code and bundle. */
	static void answer(Activity form, int button, int resultCode, String... pairs) {
		form.findViewById(button).performClick();
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2)
			bundle.putString(pairs[i], pairs[i + 1]);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), resultCode, new Intent().putExtra("bundle", bundle));
	}

	/** Hands the result that `child` finished with back to `parent`, as the system does. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void fill(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
	}

	/** The phone's contacts (the device's part): contact 7, 张三, with one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { uri.getLastPathSegment(), "张三" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			if ("7".equals(args[0]))
				c.addRow(new Object[] { "13900000007" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
