package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.home.MyWalletActivity;
import com.bc.mingjia.ui.home.RechargeABCActivity;
import com.bc.mingjia.ui.home.RechargeActivity;
import com.bc.mingjia.ui.home.WalletDetailsActivity;
import com.bc.mingjia.ui.maintabs.MeActivity;
import com.bc.stub.WalletRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WalletTest extends AppTest {

	/** Job 29: 我 → 我的钱包 → 充值 → the bank page (unpaid), and 资金明细. */
	@Test
	public void rechargeOpensTheBankPageUnpaidAndDetailsOpen() throws Exception {
		logIn();
		MainActivity main = launch();
		main.findViewById(R.id.btnMe).performClick();
		MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity("me");
		me.findViewById(R.id.rlMyWallet).performClick();
		MyWalletActivity wallet = next(me, MyWalletActivity.class);

		wallet.findViewById(R.id.rlRecharge).performClick();
		RechargeActivity recharge = next(wallet, RechargeActivity.class);
		recharge.findViewById(R.id.tvRecharge).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(recharge).getNextStartedActivity());

		((EditText) recharge.findViewById(R.id.etRechargeNumber)).setText("150");
		((EditText) recharge.findViewById(R.id.etRechargeInfo)).setText("运费 预存");
		recharge.findViewById(R.id.tvRecharge).performClick();
		RechargeABCActivity bank = next(recharge, RechargeABCActivity.class);
		assertEquals("中国农业银行", ((TextView) bank.findViewById(R.id.tvCenter)).getText().toString());
		String url = shadowOf((WebView) bank.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://recharge.example//Recharge/SubmitAbcpay?amount=150&remark=%E8%BF%90%E8%B4%B9%20%E9%A2%84%E5%AD%98&mobile=13800000001", url);

		// The WebView does not load pages here; the test loads the page as it would.
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("150 元") && page.contains("运费 预存") && page.contains("未支付"));
		WalletRoutes.Payment pay = WalletRoutes.payments.get(WalletRoutes.payments.size() - 1);
		assertEquals("13800000001", pay.Mobile);
		assertFalse(pay.Paid);

		wallet.findViewById(R.id.rlWalletDetails).performClick();
		WalletDetailsActivity details = next(wallet, WalletDetailsActivity.class);
		assertEquals("资金明细", ((TextView) details.findViewById(R.id.tvCenter)).getText().toString());
	}
}
