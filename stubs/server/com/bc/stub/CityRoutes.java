package com.bc.stub;

import java.io.IOException;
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
 * Stand-in for the partner platform's city-wide delivery (not the real service; client/bill/*, JSON
 * bodies): pick-up slots, vehicle types, prices, saved LTL orders and full-truck waybills and their
 * details. Served cities, slots, tariffs and vehicles come from stubs/data/city.json; a call whose
 * token was not handed out by PartnerRoutes is refused.
 */
public class CityRoutes {

	static JsonObject data;
	/** Saved orders (orderNo D…) and waybills (waybillNo Y…), as the platform keeps them. */
	public static final List<JsonObject> bills = new CopyOnWriteArrayList<JsonObject>();
	static final AtomicInteger seq = new AtomicInteger();

	public static void register() {
		try {
			data = JsonParser.parseString(State.read("city.json")).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data not readable: city.json", e);
		}
		bills.clear();
		StubServer.route("client/bill/comm/picktime", (p, x) -> call(x, CityRoutes::pickTime));
		StubServer.route("client/bill/order/price", (p, x) -> call(x, CityRoutes::orderPrice));
		StubServer.route("client/bill/order/save", (p, x) -> call(x, CityRoutes::orderSave));
		StubServer.route("client/bill/comm/cartype", (p, x) -> call(x, b -> PartnerRoutes.ok(data.get("cartypes"))));
		StubServer.route("client/bill/waybill/price", (p, x) -> call(x, CityRoutes::waybillPrice));
		StubServer.route("client/bill/waybill/save", (p, x) -> call(x, CityRoutes::waybillSave));
		StubServer.route("client/bill/order/details", (p, x) -> call(x, b -> details("orderNo", str(b, "orderNo"))));
		StubServer.route("client/bill/waybill/details", (p, x) -> call(x, b -> details("waybillNo", str(b, "waybillNo"))));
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

	static Object waybillPrice(JsonObject b) {
		JsonObject car = car(str(b, "vehicleType"));
		if (!servedCodes(b))
			return notServed();
		if (car == null)
			return PartnerRoutes.answer("B_ORDER_00101", "该业务无法承接", null);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("platCarriage", price(car, distance(b)));
		d.put("distance", distance(b));
		return PartnerRoutes.ok(d);
	}

	static Object waybillSave(JsonObject b) {
		JsonObject car = car(str(b, "vehicleType"));
		if (!servedCodes(b))
			return notServed();
		if (car == null)
			return PartnerRoutes.answer("B_ORDER_00101", "该业务无法承接", null);
		JsonObject w = b.deepCopy();
		w.remove("token");
		String no = "Y" + number();
		w.addProperty("waybillNo", no);
		w.addProperty("initCityName", str(data.getAsJsonObject("cities"), str(b, "initCityCode")));
		for (JsonElement e : w.getAsJsonArray("dests")) {
			JsonObject dest = e.getAsJsonObject();
			dest.addProperty("destCityName", str(data.getAsJsonObject("cities"), str(dest, "destCityCode")));
			// a waybill is sent without the goods' volume and weight
			dest.addProperty("totalCubic", "");
			dest.addProperty("totalWeight", "");
		}
		w.addProperty("distance", distance(b));
		w.addProperty("platCarriage", price(car, distance(b)));
		w.addProperty("payStatus", "未支付");
		w.addProperty("driverName", "");
		w.addProperty("driverMobile", "");
		w.add("logs", log("waybillStatus"));
		bills.add(w);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("waybillNo", no);
		return PartnerRoutes.ok(d);
	}

	/** The stored order or waybill with this number; an unknown number is refused. */
	static Object details(String key, String no) {
		for (JsonObject o : bills)
			if (o.has(key) && o.get(key).getAsString().equals(no))
				return PartnerRoutes.ok(o);
		return PartnerRoutes.answer("B_ORDER_00404", "单号不存在", null);
	}

	static JsonObject car(String vehicleType) {
		for (JsonElement e : data.getAsJsonArray("cartypes"))
			if (e.getAsJsonObject().get("vehicleType").getAsString().equals(vehicleType))
				return e.getAsJsonObject();
		return null;
	}

	/** The start and every destination of a waybill lie in served cities (city codes). */
	static boolean servedCodes(JsonObject b) {
		boolean served = data.getAsJsonObject("cities").has(String.valueOf(str(b, "initCityCode")));
		for (JsonElement e : b.getAsJsonArray("dests"))
			served &= data.getAsJsonObject("cities").has(String.valueOf(str(e.getAsJsonObject(), "destCityCode")));
		return served;
	}

	/** A waybill's distance: from the start through its destinations in turn. */
	static double distance(JsonObject b) {
		double km = 0;
		JsonObject from = b;
		for (JsonElement e : b.getAsJsonArray("dests")) {
			km += km(from, e.getAsJsonObject());
			from = new JsonObject();
			from.add("initLat", e.getAsJsonObject().get("destLat"));
			from.add("initLng", e.getAsJsonObject().get("destLng"));
		}
		return Math.round(km * 10) / 10.0;
	}

	/** The full-truck tariff of a vehicle: a start price and a price per km. */
	static String price(JsonObject car, double km) {
		return String.format("%.2f", car.get("start").getAsDouble() + car.get("perKm").getAsDouble() * km);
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
