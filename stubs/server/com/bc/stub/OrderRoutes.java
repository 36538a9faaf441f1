package com.bc.stub;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the back end's order calls (not the real service): a shipper's orders and their bids,
 * choosing a bid, rating, a line by id, and whole-truck orders. Everything is read from and written to {@link State}.
 */
public class OrderRoutes {

	public static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";
	/** Fields of a whole-truck order that the form does not set. */
	private static final List<String> KEPT = Arrays.asList("ThroughOrderId", "ThroughOrderNo", "CreateTime", "CompanyId");

	public static void register() {
		StubServer.route("order/getlist", (p, x) -> list(p.get("companyid"), p.get("type"),
				CommonRoutes.page(p.get("page")), CommonRoutes.page(p.get("pagesize"))));
		StubServer.route("order/getline", (p, x) -> {
			State.Order o = State.order(p.get("orderid"));
			return o == null ? null : o.Bids;
		});
		StubServer.route("order/confirm", (p, x) -> confirm(p));
		StubServer.route("order/rate", (p, x) -> rate(p));
		StubServer.route("line/getbyid", (p, x) -> State.line(p.get("lineid")));
		StubServer.route("through/create", (p, x) -> saveThrough(p));
		StubServer.route("through/getbycompanyid", (p, x) -> {
			List<State.ThroughOrder> l = new ArrayList<State.ThroughOrder>();
			for (State.ThroughOrder t : State.throughOrders)
				if (t.CompanyId.equalsIgnoreCase(p.get("companyid")))
					l.add(0, t);
			return l;
		});
		StubServer.route("through/getbyid", (p, x) -> through(p.get("id")));
	}

	/** The company's orders, newest first: type 2 only 待付款, 3 only 待评价, else all. */
	static List<State.Order> list(String companyId, String type, int page, int size) {
		String state = "2".equals(type) ? "待付款" : "3".equals(type) ? "待评价" : null;
		List<State.Order> l = new ArrayList<State.Order>();
		for (State.Order o : State.orders)
			if (String.valueOf(companyId).equalsIgnoreCase(o.CompanyId) && (state == null || state.equals(o.State)))
				l.add(0, o);
		return CommonRoutes.page(l, page, size);
	}

	/** The chosen bid becomes the order's line and freight, the consignee is set, and the order waits for payment. */
	static Object confirm(Map<String, String> p) {
		State.Order o = State.order(p.get("orderid"));
		if (o == null)
			return StubServer.fail("订单不存在");
		if (!ZERO_ID.equals(o.TransportationId))
			return StubServer.fail("订单已确认");
		for (State.Bid b : o.Bids)
			if (b.LineId.equalsIgnoreCase(p.get("lineid"))) {
				o.TransportationId = b.LineId;
				o.Freight = Double.parseDouble(b.Freight);
				o.ConsigneeContact = p.get("contact");
				o.ConsigneeMobile = p.get("mobile");
				o.State = "待付款";
				return StubServer.result(1, "确认成功");
			}
		return StubServer.fail("报价不存在");
	}

	/** Four rates of 1 to 5 and a remark for an order waiting to be rated; the order is then 已评价. */
	static Object rate(Map<String, String> p) {
		State.Order o = State.order(p.get("orderid"));
		if (o == null || !"待评价".equals(o.State))
			return StubServer.fail("订单不可评价");
		State.Rating r = new State.Rating();
		try {
			r.Rate1 = Integer.parseInt(p.get("rate1"));
			r.Rate2 = Integer.parseInt(p.get("rate2"));
			r.Rate3 = Integer.parseInt(p.get("rate3"));
			r.Rate4 = Integer.parseInt(p.get("rate4"));
		} catch (NumberFormatException e) {
			return StubServer.fail("请填写完整评价");
		}
		if (Math.min(Math.min(r.Rate1, r.Rate2), Math.min(r.Rate3, r.Rate4)) < 1
				|| Math.max(Math.max(r.Rate1, r.Rate2), Math.max(r.Rate3, r.Rate4)) > 5)
			return StubServer.fail("请填写完整评价");
		r.OrderId = o.OrderId;
		r.Remark = p.get("remark");
		State.ratings.add(r);
		o.State = "已评价";
		return StubServer.result(1, "评价成功");
	}

	static State.ThroughOrder through(String id) {
		for (State.ThroughOrder t : State.throughOrders)
			if (t.ThroughOrderId.equalsIgnoreCase(id))
				return t;
		return null;
	}

	/** A new whole-truck order when ThroughOrderId is the zero id, else the company's order with that id rewritten from the form. */
	static Object saveThrough(Map<String, String> p) throws IllegalAccessException {
		String companyId = p.get("companyid");
		if (State.company(companyId) == null)
			return StubServer.fail("会员不存在");
		if (p.get("shippercontact") == null || p.get("cargoname") == null)
			return StubServer.fail("请输入发货人和货名");
		State.ThroughOrder old = null;
		if (!ZERO_ID.equals(p.get("throughorderid"))) {
			old = through(p.get("throughorderid"));
			if (old == null || !old.CompanyId.equalsIgnoreCase(companyId))
				return StubServer.fail("订单不存在");
		}
		State.ThroughOrder t = new State.ThroughOrder();
		try {
			for (Field f : State.ThroughOrder.class.getFields()) {
				String v = p.get(f.getName());
				if (KEPT.contains(f.getName()))
					continue;
				if (f.getType() == String.class)
					f.set(t, v);
				else if (f.getType() == int.class)
					f.setInt(t, v == null ? 0 : (int) Double.parseDouble(v));
				else
					f.setDouble(t, v == null ? 0 : Double.parseDouble(v));
			}
		} catch (NumberFormatException e) {
			return StubServer.fail("数量、重量、体积或运费不是数字");
		}
		if (old == null) {
			Date now = new Date();
			t.ThroughOrderId = UUID.randomUUID().toString();
			t.ThroughOrderNo = "ZC" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", State.throughOrders.size() + 1);
			t.CreateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
			t.CompanyId = State.company(companyId).Id;
			State.throughOrders.add(t);
		} else {
			t.ThroughOrderId = old.ThroughOrderId;
			t.ThroughOrderNo = old.ThroughOrderNo;
			t.CreateTime = old.CreateTime;
			t.CompanyId = old.CompanyId;
			State.throughOrders.set(State.throughOrders.indexOf(old), t);
		}
		return StubServer.result(1, "保存成功");
	}
}
