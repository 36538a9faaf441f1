package com.bc.stub;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * The stand-in server's data, kept in memory and seeded from the JSON files in stubs/data
 * (directory: system property stubs.dir, default "stubs"). Routes read and change these fields;
 * {@link #load()} puts everything back to the seed.
 */
public class State {

	/** A member account (a logistics company). Pwd is the lower-case MD5 hex of the password. */
	public static class Company {
		public String Id, CompanyName, Mobile, Name, Pwd;
	}

	/** A logistics line of a company. */
	public static class Line {
		public String LineId, CompanyId, CompanyName;
		public String StartProvince, StartCity, StartAreas, StartAddr, StartContact, StartMobile, StartTel;
		public String ArrivalProvince, ArrivalCity, ArrivalAreas, ArrivalAddr;
		public int Synthetic;
		public boolean IsSigned;
	}

	/**
	 * An order or inquiry of a shipper (CompanyId), sent to the lines in Inquiry (LineIds, ";" between).
	 * Its bids are kept beside it, not sent with it.
	 */
	public static class Order {
		public String OrderId, OrderNo, CreateTime, State, CompanyId, Inquiry;
		public String ShipperContact, ShipperMobile, ConsigneeContact, ConsigneeMobile;
		public String StartProvince, StartCity, StartAreas, StartAddr, ArrivalProvince, ArrivalCity, ArrivalAreas, ArrivalAddr;
		public String CargoName, CargoType, DeliveryType, ReceiptReq, ReceiptQty, Remark, Chang, Kuan, Gao;
		public double Weight, Volume, Freight;
		public int Qty;
		public boolean IsPay;
		public String TransportationId = OrderRoutes.ZERO_ID;
		public transient List<Bid> Bids = new CopyOnWriteArrayList<Bid>();
	}

	/** A carrier's quote on an order, as the bid list shows it. */
	public static class Bid {
		public String LineId, CompanyId, CompanyName, StartContact, StartTel, StartMobile, StartAddr, Freight, Timeliness, BidTime;
		public int Synthetic;
	}

	/** Picture names in data/img; a URL is Base + name. */
	public static class Pictures {
		public String Base;
		public List<String> Featured, Banner;
	}

	/** The province/city/district tree as it is in areas.json. */
	public static JsonArray areas;
	public static List<Company> companies;
	public static List<Line> lines;
	public static Pictures pictures;
	public static List<Order> orders;
	/** Partner platform tokens handed out and not yet expired. */
	public static Set<String> tokens;
	/** PNG bytes by file name ("jp1.png"). */
	public static Map<String, byte[]> images;

	public static synchronized void load() {
		try {
			areas = JsonParser.parseString(read("areas.json")).getAsJsonArray();
			companies = list("companies.json", new TypeToken<List<Company>>() {}.getType());
			lines = list("lines.json", new TypeToken<List<Line>>() {}.getType());
			pictures = StubServer.GSON.fromJson(read("pictures.json"), Pictures.class);
			Map<String, byte[]> img = new ConcurrentHashMap<String, byte[]>();
			File[] files = file("img").listFiles();
			if (files != null)
				for (File f : files)
					img.put(f.getName(), Files.readAllBytes(f.toPath()));
			images = img;
			orders = new CopyOnWriteArrayList<Order>();
			tokens = ConcurrentHashMap.newKeySet();
			throughOrders = new CopyOnWriteArrayList<ThroughOrder>();
			ratings = new CopyOnWriteArrayList<Rating>();
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data not readable under " + file(""), e);
		}
	}

	public static Company company(String id) {
		for (Company c : companies)
			if (c.Id.equalsIgnoreCase(id))
				return c;
		return null;
	}

	public static Company companyByMobile(String mobile) {
		for (Company c : companies)
			if (c.Mobile.equals(mobile))
				return c;
		return null;
	}

	public static Line line(String id) {
		for (Line l : lines)
			if (l.LineId.equalsIgnoreCase(id))
				return l;
		return null;
	}

	public static Order order(String id) {
		for (Order o : orders)
			if (o.OrderId.equalsIgnoreCase(id))
				return o;
		return null;
	}

	public static File file(String name) {
		return new File(new File(System.getProperty("stubs.dir", "stubs"), "data"), name);
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	private static <T> List<T> list(String name, Type type) throws IOException {
		List<T> l = StubServer.GSON.fromJson(read(name), type);
		return new CopyOnWriteArrayList<T>(l);
	}

	/** Favourite lines (LineIds) of each member, by member Id: line/my, line/fav, line/unfav. Seeded from favs.json by LineRoutes. */
	public static Map<String, Set<String>> favs;

	/** A call to a line's mobile that the app reported (common/Sms). */
	public static class Call {
		public String CompanyId, Target, Time;
	}

	public static List<Call> calls;

	/** A whole-truck order of a company (through/*). */
	public static class ThroughOrder {
		public String ThroughOrderId, ThroughOrderNo, CreateTime, CompanyId;
		public String ShipperContact, ShipperTel, ConsigneeContact, ConsigneeTel, ConsigneeMobile, ArrivalAddr, CargoName;
		public String Driver, DriverMobile, LicensePlate, DriverNo, EngineNo, TrailerNo, Remark;
		public int Qty;
		public double Weight, Volume, Freight;
	}

	/** A shipper's rating of a finished order (order/rate). */
	public static class Rating {
		public String OrderId, Remark;
		public int Rate1, Rate2, Rate3, Rate4;
	}

	public static List<ThroughOrder> throughOrders;
	public static List<Rating> ratings;
}
