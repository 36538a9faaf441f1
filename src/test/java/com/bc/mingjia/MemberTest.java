/*
 * Robolectric tests of membership: logging in from the Me tab, registering and then logging in,
 * changing the password, the Me tab's entries before and after logging off, customer service and
 * invited friends, and the refusals of each form. Forms are filled with the AppTest helpers and
 * submitted by click. Some checks read the locally saved member through Constants, and others read
 * the stub server's State.Company, whose password is kept as an MD5 hash. Local refusals are told
 * apart from server refusals by whether the activity's dialog field was ever set.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bc.mingjia.application.Constants;
import com.bc.mingjia.message.MyMessageActivity;
import com.bc.mingjia.ui.home.MyWalletActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.mingjia.ui.member.ComplainListActivity;
import com.bc.mingjia.ui.member.CustomerServiceActivity;
import com.bc.mingjia.ui.member.InvitedFriendActivity;
import com.bc.mingjia.ui.member.LoginActivity;
import com.bc.mingjia.ui.member.MemberInfoActivity;
import com.bc.mingjia.ui.member.MyDedicateLineActivity;
import com.bc.mingjia.ui.member.RegisterActivity;
import com.bc.mingjia.ui.member.ResetPwdActivity;
import com.bc.mingjia.ui.order.AllOrderInCarActivity;
import com.bc.mingjia.ui.order.MyOrderActivity;
import com.bc.mingjia.ui.order.MyOrderAllActivity;
import com.bc.mingjia.ui.order.MyOrderObligationActivity;
import com.bc.mingjia.ui.order.MyOrderToEvaluateActivity;
import com.bc.mingjia.utils.MD5Util;
import com.bc.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Log in, register, change password, the Me tab, log off, customer service, invited friends.
 */
public class MemberTest extends AppTest {

	/**
	 * A Me row opens login while logged off. After logging in, the login screen finishes, the
	 * saved member has MEMBER_ID, and the "OpenId" preferences hold that id with its hyphens
	 * removed, e.g. "ab-cd" becomes "abcd".
	 */
	@Test
	public void logInFromAMeRowStoresTheMemberAndThePartnerOpenId() {
		MeActivity me = meTab();
		me.findViewById(R.id.rlMemberInfo).performClick();
		LoginActivity login = next(me, LoginActivity.class);
		type(login, R.id.etPhone, "13800000001");
		type(login, R.id.etPassWord, "123456");
		login.findViewById(R.id.tvLogin).performClick();
		SharedPreferences open = login.getSharedPreferences("OpenId", Activity.MODE_PRIVATE);
		// The OpenId preference is written after the server replies, so its presence marks the
		// login as done.
		waitUntil(() -> open.contains("OpenId"));
		assertTrue(login.isFinishing());
		assertEquals(MEMBER_ID, Constants.getMember(login).getId());
		assertEquals(MEMBER_ID.replace("-", ""), open.getString("OpenId", null));
	}

