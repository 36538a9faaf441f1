package com.bc.stub;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the bank's pay page (Recharge/SubmitAbcpay) and the complaint service. The bank page is a
 * billing stand-in: each load records a payment and shows it unpaid; nothing here marks it paid, only a
 * test may set {@link Payment#Paid} itself. complaint/create stores the complaint of a known member.
 */
public class WalletRoutes {

	/** A recharge the bank page was asked for. */
	public static class Payment {
		public String No, Amount, Remark, Mobile;
		public volatile boolean Paid;
	}

	/** A complaint as the app sends it. */
	public static class Complaint {
		public String ComplaintId, ComplaintType, ComplainantId, Complainant, ComplainantTel, Defendant, DefendantTel, Remark;
	}

	public static List<Payment> payments;
	public static List<Complaint> complaints;
	private static final AtomicInteger seq = new AtomicInteger();

	public static void register() {
		payments = new CopyOnWriteArrayList<Payment>();
		complaints = new CopyOnWriteArrayList<Complaint>();
		StubServer.route("recharge/submitabcpay", (p, x) -> {
			Payment pay = new Payment();
			pay.No = "ABC" + (100000 + seq.incrementAndGet());
			pay.Amount = p.get("amount");
			pay.Remark = p.get("remark");
			pay.Mobile = p.get("mobile");
			payments.add(pay);
			x.type = StubServer.HTML;
			return page(pay);
		});
		StubServer.route("complaint/create", (p, x) -> create(p));
	}

	static String page(Payment pay) {
		return "<html><head><meta charset=\"utf-8\"><title>中国农业银行 网上支付</title></head><body>"
				+ "<h3>中国农业银行 网上支付</h3><p>订单号：" + pay.No + "</p><p>充值金额：" + html(pay.Amount)
				+ " 元</p><p>备注：" + html(pay.Remark) + "</p><p>手机号：" + html(pay.Mobile)
				+ "</p><p>支付状态：" + (pay.Paid ? "已支付" : "未支付") + "</p></body></html>";
	}

	static Object create(Map<String, String> p) {
		if (State.company(p.get("ComplainantId")) == null)
			return StubServer.fail("请先登录");
		Complaint c = new Complaint();
		c.ComplaintId = UUID.randomUUID().toString();
		c.ComplaintType = p.get("ComplaintType");
		c.ComplainantId = p.get("ComplainantId");
		c.Complainant = p.get("Complainant");
		c.ComplainantTel = p.get("ComplainantTel");
		c.Defendant = p.get("Defendant");
		c.DefendantTel = p.get("DefendantTel");
		c.Remark = p.get("Remark");
		if (empty(c.ComplaintType) || empty(c.Complainant) || empty(c.Defendant) || empty(c.Remark))
			return StubServer.fail("投诉信息不完整");
		complaints.add(c);
		return StubServer.result(1, "投诉已提交");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
