package com.bc.stub;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * A stand-in server for tests and local runs. It is not the real service: it stands in for the app's
 * back end and the partner logistics platform, which the app reaches at fixed host names (mapped to
 * 127.0.0.1 by stubs/hosts). It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, key store from
 * the system property stubs.keystore) and answers every host by path, from the in-memory {@link State}
 * seeded from stubs/data.
 *
 * Routing: the path loses a leading "/api" segment and its outer slashes and is lower-cased, so
 * "/api/Line/GetJp" looks up "line/getjp". A route registered as "img/*" answers every path one level
 * under "img/". Other classes add routes with {@link #route(String, Route)} from a static register().
 */
public class StubServer {

	/** Answers one request. params: query string plus form body, keys case-insensitive. */
	public interface Route {
		/** String: sent as is; byte[]: sent raw; null: 404; anything else: serialised with Gson. */
		Object answer(Map<String, String> params, Exchange x) throws Exception;
	}

	/** The request as a route sees it, plus what it may change in the response. */
	public static class Exchange {
		public String host, path, body;
		public int status = 200;
		public String type = JSON;
	}

	public static final String JSON = "application/json; charset=utf-8";
	public static final String HTML = "text/html; charset=utf-8";
	public static final String PNG = "image/png";
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private static final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private static HttpServer http;
	private static HttpsServer https;

	public static void route(String path, Route r) {
		routes.put(key(path), r);
	}

	public static synchronized void start() {
		if (http != null)
			return;
		State.load();
		CommonRoutes.register();
		OrderRoutes.register();
		PartnerRoutes.register();
		LineRoutes.register();
		MessageRoutes.register();
		AccountRoutes.register();
		WalletRoutes.register();
		HomeRoutes.register();
		CityRoutes.register();
		try {
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			h.createContext("/", StubServer::handle);
			h.setExecutor(pool);
			HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			s.createContext("/", StubServer::handle);
			s.setExecutor(pool);
			h.start();
			s.start();
			http = h;
			https = s;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server could not start on 127.0.0.1:80/443", e);
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stub-tls.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static String key(String path) {
		String p = path.toLowerCase();
		while (p.startsWith("/"))
			p = p.substring(1);
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		if (p.equals("api") || p.startsWith("api/"))
			p = p.substring(3);
		while (p.startsWith("/"))
			p = p.substring(1);
		return p;
	}

	private static void handle(HttpExchange he) throws IOException {
		Exchange x = new Exchange();
		x.host = he.getRequestHeaders().getFirst("Host");
		URI uri = he.getRequestURI();
		// A path that starts with "//" ("//Recharge/…") parses as an authority: it is the first path segment.
		x.path = uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
		x.body = new String(readAll(he.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		parseForm(he.getRequestURI().getRawQuery(), params);
		String ct = he.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().contains("form-urlencoded"))
			parseForm(x.body, params);
		String k = key(x.path);
		Route r = routes.get(k);
		if (r == null && k.contains("/"))
			r = routes.get(k.substring(0, k.lastIndexOf('/')) + "/*");
		Object out = null;
		try {
			if (r != null)
				out = r.answer(params, x);
		} catch (Exception e) {
			e.printStackTrace();
			x.status = 500;
			x.type = JSON;
			out = fail("stand-in error: " + e);
		}
		if (out == null) {
			x.status = 404;
			x.type = JSON;
			out = fail("no such path: " + x.path);
		}
		byte[] bytes = out instanceof byte[] ? (byte[]) out
				: (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
		he.getResponseHeaders().set("Content-Type", x.type);
		he.sendResponseHeaders(x.status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = he.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** The action answer {"Code":0,"Message":msg}. */
	public static Map<String, Object> fail(String msg) {
		return result(0, msg);
	}

	public static Map<String, Object> result(int code, String msg) {
		Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
		m.put("Code", code);
		m.put("Message", msg);
		return m;
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
