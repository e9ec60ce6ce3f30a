package com.velnero.iptv;

import com.velnero.play.MGplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Guides from the tvmao EPG site (setting velnero.tvmao, default the portal's /tvmao), made into
 * the app's form "HH:mm#title|HH:mm#title|..." and handed back to the portal (previews_set.php).
 */
public class Tvmao {

	/**
	 * Tvmao ids contain '-', e.g. "CCTV-CCTV1".
	 */
	public boolean isTvmaoID(String id) {
		return id != null && id.contains("-");
	}

	/**
	 * True when preview is a guide: its first entry is "HH:mm#title".
	 */
	public boolean tvmaoGetRight(String preview) {
		return preview != null && preview.trim().split("\\|")[0].matches("\\d\\d:\\d\\d#.+");
	}

	/**
	 * Calendar.DAY_OF_WEEK (1 Sunday .. 7 Saturday) to the site's week, Monday "w1" .. Sunday
	 * "w7"; other values give null.
	 */
	public String week(int dayOfWeek) {
		if (dayOfWeek < 1 || dayOfWeek > 7)
			return null;
		return "w" + (dayOfWeek == 1 ? 7 : dayOfWeek - 1);
	}

	/**
	 * The guide to show for date. preview is kept when it is a guide (or there is no site id);
	 * otherwise the site's guide is fetched and, when it is one, sent to the portal as channel
	 * serverId's guide for date and returned. When nothing works, preview comes back as it was.
	 */
	public String work(String preview, String previewID, String week, String serverId, String date) {
		if (tvmaoGetRight(preview))
			return preview.trim();
		if (previewID == null)
			return preview;
		String fetched = fetch(previewID, week, date);
		if (!tvmaoGetRight(fetched))
			return preview;
		setPreviewToServer(serverId, fetched, date);
		return fetched;
	}

	/**
	 * The site's guide for work(); Tvsou asks its own site by date.
	 */
	protected String fetch(String previewID, String week, String date) {
		return getPreview(previewID, week, null);
	}

	/**
	 * The site's lines "HH:mm title" for that week day, as "HH:mm#title|..." ("" when none).
	 * id is not needed for the request.
	 */
	public String getPreview(String previewID, String week, String id) {
		String reply = get(System.getProperty("velnero.tvmao", MGplayer.epg + "/tvmao") + "/"
				+ encode(previewID) + "?week=" + week);
		StringBuilder guide = new StringBuilder();
		for (String line : reply.split("\n")) {
			String[] item = line.trim().split("\\s+", 2);
			if (item.length == 2 && item[0].matches("\\d\\d:\\d\\d"))
				add(guide, item[0], item[1]);
		}
		return guide.toString();
	}

	/**
	 * Stores preview as today's guide of channel id on the portal.
	 */
	public void setPreviewToServer(String id, String preview) {
		setPreviewToServer(id, preview, null);
	}

	private void setPreviewToServer(String id, String preview, String date) {
		if (date == null)
			date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		get(MGplayer.epg + "/admin/previews_set.php?urlid=" + id + "&date=" + date
				+ "&preview=" + encode(preview));
	}

	/**
	 * Appends one "time#title" entry; '|' and '#' in a title would split it, so they become spaces.
	 */
	protected static void add(StringBuilder guide, String time, String title) {
		if (guide.length() > 0)
			guide.append('|');
		guide.append(time).append('#').append(title.replace('|', ' ').replace('#', ' ').trim());
	}

	protected static String get(String url) {
		return ValidateActivity.tv.sendServerCmd(url);
	}

	protected static String encode(String text) {
		try {
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
