/*
 * Walks a logged-in member from the Me tab through the wallet to the recharge and details screens.
 * It checks that recharging needs an amount and then loads the bank page with the amount, remark
 * and mobile in its address. It also checks that CommonMethod.toMultiplication100 turns yuan text
 * into exact fen.
 */
package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.bc.mingjia.utils.CommonMethod;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {

	/** 我 → 我的钱包 → 充值 → the bank page, and 资金明细. */
	@Test
	public void rechargeOpensTheBankPageAndDetailsOpen() {
		// logIn() runs before launch(), so every screen opens as a logged-in member.
		logIn();
		MainActivity main = launch();
		main.findViewById(R.id.btnMe).performClick();
		MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity("me");
		me.findViewById(R.id.rlMyWallet).performClick();
		MyWalletActivity wallet = next(me, MyWalletActivity.class);

		wallet.findViewById(R.id.rlRecharge).performClick();
		RechargeActivity recharge = next(wallet, RechargeActivity.class);
		recharge.findViewById(R.id.tvRecharge).performClick();
		// Without an amount, recharging only warns and starts nothing.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(recharge).getNextStartedActivity());

		((EditText) recharge.findViewById(R.id.etRechargeNumber)).setText("150");
		((EditText) recharge.findViewById(R.id.etRechargeInfo)).setText("运费 预存");
		recharge.findViewById(R.id.tvRecharge).performClick();
		// With an amount, the bank screen opens, titled with the bank's name.
		RechargeABCActivity bank = next(recharge, RechargeABCActivity.class);
		assertEquals("中国农业银行", ((TextView) bank.findViewById(R.id.tvCenter)).getText().toString());
		String url = shadowOf((WebView) bank.findViewById(R.id.webView)).getLastLoadedUrl();
		// The loaded address carries amount 150 unchanged, the remark percent-encoded with its
		// space as %20, and a mobile number.
		assertEquals("http://recharge.example//Recharge/SubmitAbcpay?amount=150&remark=%E8%BF%90%E8%B4%B9%20%E9%A2%84%E5%AD%98&mobile=13800000001", url);


		// wallet is still the screen that opened recharge, so its details entry can be tapped
		// after the bank page.
		wallet.findViewById(R.id.rlWalletDetails).performClick();
		WalletDetailsActivity details = next(wallet, WalletDetailsActivity.class);
		assertEquals("资金明细", ((TextView) details.findViewById(R.id.tvCenter)).getText().toString());
	}

	/** Yuan to fen comes out exact, not a fen short. */
	@Test
	public void yuanBecomeExactFen() {
		// Multiplying the double 0.29 by 100 gives 28.999999999999996, which would truncate to 28;
		// the results here must be exactly 29, 230 and 113.
		assertEquals("29", CommonMethod.toMultiplication100("0.29"));
		assertEquals("230", CommonMethod.toMultiplication100("2.3"));
		assertEquals("113", CommonMethod.toMultiplication100("1.13"));
	}
}
