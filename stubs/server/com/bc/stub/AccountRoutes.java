package com.bc.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the back end's member accounts (log in, register, change password) and for the
 * partner platform's member log-in. Members are the companies in {@link State}; passwords are kept
 * and compared as lower-case MD5 hex, as the app sends them.
 */
public class AccountRoutes {

	public static void register() {
		StubServer.route("account/login", (p, x) -> login(p.get("mobile"), p.get("pwd")));
		StubServer.route("account/register", (p, x) -> register(p.get("Mobile"), p.get("Name"), p.get("Pwd")));
		StubServer.route("account/resetpwd", (p, x) -> resetPwd(p.get("mobile"), p.get("opwd"), p.get("pwd")));
		StubServer.route("client/party/apply/login", (p, x) -> partnerLogin(JsonParser.parseString(x.body).getAsJsonObject()));
	}

	/** The member with Code 1 when the phone is registered and the password matches, else a refusal. */
	static Object login(String mobile, String pwd) {
		State.Company c = member(mobile, pwd);
		if (c == null)
			return StubServer.fail("账号或密码错误");
		Map<String, Object> m = StubServer.result(1, "登录成功");
		m.put("Id", c.Id);
		m.put("CompanyId", c.Id);
		m.put("CompanyName", c.CompanyName);
		m.put("Mobile", c.Mobile);
		return m;
	}

	static synchronized Object register(String mobile, String name, String pwd) {
		if (mobile == null || State.companyByMobile(mobile) != null)
			return StubServer.fail("该手机号已注册");
		State.Company c = new State.Company();
		c.Id = UUID.randomUUID().toString();
		c.Mobile = mobile;
		c.Name = name;
		c.CompanyName = name;
		c.Pwd = pwd;
		State.companies.add(c);
		return StubServer.result(1, "注册成功");
	}

	static Object resetPwd(String mobile, String opwd, String pwd) {
		State.Company c = member(mobile, opwd);
		if (c == null)
			return StubServer.fail("原密码错误");
		c.Pwd = pwd;
		return StubServer.result(1, "密码修改成功");
	}

	/** The partner platform signs a member in with the plain password and a token it handed out. */
	static Object partnerLogin(JsonObject body) {
		if (!PartnerRoutes.valid(str(body, "token")))
			return PartnerRoutes.answer("SYS_401", "token无效", null);
		State.Company c = member(str(body, "userName"), md5(str(body, "userPswd")));
		if (c == null)
			return PartnerRoutes.answer("USR_001", "用户名或密码错误", null);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("openId", c.Id.replace("-", ""));
		return PartnerRoutes.ok(data);
	}

	static State.Company member(String mobile, String pwd) {
		State.Company c = mobile == null ? null : State.companyByMobile(mobile);
		return c != null && c.Pwd.equalsIgnoreCase(pwd) ? c : null;
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	static String md5(String s) {
		if (s == null)
			return null;
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
