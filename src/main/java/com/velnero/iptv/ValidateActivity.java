/*
 * Builds the shared player object tv on the main thread, records screen size, tablet layout,
 * version name and whether the app was launched as the home app, and opens the two database
 * adapters into statics that later screens read. A worker thread then runs load(), which fetches
 * the account lines and four tab-separated lists from the portal and pushes them into tv. The
 * result comes back to the main thread through a Handler made in onCreate: on success start() runs
 * tv's runTime, runTimePRC and Thread_jufeng_Init and opens one of two home screens chosen by
 * tv.custom(); on failure the loading text becomes an error.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.velnero.play.MGplayer;

/**
 * The app's start: creates tv, loads the account information and the channel lists from the
 * portal, sets the statics every screen reads, opens the home screen and finishes. When the portal
 * gives no account information it says so and opens nothing.
 */
public class ValidateActivity extends Activity {

	/**
	 * Static so every later screen reaches the same instance; each onCreate of this activity
	 * replaces it.
	 */
	public static MGplayer tv = null;
	public static boolean boot_launcher = false;
	public static boolean isPad = false;
	public static String current_version = null;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static PositionDataBaseAdapter positioner = null;
	public static CollectPlaybackDataBaseAdapter collecter = null;

	private TextView text = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text = new TextView(this);
		text.setText(getString(R.string.loading_text));
		setContentView(text);

		tv = new MGplayer();
		tv.init(this, tv.epg());

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Written to both this class and MGplayer so code reading either sees the same pixel size.
		screenWidth = MGplayer.screenWidth = dm.widthPixels;
		screenHeight = MGplayer.screenHeight = dm.heightPixels;
		// The mask keeps only the size bits of screenLayout, so LARGE and XLARGE screens count as
		// a pad.
		isPad = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
		try {
			current_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// True only when the launching intent carries the HOME category.
		boot_launcher = getIntent().hasCategory(Intent.CATEGORY_HOME);
		positioner = new PositionDataBaseAdapter(this);
		collecter = new CollectPlaybackDataBaseAdapter(this, "collect.db");

		SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
		// Stored once: later starts keep the first number even if tv.Number() returns another.
		if (data.getString("number", null) == null) {
			data.edit().putString("number", tv.Number()).commit();
		}

		// Created on the main thread, so the posted runnable runs there and may touch views, while
		// load() does its network calls off it.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				final boolean loaded = load();
				handler.post(new Runnable() {
					public void run() {
						if (loaded)
							start();
						else
							fail();
					}
				});
			}
		}).start();
	}

	/**
	 * Reads the account as "key=value" lines and the lists as tab-separated lines. Returns false
	 * when the portal answers nothing.
	 */
	private boolean load() {
		String account = tv.sendServerCmd(tv.epg() + "/account.php?id=" + tv.getCpuID() + "&mac=" + tv.GetMac());
		// A reply of only whitespace counts as no account: nothing is pushed into tv and fail()
		// runs.
		if (account.trim().length() == 0)
			return false;
		Bundle values = new Bundle();
		for (String line : account.split("\n")) {
			int eq = line.indexOf('=');
			// eq > 0 skips lines without '=' or starting with it, and a later duplicate key
			// overwrites an earlier one; "leftdays = 12" gives key "leftdays", value "12".
			if (eq > 0)
				values.putString(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		tv.scrollText = values.getString("scrolltext");
		tv.onescroll_txt = values.getString("onescroll_txt");
		tv.onescroll_times = number(values.getString("onescroll_times"), 0);
		tv.openEveryScrollText = number(values.getString("openEveryScrollText"), 0);
		tv.isShowLefttime = number(values.getString("isShowLefttime"), 1);
		tv.live_panal = number(values.getString("live_panal"), 0);
		tv.proxyName = values.getString("proxyName");
		tv.download_date = values.getString("download_date");
		tv.download_url = values.getString("download_url");
		tv.download_tip = values.getString("download_tip");
		tv.now_second = values.getString("now_second");
		tv.now_second_prc = values.getString("now_second_prc");
		tv.udpIP = values.getString("udpIP");
		tv.udpPort = values.getString("udpPort");
		// A missing key keeps tv's existing type2password.
		tv.type2password = values.getString("type2password", tv.type2password);
		getSharedPreferences("myconfig123", MODE_PRIVATE).edit()
				.putString("leftdays", values.getString("leftdays", "0")).commit();

		// Columns 0, 1 and 4 of a types.php row go to the category list, columns 0, 2 and 3 to the
		// lock list.
		for (String[] f : rows("/types.php", 5)) {
			tv.typePush(f[0], f[1], f[4]);
			tv.type2Push(f[0], f[2], f[3]);
		}
		for (String[] f : rows("/playback_types.php", 5)) {
			tv.playbackTypePush(f[0], f[1], f[2], f[3], f[4]);
		}
		for (String[] f : rows("/live.php", 9)) {
			// f[0] already passed tv.isNumeric in rows(), which is what parseInt relies on here.
			tv.urlPush(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]);
		}
		for (String[] f : rows("/playback.php", 9)) {
			tv.playbackPush(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]);
		}
		return true;
	}

	private java.util.ArrayList<String[]> rows(String path, int columns) {
		java.util.ArrayList<String[]> list = new java.util.ArrayList<String[]>();
		for (String line : tv.sendServerCmd(tv.epg() + path).split("\n")) {
			// The -1 limit keeps trailing empty fields, so "3\tNews\t\t\t" still has 5 fields and
			// meets a 5-column minimum.
			String[] f = line.split("\t", -1);
			// Rows that are too short or whose first column is not numeric, such as blank lines,
			// are dropped.
			if (f.length >= columns && tv.isNumeric(f[0]))
				list.add(f);
		}
		return list;
	}

	private int number(String value, int fallback) {
		// "7" gives 7; whatever tv.isNumeric rejects gives the fallback.
		return tv.isNumeric(value) ? Integer.parseInt(value) : fallback;
	}

	private void start() {
		tv.runTime();
		tv.runTimePRC();
		tv.Thread_jufeng_Init();
		Intent intent = new Intent();
		// Only the two chuangshi names open the CS home; every other custom name opens the pad
		// home.
		if (tv.custom().equals("chuangshi") || tv.custom().equals("chuangshi-v2"))
			intent.setClass(this, LauncherActivityCS.class);
		else
			intent.setClass(this, LauncherActivityPad.class);
		startActivity(intent);
		// Finishing keeps BACK on the home screen from returning to this loading screen.
		finish();
	}

	private void fail() {
		// On failure the activity stays open showing the error, and no home screen is started.
		text.setText(getString(R.string.portal_fail));
		Toast.makeText(this, getString(R.string.portal_fail), Toast.LENGTH_LONG).show();
	}
}
