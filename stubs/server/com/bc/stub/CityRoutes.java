package com.bc.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The partner platform's city-wide delivery (client/bill/*, JSON bodies): pick-up slots, prices and
 * saved orders. Served cities, slots and tariffs come from stubs/data/city.json; a call whose token was
 * not handed out by PartnerRoutes is refused.
 */
public class CityRoutes {

	static JsonObject data;
	/** Saved orders (orderNo D…), as the platform keeps them. */
	public static final List<JsonObject> bills = new CopyOnWriteArrayList<JsonObject>();
	static final AtomicInteger seq = new AtomicInteger();

	public static void register() {
		try {
			data = JsonParser.parseString(new String(Files.readAllBytes(State.file("city.json").toPath()),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data not readable: city.json", e);
		}
		bills.clear();
		StubServer.route("client/bill/comm/picktime", (p, x) -> call(x, CityRoutes::pickTime));
		StubServer.route("client/bill/order/price", (p, x) -> call(x, CityRoutes::orderPrice));
		StubServer.route("client/bill/order/save", (p, x) -> call(x, CityRoutes::orderSave));
	}

	static Object call(StubServer.Exchange x, Function<JsonObject, Object> f) {
		JsonObject b = JsonParser.parseString(x.body).getAsJsonObject();
		if (!PartnerRoutes.valid(str(b, "token")))
			return PartnerRoutes.answer("SYS_002", "token无效", null);
		return f.apply(b);
	}

	/** Slots of today (those after the current hour), tomorrow and the day after. */
	static Object pickTime(JsonObject b) {
		List<String> today = new ArrayList<String>(), all = new ArrayList<String>();
		int hour = LocalTime.now().getHour();
		for (JsonElement e : data.getAsJsonArray("slots")) {
			all.add(e.getAsString());
			if (Integer.parseInt(e.getAsString().substring(0, 2)) > hour)
				today.add(e.getAsString());
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("today", today);
		d.put("second", all);
		d.put("third", all);
		return PartnerRoutes.ok(d);
	}

	static Object orderPrice(JsonObject b) {
		if (!served(b))
			return notServed();
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("platCarriage", price(b));
		return PartnerRoutes.ok(d);
	}

	static Object orderSave(JsonObject b) {
		if (!served(b))
			return notServed();
		JsonObject o = b.deepCopy();
		o.remove("token");
		String no = "D" + number();
		o.addProperty("orderNo", no);
		o.addProperty("platCarriage", price(b));
		o.addProperty("payStatus", "未支付");
		o.addProperty("driverName", "");
		o.addProperty("driverMobile", "");
		o.add("logs", log("orderStatus"));
		bills.add(o);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("orderNo", no);
		return PartnerRoutes.ok(d);
	}

	/** Both ends of an LTL order lie in served cities (names without 市). */
	static boolean served(JsonObject b) {
		return served(str(b, "initCityName")) && served(str(b, "destCityName"));
	}

	static boolean served(String cityName) {
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("cities").entrySet())
			if (e.getValue().getAsString().equals(cityName))
				return true;
		return false;
	}

	static Object notServed() {
		return PartnerRoutes.answer("B_ORDER_00100", "该城市业务尚未开通", null);
	}

	/** The LTL tariff: a start price, per km of straight distance, per kg and per cubic metre. */
	static String price(JsonObject b) {
		JsonObject t = data.getAsJsonObject("order");
		double p = t.get("start").getAsDouble() + t.get("perKm").getAsDouble() * km(b, b)
				+ t.get("perKg").getAsDouble() * num(b, "totalWeight") + t.get("perCubic").getAsDouble() * num(b, "totalCubic");
		return String.format("%.2f", p);
	}

	/** Straight distance in km (one decimal) from the start point in a to the destination point in d. */
	static double km(JsonObject a, JsonObject d) {
		double lat1 = Math.toRadians(num(a, "initLat")), lat2 = Math.toRadians(num(d, "destLat"));
		double dLat = lat2 - lat1, dLng = Math.toRadians(num(d, "destLng") - num(a, "initLng"));
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
	}

	/** A new bill number after its letter: the date and a running count. */
	static String number() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", seq.incrementAndGet());
	}

	/** The log of a new bill: accepted, waiting for a driver. */
	static JsonArray log(String statusKey) {
		JsonObject entry = new JsonObject();
		entry.addProperty(statusKey, "待接单");
		entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JsonArray logs = new JsonArray();
		logs.add(entry);
		return logs;
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	static double num(JsonObject o, String key) {
		String s = str(o, key);
		return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
	}
}
