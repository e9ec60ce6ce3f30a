/*
 * Robolectric tests check the rules behind the screens on MGplayer, MGtimerplayer3, PreviewsGet,
 * the favourites database and the guide adapters. Most tests call started(), which runs the app
 * once so that ValidateActivity.tv holds the portal's eight channels. plugin() instead puts an
 * anonymous MGplayer with a fixed CPU name in ValidateActivity.tv. The adapter tests draw rows
 * through the player's _this context, so they too call started() first.
 */
package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnero.play.MGplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the screens rest on: MGplayer's channel store and lookups, MGtimerplayer3, PreviewsGet,
 * the favourites store and the guide adapters' colours. The live channels are the portal's:
 * 1 to 8, with 5 (type 4) and 8 (types 2|4) in the locked type 4.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private MGplayer started() {
		// Starting the app loads the portal's channels into ValidateActivity.tv, which the lookups
		// below read.
		new Driver().start();
		return ValidateActivity.tv;
	}

	@Test
	public void nextAndPreviousNamesSkipLockedChannelsOnlyWhenAsked() {
		MGplayer tv = started();
		// After 4 comes locked 5 (Movie Box), unless skipping is asked, which gives 6 (City News).
		// There is nothing before 1 or after 8, and skipping from 7 passes locked 8, so those
		// names are empty.
		assertEquals("Movie Box", tv.getVideoNameNext(4));
		assertEquals("City News", tv.getVideoNameNext(4, true));
		assertEquals("City News", tv.getVideoNameForward(7, false));
		assertEquals("", tv.getVideoNameForward(1));
		assertEquals("", tv.getVideoNameNext(8));
		assertEquals("", tv.getVideoNameNext(7, true));
	}

	@Test
	public void channelNumbersCountOnlyUnlockedChannelsWhenAsked() {
		MGplayer tv = started();
		// Channel 6 is position 5 counting from 0 among channels 1 to 6, or 4 when locked 5 is
		// left out. A locked channel with skipping, or an unknown one, gives -1.
		assertEquals(5, tv.getVideoNum(6));
		assertEquals(4, tv.getVideoNum(6, true));
		assertEquals(-1, tv.getVideoNum(5, true));
		assertEquals(-1, tv.getVideoNum(99));
	}

	@Test
	public void aChannelIsLockedWhenAnyOfItsTypesNeedsAPassword() {
		MGplayer tv = started();
		assertTrue(tv.isVideoTypePs(5));
		assertTrue(tv.isVideoTypePs(8));
		assertFalse(tv.isVideoTypePs(2));
		// An unknown type reads as needing no password ("0") and has a null password. Type 4's
		// password is 1234.
		assertEquals("0", tv.type2NeedpsGet("99"));
		assertEquals("1234", tv.type2PasswordGet("4"));
		assertNull(tv.type2PasswordGet("99"));
	}

	/** isUseHlsPlugin asks ValidateActivity.tv for the CPU name: each case sets one. */
	private boolean plugin(final String cpu, int enable, String url) {
		// isUseHlsPlugin reads the CPU name from ValidateActivity.tv, so the instance is replaced
		// rather than only the field being set.
		ValidateActivity.tv = new MGplayer() {
			@Override
			public String getCpuName() {
				return cpu;
			}
		};
		ValidateActivity.tv.enablelsplugin = enable;
		return ValidateActivity.tv.isUseHlsPlugin(url);
	}

	@Test
	public void thePlugInPlaysWhatTheCpuCannot() {
		String wowza = "http://127.0.0.1:1935/live/x/playlist.m3u8";
		// With enablelsplugin 0, a gemini address stays off the plug-in, while 2 sends even a
		// plain .ts to it. With 1, the answer depends on CPU name and address. A null or .m3u8
		// address on OTHER is not sent, but rtsp is. S805 sends the two playlist.m3u8 addresses
		// but not udp or .ts. RK3128 and HIK3V2 send gemini or rtmp but not the port-1935
		// playlist.
		assertFalse(plugin("OTHER", 0, "gemini://a"));
		assertTrue(plugin("OTHER", 2, "http://a/b.ts"));
		assertFalse(plugin("OTHER", 1, null));
		assertFalse(plugin("OTHER", 1, "http://a/b.m3u8"));
		assertTrue(plugin("OTHER", 1, "rtsp://a/b"));
		assertFalse(plugin("S805", 1, "udp://a:1"));
		assertTrue(plugin("S805", 1, wowza));
		assertFalse(plugin("S805", 1, "http://a/b.ts"));
		assertTrue(plugin("S805", 1, "http://a/x/playlist.m3u8"));
		assertFalse(plugin("RK3128", 1, wowza));
		assertTrue(plugin("RK3128", 1, "gemini://a"));
		assertTrue(plugin("HIK3V2", 1, "rtmp://a"));
		assertFalse(plugin("HIK3V2", 1, wowza));
	}

	@Test
	public void numbersAreDigitsOnly() {
		MGplayer tv = new MGplayer();
		// Null, empty and signed text are not numbers, but leading zeros are allowed.
		assertFalse(tv.isNumeric(null));
		assertFalse(tv.isNumeric(""));
		assertFalse(tv.isNumeric("-1"));
		assertTrue(tv.isNumeric("007"));
	}

	@Test
	public void theDownloadPromptComesForANewDateOnly() {
		Activity home = new Driver().start().stack.get(0).get();
		MGplayer tv = ValidateActivity.tv;
		tv.download_date = "20261201";
		// The first value starts nothing, and the second starts DownloadActivity. Once the stored
		// downloaddate is removed, the shorter value still starts nothing.
		tv.showDownloadActivity(home);
		assertNull(shadowOf(home).getNextStartedActivity());
		tv.download_date = "20270101";
		tv.showDownloadActivity(home);
		assertEquals(DownloadActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.getSharedPreferences("data", 0).edit().remove("downloaddate").commit();
		tv.download_date = "202701";
		tv.showDownloadActivity(home);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Commands run as argument lists; a file that cannot be opened and a missing property crash nothing. */
	@Test
	public void boxCommandsFilesAndPropertiesAnswerPlainly() throws Exception {
		MGplayer tv = new MGplayer();
		// The command and its argument are passed as a list, so "2 > x" is echoed as text rather
		// than redirected. The reply starts with a newline.
		assertEquals("\n2 > x\n", tv.do_exec("echo", "2 > x"));
		// The parent of this path is a file, so the write cannot open it. The call must return
		// without throwing.
		tv.writeSDFile(java.io.File.createTempFile("sdcard", null).getPath() + "/x", "2");
		assertFalse(tv.is_XiongMai_box());
	}

	@Test
	public void aPortalRequestAnswersItsTextElseNull() {
		MGplayer tv = started();
		// sofs.php answers "2". Nothing listens on port 1, so that request gives null instead of
		// an exception.
		assertEquals("2", tv.sendServerCmd2(tv.gete() + "/sofs.php"));
		assertNull(tv.sendServerCmd2("http://127.0.0.1:1/sofs.php"));
	}

	@Test
	public void timeShiftPositionSteps() {
		MGtimerplayer3 timer = new MGtimerplayer3();
		// setNow needs three "#" fields, trims the text, and returns the middle one. getSeek stays
		// -1 until a step.
		assertEquals(-1, timer.setNow("ERROR"));
		assertEquals(-1, timer.setNow("1#2"));
		assertEquals(103, timer.setNow(" 100#103#500 "));
		assertEquals(-1, timer.getSeek());
		// Rewinding from 103 stops at the first field, 100. Forward from 497 stops at the last,
		// 500. Forward on "0#0#500" stays at 0.
		assertEquals(100, timer.rewind("100#103#500"));
		assertEquals(100, timer.getSeek());
		timer.setNow("100#497#500");
		assertEquals(500, timer.forward("100#497#500"));
		timer.setNow("0#0#500");
		assertEquals(0, timer.forward("0#0#500"));
		// A two-field text makes rewind return -1 and leaves the seek at the 0 from the previous
		// step.
		assertEquals(-1, timer.rewind("0#0"));
		assertEquals(0, timer.getSeek());
	}

	@Test
	public void timeShiftFormats() {
		MGtimerplayer3 timer = new MGtimerplayer3();
		// sec2YMDHMS formats as HH:mm by default or with the given pattern. A null date string
		// gives -1.
		long noon = timer.fromDateStringToLong("2026-12-17 12:05:00");
		assertEquals("12:05", timer.sec2YMDHMS(noon));
		assertEquals("2026-12-17", timer.sec2YMDHMS(noon, "yyyy-MM-dd"));
		assertEquals(-1, timer.fromDateStringToLong(null));
	}

	@Test
	public void guidesComeFromTheCacheElseFromThePortal() {
		MGplayer tv = started();
		PreviewsGet previews = new PreviewsGet();
		// A cached guide in "time#text" form is returned as is. The text "x" is not used, so the
		// guide is fetched from the portal, and getVideoIntroductions returns the same fetch.
		previews.preview_set("2", 3, "10:00#Cached");
		assertEquals("10:00#Cached", previews.preview_get("2026-12-20", "2", 3));
		previews.preview_set("2", 3, "x");
		String fetched = previews.preview_get("2026-12-20", "2", 3);
		assertTrue(fetched.matches("(?s)\\d\\d:\\d\\d#.*"));
		assertEquals(fetched, tv.getVideoIntroductions(2, 3));
		// The playback guide for channel 11 is null until playback_preview_get has fetched it.
		// After that, the player returns the same text.
		assertNull(tv.playbackGetVideoIntroductions(11, 3));
		assertEquals(previews.playback_preview_get("2026-12-20", "11", 3), tv.playbackGetVideoIntroductions(11, 3));
	}

	@Test
	public void favouritesAreKeptOnceAndDeleted() {
		Activity home = new Driver().start().top();
		CollectPlaybackDataBaseAdapter store = new CollectPlaybackDataBaseAdapter(home);
		store.open();
		// The first insert gives a positive row id, and the same insert again gives 0. Column 3 of
		// a fetched row is the title.
		assertTrue(store.inserDataNoreRepeat("a.png", "011", "Replay One") > 0);
		assertEquals(0, store.inserDataNoreRepeat("a.png", "011", "Replay One"));
		store.inserDataNoreRepeat("b.png", "012", "Replay Five");
		Cursor all = store.fetchAllData();
		assertEquals(2, all.getCount());
		assertEquals("Replay Five", store.fetchData("012").getString(3));
		// Deleting reports true only when a row was removed. collect.db is a separate store that
		// never saw 012.
		assertTrue(store.deleteData("011"));
		assertFalse(store.deleteData("011"));
		assertEquals(0, store.fetchData("011").getCount());
		store.close();
		CollectPlaybackDataBaseAdapter live = new CollectPlaybackDataBaseAdapter(home, "collect.db");
		live.open();
		assertEquals(0, live.fetchData("012").getCount());
		live.close();
	}

	private List<Map<String, Object>> guide(String... times) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (String time : times) {
			Map<String, Object> row = new HashMap<>();
			row.put("PreviewTime", time);
			row.put("PreviewText", "Show " + time);
			rows.add(row);
		}
		return rows;
	}

	/** The colour of row n's title as the adapter draws it. */
	private int colour(MySimpleAdapter adapter, int n) {
		// A fresh ListView is the parent, and null is passed as the recycled view, so each call
		// inflates a new row.
		View row = adapter.getView(n, null, new ListView(ValidateActivity.tv._this));
		return ((TextView) row.findViewById(R.id.PreviewText)).getCurrentTextColor();
	}

	@Test
	public void guideRowsArePastCurrentOrComing() {
		started();
		MySimpleAdapter byIndex = new MySimpleAdapter(ValidateActivity.tv._this, guide("08:00", "09:00", "10:00"),
				R.layout.pre_listitem, new String[] { "PreviewTime", "PreviewText" },
				new int[] { R.id.PreviewTime, R.id.PreviewText });
		// Before any index is set, row 2's colour is taken as the coming colour. Rows before the
		// current index are grey (119,119,119), the current one is orange (255,136,0), and later
		// ones keep the coming colour.
		int coming = colour(byIndex, 2);
		byIndex.setCurrentIndex(1);
		assertEquals(Color.rgb(119, 119, 119), colour(byIndex, 0));
		assertEquals(Color.rgb(255, 136, 0), colour(byIndex, 1));
		assertEquals(coming, colour(byIndex, 2));
		View recycled = byIndex.getView(0, null, new ListView(ValidateActivity.tv._this));
		// A grey past row is reused for the coming row 2 and must be recoloured, not left grey.
		View reused = byIndex.getView(2, recycled, new ListView(ValidateActivity.tv._this));
		assertEquals(coming, ((TextView) reused.findViewById(R.id.PreviewText)).getCurrentTextColor());
		MySimpleAdapter2 byTime = new MySimpleAdapter2(ValidateActivity.tv._this, guide("08:00", "09:00", "10:00"),
				R.layout.gemini_listitem, new String[] { "PreviewTime", "PreviewText" },
				new int[] { R.id.PreviewTime, R.id.PreviewText });
		// By time, 09:30 makes the 09:00 row current and 08:00 past. setAllTimeout turns even the
		// coming 10:00 row grey.
		byTime.setCurrentTime("09:30");
		assertEquals(Color.rgb(119, 119, 119), colour(byTime, 0));
		assertEquals(Color.rgb(255, 136, 0), colour(byTime, 1));
		byTime.setAllTimeout();
		assertEquals(Color.rgb(119, 119, 119), colour(byTime, 2));
	}
}
