/*
 * Drives the member complaint form through Robolectric against the stub server in three ways:
 * reaching it from the Me tab and filing a complaint, submitting invalid forms, and having the
 * server fail the request. Each test calls logIn before opening any screen. The shared fill helper
 * types all five text fields. find locates the stored complaint in WalletRoutes.complaints by its
 * reason text. The failure test replaces the complaint/create route and restores the normal routes
 * in a finally block, so later tests see the usual stub.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.credit.VipComplainActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.mingjia.ui.member.ComplainListActivity;
import com.bc.stub.StubServer;
import com.bc.stub.WalletRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ComplainTest extends AppTest {

	/** 我 → 会员投诉 → 会员投诉 → fill in, choose a type, submit. */
	@Test
	public void memberFilesAComplaint() {
		logIn();
		MainActivity main = launch();
		main.findViewById(R.id.btnMe).performClick();
		MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity("me");
		GridView grid = (GridView) me.findViewById(R.id.gridView);
		// Position 3 of the Me grid is the tile that opens the complaint list. getView builds that
		// child so performItemClick has a real view to pass.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		ComplainListActivity list = next(me, ComplainListActivity.class);
		ListView kinds = (ListView) list.findViewById(R.id.lvComplainList);
		// Row 1 of the complaint kinds opens the member form, as the title check below confirms.
		kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
		VipComplainActivity form = next(list, VipComplainActivity.class);
		assertEquals("会员投诉", ((TextView) form.findViewById(R.id.tvCenter)).getText().toString());

		// The uptime suffix makes the reason unique, so find picks this run's complaint and not
		// one stored by an earlier test.
		String reason = "货物晚到三天 " + SystemClock.uptimeMillis();
		fill(form, "张三", "13800000001", "某某专线", "13900000002", reason);
		// Tapping the type row reveals the chooser, and tvTypeThreen then sets the shown type to
		// 货损问题.
		form.findViewById(R.id.rlComplainType).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.llComplainType).getVisibility());
		form.findViewById(R.id.tvTypeThreen).performClick();
		assertEquals("货损问题", ((TextView) form.findViewById(R.id.tvComplainType)).getText().toString());
		form.findViewById(R.id.tvSubmit).performClick();
		// Submission completes asynchronously and the form finishes itself on success, so the
		// toast and the stored record are read only after that.
		waitUntil(form::isFinishing);
		assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
		WalletRoutes.Complaint c = find(reason);
		assertEquals("货损问题", c.ComplaintType);
		assertEquals(MEMBER_ID, c.ComplainantId);
		assertEquals("13900000002", c.DefendantTel);
	}

	/** Submit checks the form in order and sends nothing until it is whole. */
	@Test
	public void anIncompleteFormOnlyToasts() {
		logIn();
		// The form is opened directly with a "complain" extra, which skips the navigation from the
		// first test.
		VipComplainActivity form = Robolectric.buildActivity(VipComplainActivity.class,
				new Intent().putExtra("complain", "专线投诉")).setup().get();
		String reason = "未选类型";
		// Each row holds five field values and then the expected toast. The rows follow the order
		// of the form's checks: complainant phone, respondent phone, reason (a single space counts
		// as empty), and finally the unchosen type. For example, the seven-digit "1380000" fails
		// the first check before anything else is looked at.
		String[][] cases = {
				{ "张三", "1380000", "某某专线", "13900000002", reason, "请输入正确的投诉人手机号" },
				{ "张三", "13800000001", "某某专线", "139", reason, "请输入正确的被投诉人手机号" },
				{ "张三", "13800000001", "某某专线", "13900000002", " ", "请输入投诉原因" },
				{ "张三", "13800000001", "某某专线", "13900000002", reason, "选择投诉类型" } };
		for (String[] c : cases) {
			// The same form is reused, and fill overwrites all five fields each round, so no
			// earlier row's values carry over.
			fill(form, c[0], c[1], c[2], c[3], c[4]);
			form.findViewById(R.id.tvSubmit).performClick();
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		// No progress dialog was ever shown, which means no request went out for any row.
		assertNull("nothing is sent", ShadowDialog.getLatestDialog());
		assertFalse(form.isFinishing());
	}

	/** A server error while filing is reported and the form stays for another try. */
	@Test
	public void aFailedSubmitIsReportedAndKeepsTheForm() {
		logIn();
		// The stub answers with status 500 and an error body, so the activity takes its failure
		// path.
		StubServer.route("complaint/create", (p, x) -> {
			x.status = 500;
			return StubServer.fail("服务器错误");
		});
		try {
			VipComplainActivity form = Robolectric.buildActivity(VipComplainActivity.class).setup().get();
			fill(form, "张三", "13800000001", "某某专线", "13900000002", "货物晚到");
			// tvTypeOne is clicked directly to choose a type without opening the chooser first.
			form.findViewById(R.id.tvTypeOne).performClick();
			form.findViewById(R.id.tvSubmit).performClick();
			// form.dialog is the progress dialog for the request, and its closing marks that the
			// request ended.
			waitUntil(() -> !form.dialog.isShowing());
			assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
		} finally {
			// Restores the normal wallet routes even if an assertion above failed.
			WalletRoutes.register();
		}
	}

	private static void fill(VipComplainActivity form, String complainant, String phone, String respondent,
			String respondentPhone, String reason) {
		((EditText) form.findViewById(R.id.etComplainant)).setText(complainant);
		((EditText) form.findViewById(R.id.etComplainantPhone)).setText(phone);
		((EditText) form.findViewById(R.id.etResPondent)).setText(respondent);
		((EditText) form.findViewById(R.id.etResPondentPhone)).setText(respondentPhone);
		((EditText) form.findViewById(R.id.etComplainReason)).setText(reason);
	}

	/**
	 * Scans the stored complaints linearly and fails the test when none has this reason. The
	 * trailing return only satisfies the compiler.
	 */
	private static WalletRoutes.Complaint find(String reason) {
		for (WalletRoutes.Complaint c : WalletRoutes.complaints)
			if (reason.equals(c.Remark))
				return c;
		assertTrue("complaint not stored", false);
		return null;
	}
}
