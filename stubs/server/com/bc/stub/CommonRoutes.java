package com.bc.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in server routes: areas, company info, the home screen's lists and pictures, an order by id. */
public class CommonRoutes {

	public static final int PAGE_SIZE = 5;

	public static void register() {
		StubServer.route("common/getareajson1", (p, x) -> State.areas);
		StubServer.route("account/getcompany", (p, x) -> getCompany(p.get("companyid")));
		StubServer.route("line/getjp", (p, x) -> urls(State.pictures.Featured));
		StubServer.route("line/getnewline", (p, x) -> newLines(page(p.get("page"))));
		StubServer.route("home/getadv", (p, x) -> urls(State.pictures.Banner));
		StubServer.route("order/getbyid", (p, x) -> State.order(p.get("id")));
		StubServer.route("img/*", (p, x) -> {
			x.type = StubServer.PNG;
			return State.images.get(x.path.substring(x.path.lastIndexOf('/') + 1));
		});
	}

	static Object getCompany(String id) {
		State.Company c = State.company(id);
		if (c == null)
			return StubServer.fail("会员不存在");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CompanyId", c.Id);
		m.put("CompanyName", c.CompanyName);
		m.put("Mobile", c.Mobile);
		return m;
	}

	static List<String> urls(List<String> names) {
		List<String> l = new ArrayList<String>();
		for (String n : names)
			l.add(State.pictures.Base + n);
		return l;
	}

	/** The signed lines, PAGE_SIZE a page, page 1 first; [] past the end. */
	static List<State.Line> newLines(int page) {
		List<State.Line> signed = new ArrayList<State.Line>();
		for (State.Line l : State.lines)
			if (l.IsSigned)
				signed.add(l);
		return page(signed, page, PAGE_SIZE);
	}

	/** Page n (1-based) of a list; empty past the end. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		if (from >= all.size())
			return new ArrayList<T>();
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** A page number from a parameter; 1 when missing or not a number. */
	public static int page(String s) {
		try {
			return Math.max(1, Integer.parseInt(s.trim()));
		} catch (RuntimeException e) {
			return 1;
		}
	}
}