	/**
	 * The register screen finishes with a success toast, and the same new mobile and password then
	 * log in on the login screen that opened it.
	 */
	@Test
	public void registerAMemberWhoCanThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tvRegister).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		String mobile = newMobile();
		type(register, R.id.etPhone, mobile);
		type(register, R.id.etName, "赵六");
		type(register, R.id.etPassWord, "abcdef");
		type(register, R.id.etPassWordAgain, "abcdef");
		register.findViewById(R.id.tvRegister).performClick();
		waitUntil(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.etPhone, mobile);
		type(login, R.id.etPassWord, "abcdef");
		login.findViewById(R.id.tvLogin).performClick();
		waitUntil(() -> Constants.getMember(login) != null);
		assertEquals(mobile, Constants.getMember(login).getMobile());
	}

	/**
	 * The old password typed is 123456, which newMember's company is expected to accept. The
	 * server keeps the MD5 hash, so the check compares c.Pwd with the hash of the new password.
	 */
	@Test
	public void changePasswordFromMemberInfo() {
		State.Company c = newMember();
		MeActivity me = meTab();
		me.findViewById(R.id.rlMemberInfo).performClick();
		MemberInfoActivity info = next(me, MemberInfoActivity.class);
		info.findViewById(R.id.rlChangePassWord).performClick();
		ResetPwdActivity reset = next(info, ResetPwdActivity.class);
		type(reset, R.id.etOldPwd, "123456");
		type(reset, R.id.etPwd, "654321");
		type(reset, R.id.etPwdAgain, "654321");
		reset.findViewById(R.id.tvSure).performClick();
		waitUntil(reset::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MD5Util.getMD5String("654321"), c.Pwd);
	}

	/**
	 * Logged in, the tab shows the company name and mobile, and each row and grid cell opens its
	 * own screen. After logging off, the name text is reset and every one of those entries, plus
	 * finishBtn, opens LoginActivity instead.
	 */
	@Test
	public void meTabShowsTheCompanyOpensEachEntryAndLogsOff() {
		logIn();
		MeActivity me = meTab();
		TextView name = (TextView) me.findViewById(R.id.tvMemberName);
		waitUntil(() -> name.getText().toString().equals(State.company(MEMBER_ID).CompanyName));
		assertEquals("13800000001", ((TextView) me.findViewById(R.id.tvMobile)).getText().toString());
		// LinkedHashMap keeps the clicks in insertion order in both loops.
		Map<Integer, Class<?>> rows = new LinkedHashMap<Integer, Class<?>>();
		rows.put(R.id.rlMemberInfo, MemberInfoActivity.class);
		rows.put(R.id.rlMyMessage, MyMessageActivity.class);
		rows.put(R.id.rlMyOrder, MyOrderActivity.class);
		rows.put(R.id.waitpayBtn, MyOrderObligationActivity.class);
		rows.put(R.id.waitsendgoodsBtn, MyOrderToEvaluateActivity.class);
		rows.put(R.id.waitSureBtn, MyOrderAllActivity.class);
		rows.put(R.id.rlMyWallet, MyWalletActivity.class);
		Map<Integer, Class<?>> cells = new LinkedHashMap<Integer, Class<?>>();
		cells.put(0, CustomerServiceActivity.class);
		cells.put(1, MyDedicateLineActivity.class);
		cells.put(3, ComplainListActivity.class);
		cells.put(4, AllOrderInCarActivity.class);
		for (Map.Entry<Integer, Class<?>> e : rows.entrySet()) {
			me.findViewById(e.getKey()).performClick();
			assertEquals(e.getValue().getName(), started(me));
		}
		for (Map.Entry<Integer, Class<?>> e : cells.entrySet()) {
			cell(me, e.getKey());
			assertEquals(e.getValue().getName(), started(me));
		}
		// Lets replies for the screens opened above arrive before logging off, so the cleared name
		// is checked afterwards.
		settle();

		me.findViewById(R.id.tvLogOff).performClick();
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
		assertNull(Constants.getMember(me));
		assertEquals("未知,请登录", name.getText().toString());
		// finishBtn is added only to join the logged-off loop; its null value is never read.
		rows.put(R.id.finishBtn, null);
		for (int id : rows.keySet()) {
			me.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started(me));
		}
		for (int position : cells.keySet()) {
			cell(me, position);
			assertEquals(LoginActivity.class.getName(), started(me));
		}
	}

	/**
	 * Cell 0 opens customer service, whose call button dials a fixed number. Cell 2 opens invited
	 * friends, which shows an empty-list text.
	 */
	@Test
	public void customerServiceDialsAndInvitedFriendsIsAStaticPage() {
		logIn();
		MeActivity me = meTab();
		cell(me, 0);
		CustomerServiceActivity service = next(me, CustomerServiceActivity.class);
		service.findViewById(R.id.llCallService).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());

		cell(me, 2);
		InvitedFriendActivity friends = next(me, InvitedFriendActivity.class);
		assertTrue(texts(friends.getWindow().getDecorView()).contains("暂无已邀好友"));
	}

	/**
	 * A ten-digit phone and an empty password are both refused before any request, so the dialog
	 * is still null. A wrong password reaches the server: the dialog closes, a toast shows, no
	 * member is saved and the screen stays open. The Me tab then treats the user as logged off.
	 */
	@Test
	public void loginRefusesAWrongPhoneAnEmptyPasswordAndAWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etPhone, "1380000000");
		type(login, R.id.etPassWord, "123456");
		login.findViewById(R.id.tvLogin).performClick();
		assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPhone, "13800000001");
		type(login, R.id.etPassWord, "");
		login.findViewById(R.id.tvLogin).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(login.dialog);

		type(login, R.id.etPassWord, "1234567");
		login.findViewById(R.id.tvLogin).performClick();
		waitUntil(() -> !login.dialog.isShowing());
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Constants.getMember(login));
		assertFalse(login.isFinishing());
		MeActivity me = meTab();
		me.findViewById(R.id.rlMyOrder).performClick();
		assertEquals("the refused member counts as logged off", LoginActivity.class.getName(), started(me));
	}

	/**
	 * Differing passwords are refused locally: the password field is cleared and no dialog is
	 * created. A phone already registered is refused by the server and the screen finishes, while
	 * the existing member's hash still matches 123456.
	 */
	@Test
	public void registerRefusesDifferingPasswordsAndATakenPhone() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.etPhone, "13800000001");
		type(register, R.id.etName, "王建国");
		type(register, R.id.etPassWord, "123456");
		type(register, R.id.etPassWordAgain, "1234567");
		register.findViewById(R.id.tvRegister).performClick();
		assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) register.findViewById(R.id.etPassWord)).getText().toString());
		assertNull(register.dialog);

		type(register, R.id.etPassWord, "abcdef");
		type(register, R.id.etPassWordAgain, "abcdef");
		register.findViewById(R.id.tvRegister).performClick();
		waitUntil(register::isFinishing);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertEquals(MD5Util.getMD5String("123456"), State.company(MEMBER_ID).Pwd);
	}

	/**
	 * Differing new passwords are refused locally. A wrong old password reaches the server: the
	 * dialog closes, the screen stays open and the stored hash is unchanged.
	 */
	@Test
	public void changePasswordRefusesDifferingPasswordsAndAWrongOldOne() {
		State.Company c = newMember();
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
		type(reset, R.id.etOldPwd, "123456");
		type(reset, R.id.etPwd, "654321");
		type(reset, R.id.etPwdAgain, "654320");
		reset.findViewById(R.id.tvSure).performClick();
		assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
		assertNull(reset.dialog);

		type(reset, R.id.etOldPwd, "111111");
		// etPwd still holds 654321, so retyping only etPwdAgain makes the pair match.
		type(reset, R.id.etPwdAgain, "654321");
		reset.findViewById(R.id.tvSure).performClick();
		waitUntil(() -> !reset.dialog.isShowing());
		assertFalse(reset.isFinishing());
		assertEquals(MD5Util.getMD5String("123456"), c.Pwd);
	}

	private static void cell(MeActivity me, int position) {
		GridView grid = (GridView) me.findViewById(R.id.gridView);
		// The view is null and the id equals the position.
		grid.performItemClick(null, position, position);
	}

	/** Lets the answers already on their way arrive (half a second). */
	private static void settle() {
		// The deadline is computed once, half a second ahead, and the condition becomes true once
		// the clock passes it.
		long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}
}
