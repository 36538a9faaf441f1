package com.bc.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the partner logistics platform (not the real service): its answers are
 * {"code":"SYS_000","data":…}; a call that needs a token is refused unless the token was handed out
 * by one of the gettoken calls.
 */
public class PartnerRoutes {

	public static void register() {
		StubServer.route("hxunda/gettoken", (p, x) -> token());
		StubServer.route("shipping/gettoken", (p, x) -> token());
		StubServer.route("partner/gettoken", (p, x) -> token());
	}

	static Object token() {
		String token = UUID.randomUUID().toString().replace("-", "");
		State.tokens.add(token);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("token", token);
		return ok(data);
	}

	public static Map<String, Object> ok(Object data) {
		return answer("SYS_000", "成功", data);
	}

	public static Map<String, Object> answer(String code, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("data", data);
		return m;
	}

	/** True when the token was handed out here. */
	public static boolean valid(String token) {
		return token != null && State.tokens.contains(token);
	}
}
