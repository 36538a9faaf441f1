package com.bc.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in routes for a carrier's messages: the inquiries sent to its lines (order/GetMsgList) and its
 * quote on one (order/OfferFreight), answered from {@link State}.
 */
public class MessageRoutes {

	public static void register() {
		StubServer.route("order/getmsglist", (p, x) -> CommonRoutes.page(messages(p.get("companyid"), "2".equals(p.get("type"))),
				CommonRoutes.page(p.get("page")), CommonRoutes.page(p.get("pagesize"))));
		StubServer.route("order/offerfreight", (p, x) -> offer(p.get("companyid"), p.get("orderid"), p.get("freight"), p.get("timeliness")));
	}

	/** Orders sent to a line of the member, newest first: quoted by it (quoted) or not yet (!quoted). */
	static List<State.Order> messages(String companyId, boolean quoted) {
		List<State.Order> l = new ArrayList<State.Order>();
		for (State.Order o : State.orders)
			if (line(o, companyId) != null && (bid(o, companyId) != null) == quoted)
				l.add(0, o);
		return l;
	}

	/** Adds the member's bid (from its line on the order), replacing an earlier one; 待受理 becomes 已报价. */
	static Object offer(String companyId, String orderId, String freight, String timeliness) {
		State.Order o = State.order(orderId);
		if (o == null)
			return StubServer.fail("订单不存在");
		State.Line l = line(o, companyId);
		if (l == null)
			return StubServer.fail("该询价未发给您的线路");
		State.Bid b = new State.Bid();
		b.LineId = l.LineId;
		b.CompanyId = l.CompanyId;
		b.CompanyName = l.CompanyName;
		b.StartContact = l.StartContact;
		b.StartTel = l.StartTel;
		b.StartMobile = l.StartMobile;
		b.StartAddr = l.StartAddr;
		b.Synthetic = l.Synthetic;
		b.Freight = freight;
		b.Timeliness = timeliness;
		b.BidTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		o.Bids.remove(bid(o, companyId));
		o.Bids.add(b);
		if ("待受理".equals(o.State))
			o.State = "已报价";
		return StubServer.result(1, "报价成功");
	}

	/** The member's first line named in the order's Inquiry, or null. */
	static State.Line line(State.Order o, String companyId) {
		if (o.Inquiry == null || companyId == null)
			return null;
		for (String id : o.Inquiry.split(";")) {
			State.Line l = State.line(id.trim());
			if (l != null && companyId.equalsIgnoreCase(l.CompanyId))
				return l;
		}
		return null;
	}

	static State.Bid bid(State.Order o, String companyId) {
		for (State.Bid b : o.Bids)
			if (b.CompanyId.equalsIgnoreCase(companyId))
				return b;
		return null;
	}
}
