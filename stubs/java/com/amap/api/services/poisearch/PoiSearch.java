package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's place search, which is not served here. It is not the real service: it
 * searches the small list of real places in 无锡, 常州 and 苏州 in stubs/data/places.json (directory:
 * system property stubs.dir, default "stubs") by city and keyword, and answers on the main thread as
 * the SDK does. Only what GaoDeActivity calls is here; there is no map.
 */
public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	/** A keyword (matched in a place's name or address) within a city ("无锡" matches "无锡市", "" every city). */
	public static class Query {
		final String keyword, city;

		/**
		 * ctgr is ignored; the SDK's Query limits results to that category.
		 */
		public Query(String keyword, String ctgr, String city) {
			this.keyword = keyword;
			this.city = city;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads a local file and reports CODE_AMAP_SUCCESS even with no match; the SDK searches online
	 * and reports failures by code.
	 */
	public void searchPOIAsyn() {
		final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem p : places())
			if (p.getCityName().startsWith(query.city)
					&& (p.getTitle().contains(query.keyword) || p.getSnippet().contains(query.keyword)))
				found.add(p);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPoiSearched(new PoiResult(found), AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	private static List<PoiItem> places() {
		File f = new File(new File(System.getProperty("stubs.dir", "stubs"), "data"), "places.json");
		try {
			String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			return new Gson().fromJson(json, new TypeToken<List<PoiItem>>() {}.getType());
		} catch (IOException e) {
			throw new IllegalStateException("place data not readable: " + f, e);
		}
	}
}
