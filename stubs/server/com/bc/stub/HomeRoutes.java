package com.bc.stub;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for the home tab's waybill tracking and the app's self-update (not the real service).
 * Waybills are read from stubs/data/waybills.json.
 * The update it holds is described by stubs/data/update.json: an APK file in stubs/data built for
 * the app's package with a higher version code but not signed, so the app's installer stays closed.
 */
public class HomeRoutes {

	public static class Waybill {
		public String WaybillId, WaybillNo, CompanyName;
		public List<LogDetail> LogDetails;
		public List<StateDetail> StateDetails;
	}

	public static class LogDetail {
		public String CreateDate, Note;
	}

	public static class StateDetail {
		public String State;
		public boolean Active;
	}

	static class Update {
		int VersionCode;
		String File;
	}

	public static List<Waybill> waybills;
	static Update update;

	public static void register() {
		try {
			waybills = StubServer.GSON.fromJson(State.read("waybills.json"), new TypeToken<List<Waybill>>() {}.getType());
			update = StubServer.GSON.fromJson(State.read("update.json"), Update.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		StubServer.route("waybill/search", (p, x) -> search(p.get("waybillno")));
		// an empty body means "no newer version"
		StubServer.route("common/android", (p, x) -> version(p.get("ver")) < update.VersionCode
				? "http://" + x.host + "/apk/" + update.File : "");
		StubServer.route("apk/*", (p, x) -> {
			String name = x.path.substring(x.path.lastIndexOf('/') + 1);
			if (!name.equals(update.File))
				return null;
			x.type = "application/vnd.android.package-archive";
			return Files.readAllBytes(State.file(name).toPath());
		});
	}

	/** The waybill with that number, or an empty body when there is none. */
	static Object search(String no) {
		for (Waybill w : waybills)
			if (w.WaybillNo.equalsIgnoreCase(no == null ? "" : no.trim()))
				return w;
		return "";
	}

	static int version(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
