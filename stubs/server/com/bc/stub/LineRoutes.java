package com.bc.stub;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.reflect.TypeToken;

/**
 * Stand-in routes for lines and inquiries: line search, a member's favourite lines, inquiries and
 * online orders to lines (kept in State.orders), and the reported calls to a line's mobile.
 */
public class LineRoutes {

	/** Order fields the client never sets. */
	static final List<String> KEPT = Arrays.asList("OrderId", "OrderNo", "CreateTime", "State", "TransportationId");

	public static void register() {
		seed();
		StubServer.route("line/get", (p, x) -> search(p, x));
		StubServer.route("line/getbyname", (p, x) -> byName(p.get("companyName")));
		StubServer.route("line/my", (p, x) -> favourites(p.get("companyid")));
		StubServer.route("line/fav", (p, x) -> fav(p.get("companyId"), p.get("lineId"), true));
		StubServer.route("line/unfav", (p, x) -> fav(p.get("companyId"), p.get("lineId"), false));
		StubServer.route("order/create", (p, x) -> save(p, "询价已发送"));
		StubServer.route("order/proxy", (p, x) -> save(p, "下单成功"));
		StubServer.route("common/sms", (p, x) -> call(p));
	}

	static void seed() {
		try {
			Map<String, List<String>> seed = StubServer.GSON.fromJson(State.read("favs.json"),
					new TypeToken<Map<String, List<String>>>() {}.getType());
			State.favs = new ConcurrentHashMap<String, Set<String>>();
			for (Map.Entry<String, List<String>> e : seed.entrySet())
				favsOf(e.getKey()).addAll(e.getValue());
			State.calls = new CopyOnWriteArrayList<State.Call>();
		} catch (IOException e) {
			throw new IllegalStateException("favs.json not readable", e);
		}
	}

	/** Lines by start and arrival province, city and district (an empty part matches any) and company name; 404 when none match. */
	static Object search(Map<String, String> p, StubServer.Exchange x) {
		List<State.Line> found = new ArrayList<State.Line>();
		for (State.Line l : State.lines)
			if (part(p.get("sp"), l.StartProvince) && part(p.get("sc"), l.StartCity) && part(p.get("sa"), l.StartAreas)
					&& part(p.get("ap"), l.ArrivalProvince) && part(p.get("ac"), l.ArrivalCity)
					&& part(p.get("aa"), l.ArrivalAreas) && (empty(p.get("cn")) || l.CompanyName.contains(p.get("cn"))))
				found.add(l);
		if (!found.isEmpty())
			return found;
		x.status = 404;
		return StubServer.fail("暂无符合条件的数据");
	}

	static List<State.Line> byName(String name) {
		List<State.Line> found = new ArrayList<State.Line>();
		for (State.Line l : State.lines)
			if (!empty(name) && l.CompanyName.contains(name))
				found.add(l);
		return found;
	}

	static List<State.Line> favourites(String member) {
		List<State.Line> found = new ArrayList<State.Line>();
		for (State.Line l : State.lines)
			if (member != null && favsOf(member).contains(l.LineId))
				found.add(l);
		return found;
	}

	static Object fav(String member, String lineId, boolean add) {
		if (State.company(member) == null)
			return StubServer.fail("会员不存在");
		Set<String> favs = favsOf(member);
		if (add && State.line(lineId) == null)
			return StubServer.fail("专线不存在");
		if (add)
			return favs.add(lineId) ? StubServer.result(1, "收藏成功") : StubServer.fail("已收藏该专线");
		return favs.remove(lineId) ? StubServer.result(1, "已取消收藏") : StubServer.fail("未收藏该专线");
	}

	/** A new order (no OrderId, or the zero one) or a change to the member's order named by OrderId. */
	static Object save(Map<String, String> p, String created) throws IllegalAccessException {
		State.Company c = State.company(p.get("CompanyId"));
		if (c == null)
			return StubServer.fail("会员不存在");
		if (empty(p.get("Inquiry")))
			return StubServer.fail("请选择专线");
		for (String id : p.get("Inquiry").split(";"))
			if (State.line(id) == null)
				return StubServer.fail("专线不存在");
		String id = p.get("OrderId");
		State.Order o = empty(id) || OrderRoutes.ZERO_ID.equals(id) ? null : State.order(id);
		if (o == null && !empty(id) && !OrderRoutes.ZERO_ID.equals(id) || o != null && !c.Id.equalsIgnoreCase(o.CompanyId))
			return StubServer.fail("订单不存在");
		boolean isNew = o == null;
		if (isNew) {
			o = new State.Order();
			o.OrderId = UUID.randomUUID().toString();
			o.CreateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			o.OrderNo = "MJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", State.orders.size() + 1);
			o.State = "待受理";
		}
		for (Field f : State.Order.class.getFields()) {
			if (Modifier.isTransient(f.getModifiers()) || KEPT.contains(f.getName()))
				continue;
			String v = p.get(f.getName());
			if (f.getType() == String.class)
				f.set(o, v == null ? "" : v);
			else if (f.getType() == double.class)
				f.setDouble(o, empty(v) ? 0 : Double.parseDouble(v.trim()));
			else if (f.getType() == int.class)
				f.setInt(o, empty(v) ? 0 : (int) Double.parseDouble(v.trim()));
		}
		if (isNew)
			State.orders.add(o);
		return StubServer.result(1, isNew ? created : "修改成功");
	}

	static Object call(Map<String, String> p) {
		State.Call c = new State.Call();
		c.CompanyId = p.get("companyId");
		c.Target = p.get("target");
		c.Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		State.calls.add(c);
		return StubServer.result(1, "已记录");
	}

	static Set<String> favsOf(String member) {
		return State.favs.computeIfAbsent(member.toLowerCase(), k -> ConcurrentHashMap.newKeySet());
	}

	static boolean part(String want, String have) {
		return empty(want) || want.equals(have);
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
