package com.velnero.iptv;

import com.velnero.play.MGplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tvmao's work() with the guide taken from the tvsou site (setting velnero.tvsou, default the
 * portal's /tvsou) by date; it answers [{"time":"HH:mm","title":"..."},...].
 */
public class Tvsou extends Tvmao {

	@Override
	protected String fetch(String previewID, String week, String date) {
		String reply = get(System.getProperty("velnero.tvsou", MGplayer.epg + "/tvsou") + "/"
				+ encode(previewID) + "?date=" + encode(date)).trim();
		StringBuilder guide = new StringBuilder();
		try {
			JSONArray items = new JSONArray(reply);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				add(guide, item.optString("time"), item.optString("title"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return guide.toString();
	}
}
