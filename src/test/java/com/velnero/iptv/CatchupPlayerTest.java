/*
 * Robolectric tests that drive the whole app with a Driver from the start to the CS home, open the
 * catch-up player through its third tile, and check channel choice, source fallback, channel lists
 * and locks, the seven day tabs and their guides, the time-shift bar and the menu grid. Each test
 * runs with velnero.custom set to chuangshi and the default zone set to Asia/Shanghai; @After
 * clears the properties and restores the zone. Helpers read the loaded source by reflection and
 * the play position through tv.mediaplayerstatue, and turn guide text and server dates into the
 * row and ten-second forms the views and the plug-in use.
 */
package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velnero.play.MGplayer;
import com.velnero.play.gplayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The catch-up player (VideoGeminiActivity2), reached from the CS home's catch-up
 * tile, and the rules it rests on. The box keeps Beijing time, as the portal's clock
 * (now_second_prc) and the guides assume.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchupPlayerTest {

	private TimeZone zone;

	@Before
	public void chuangshi() {
		System.setProperty("velnero.custom", "chuangshi");
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void reset() {
		System.clearProperty("velnero.custom");
		// Some tests set velnero.window; clearing it keeps that from reaching the next test.
		System.clearProperty("velnero.window");
		TimeZone.setDefault(zone);
	}

	/** Starts the app and opens the catch-up tile (the third) of the CS home. */
	private Driver player() {
		return player(new Driver().start());
	}

	/**
	 * Two rights and ENTER pick the third tile; an update offer (DownloadActivity) may come up
	 * first and is closed with BACK.
	 */
	private Driver player(Driver app) {
		app.until(() -> app.top() instanceof LauncherActivityCS, 15);
		app.key("DPAD_RIGHT").key("DPAD_RIGHT").key("ENTER");
		if (app.top() instanceof DownloadActivity)
			app.key("BACK");
		assertEquals(VideoGeminiActivity2.class, app.top().getClass());
		return app;
	}

	/** The source the media plug-in has loaded (the stand-in keeps it), or null. */
	private static String loaded() {
		try {
			// Reads MGplayer's private mPlayer from tv and then gplayer's private url from it.
			Field player = MGplayer.class.getDeclaredField("mPlayer");
			Field url = gplayer.class.getDeclaredField("url");
			player.setAccessible(true);
			url.setAccessible(true);
			return (String) url.get(player.get(ValidateActivity.tv));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Driver plays(Driver app, String source) {
		// until only waits; the assert that follows makes a timeout fail with the source actually
		// loaded.
		app.until(() -> source.equals(loaded()), 5);
		assertEquals(source, loaded());
		return app;
	}

	/** The position the plug-in plays from, in ten-second units (-1 while it reloads: "ERROR"). */
	private static long now() {
		String[] statue = ValidateActivity.tv.mediaplayerstatue("no").split("#");
		// The status splits on '#': field 1 is the position, field 2 the end used by
		// forwardStopsAtTheLiveEnd, and fewer than three fields give -1.
		return statue.length < 3 ? -1 : Long.parseLong(statue[1]);
	}

	private static String text(Driver app, String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static android.widget.VideoView video(Driver app) {
		return (android.widget.VideoView) app.view("videoView");
	}

	/** Day list n as "HH:mm title" rows, " >" marking a programme that can be played. */
	private static List<String> guide(Driver app, int n) {
		ListView list = (ListView) app.view("preview_listView" + n);
		List<String> rows = new ArrayList<String>();
		// A list with no adapter yet gives no rows, which is what shown() waits out.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			// A row whose PreviewImage is set gets " >", so the play mark shows in the compared
			// strings.
			rows.add(row.get("PreviewTime") + " " + row.get("PreviewText") + (row.get("PreviewImage") != null ? " >" : ""));
		}
		return rows;
	}

	/** Waits until day list n shows a guide, then returns it. */
	private static List<String> shown(Driver app, int n) {
		app.until(() -> !guide(app, n).isEmpty(), 10);
		assertFalse(guide(app, n).isEmpty());
		return guide(app, n);
	}

	/** A guide "HH:mm#title|..." as rows, each with the given mark. */
	private static List<String> rows(String guide, String mark) {
		List<String> rows = new ArrayList<String>();
		// "00:00#News|08:00#Film" with mark " >" gives "00:00 News >" and "08:00 Film >"; every
		// '#' in an item becomes a space.
		for (String item : guide.split("\\|"))
			rows.add(item.replace('#', ' ') + mark);
		return rows;
	}

	/** The server date, back days before, as the day tabs take it. */
	private static String day(int back) {
		Calendar c = Calendar.getInstance();
		// tv.seconds_prc is used as milliseconds; day(0) is the server's date and day(1) the day
		// before.
		c.setTimeInMillis(ValidateActivity.tv.seconds_prc);
		c.add(Calendar.DAY_OF_MONTH, -back);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** A programme's start in the plug-in's ten-second units. */
	private static long units(String day, String time) {
		try {
			// Parsed in the default zone that @Before set, then milliseconds / 10000; 08:30 is
			// 3060 units after 00:00 of the same day.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + time).getTime() / 10000;
		} catch (java.text.ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits out the day's last and first minutes, so that "today" stays one day through a test. */
	private static void awayFromMidnight() throws InterruptedException {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		// 23:58 is minute 1438, so it sleeps (1441 - 1438) % 1440 = 3 minutes plus 5 seconds; at
		// 00:00 it sleeps 1 minute plus 5 seconds.
		if (minute >= 24 * 60 - 2 || minute < 1)
			Thread.sleep((24 * 60 + 1 - minute) % (24 * 60) * 60000L + 5000);
	}

	/** Opens the list on Replay Pearl (the third channel) and lets its guide and source load. */
	private static Driver pearl(Driver app) {
		// ENTER opens the list, two DOWNs reach the third channel, and the wait lets its guide
		// load.
		return app.key("ENTER").key("DPAD_DOWN").key("DPAD_DOWN").waitSeconds(2.5);
	}

	/** Types a channel number and, for a locked one, the password. */
	private static Driver number(Driver app, String digits, String password) {
		for (char c : digits.toCharArray())
			app.key(String.valueOf(c));
		// The wait gives the typed number time to be taken before a password is entered.
		app.waitSeconds(2.2);
		if (password != null)
			app.text("ps_editText", password).click("button1");
		return app.waitSeconds(0.7);
	}

	@Test
	public void playsTheFirstChannelThenTheSavedOneThroughThePluginWithTheRate() {
		Driver app = plays(player(), "gemini://127.0.0.1/replay1");
		// The plug-in gets the gemini source while the VideoView always plays the same local
		// address.
		assertEquals("http://127.0.0.1:8084", shadowOf(video(app)).getVideoPath());
		assertTrue(video(app).isPlaying());
		assertEquals("Replay One", text(app, "channel_name"));
		app.waitSeconds(1);
		assertTrue(text(app, "progressBar_text"), text(app, "progressBar_text").matches("Loading \\d+kb/s"));
		// After 13 plays, BACK asks to confirm the exit; reopening after the exit resumes 13, so
		// the last channel outlives the activity.
		plays(number(app, "13", null), "gemini://127.0.0.1/replaypearl").key("BACK");
		assertTrue(app.screen(), app.screen().contains("dialog: | " + app.top().getString(R.string.live_exit)));
		app.click("button1");
		assertTrue(app.exited);
		app = plays(player(), "gemini://127.0.0.1/replaypearl");
		assertEquals("Replay Pearl", text(app, "channel_name"));
	}

	@Test
	public void aLockedSavedChannelGivesWayToTheFirst() {
		// 14 is locked, so although it was the last channel, the next start plays the first one.
		Driver app = plays(number(player(), "14", "8888"), "gemini://127.0.0.1/replayfilm");
		app.key("BACK").click("button1");
		plays(player(), "gemini://127.0.0.1/replay1");
	}

	@Test
	public void anUnknownSavedChannelGivesWayToTheFirst() {
		Driver app = new Driver().start();
		app.until(() -> app.top() instanceof LauncherActivityCS, 15);
		// backplay_current_id holds the saved channel; 99 names no channel.
		app.top().getSharedPreferences("myconfig123", 0).edit().putString("backplay_current_id", "99").commit();
		plays(player(), "gemini://127.0.0.1/replay1");
	}

	// Sources of a channel (labels, high and low groups, bad and good ones)

	@Test
	public void anErrorMovesToTheNextSourceAndWrapsToOneThatPlayed() {
		Driver app = plays(player(), "gemini://127.0.0.1/replay1");
		// onPrepared marks replay1 as having played, so when replay1sd fails too the wrap returns
		// to it.
		shadowOf(video(app)).getOnPreparedListener().onPrepared(null);
		shadowOf(video(app)).getOnErrorListener().onError(null, 1, 0);
		plays(app, "gemini://127.0.0.1/replay1sd");
		shadowOf(video(app)).getOnErrorListener().onError(null, 1, 0);
		plays(app, "gemini://127.0.0.1/replay1");
	}

	@Test
	public void sourcesThatFailedWithoutPlayingAreNotTriedAgain() {
		Driver app = plays(player(), "gemini://127.0.0.1/replay1");
		// Here neither source was prepared, so after both fail nothing is loaded.
		shadowOf(video(app)).getOnErrorListener().onError(null, 1, 0);
		plays(app, "gemini://127.0.0.1/replay1sd");
		shadowOf(video(app)).getOnErrorListener().onError(null, 1, 0);
		app.waitSeconds(1);
		assertNull(loaded());
		// With nothing playing, another day's guide still shows and a past programme plays.
		app.key("ENTER").waitSeconds(2.5).key("DPAD_RIGHT").key("DPAD_RIGHT");
		shown(app, 1);
		plays(app.click("preview_listView1#2"), "gemini://127.0.0.1/replay1");
	}

	@Test
	public void exitingAsTheBootLauncherEndsTheOverlayPoll() {
		Driver app = plays(player(), "gemini://127.0.0.1/replay1");
		View overlay = app.view("progressBar");
		// Set only for the exit and restored in finally, so later tests see the default again.
		ValidateActivity.boot_launcher = true;
		try {
			app.key("BACK").click("button1");
		} finally {
			ValidateActivity.boot_launcher = false;
		}
		assertTrue(app.top() instanceof LauncherActivityCS);
		// Hidden by hand after the exit: a poll still running would show the overlay again within
		// the wait.
		overlay.setVisibility(View.GONE);
		app.waitSeconds(1.5);
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void completionMovesToTheNextSource() {
		Driver app = plays(player(), "gemini://127.0.0.1/replay1");
		// Completion is handled like an error: the next source is loaded.
		shadowOf(video(app)).getOnCompletionListener().onCompletion(null);
		plays(app, "gemini://127.0.0.1/replay1sd");
	}

	@Test
	public void highSourcesComeFirstThenTheLowOnes() {
		// DOWN moves to channel 12, whose high source replay5 comes before replay5low.
		Driver app = plays(player().key("DPAD_DOWN").waitSeconds(1), "gemini://127.0.0.1/replay5");
		shadowOf(video(app)).getOnErrorListener().onError(null, 1, 0);
		plays(app, "gemini://127.0.0.1/replay5low");
	}

	@Test
	public void channelListWalksAllFavouritesTypesAndALockedType() {
		// MENU, the first grid entry and collect_title add the current channel 011 to the
		// favourites before the list opens.
		Driver app = player().key("MENU").click("gridview#0").click("collect_title").key("BACK").key("MENU");
		app.key("ENTER");
		assertEquals("All", text(app, "textView_list_title"));
		assertEquals(Arrays.asList("011", "012", "013"), ids(app));
		// Each LEFT steps back one category: All, Favourites, Replay News, then the locked Replay
		// Film.
		app.key("DPAD_LEFT");
		assertEquals("Favourites", text(app, "textView_list_title"));
		assertEquals(Arrays.asList("011"), ids(app));
		app.key("DPAD_LEFT");
		assertEquals("Replay News", text(app, "textView_list_title"));
		assertEquals(Arrays.asList("011", "012", "013"), ids(app));
		app.key("DPAD_LEFT");
		assertEquals("Replay Film", text(app, "textView_list_title"));
		// A locked category shows a single prompt row until its password is given.
		assertEquals("Enter the password", ((Map<?, ?>) list(app).getAdapter().getItem(0)).get("ItemTitle"));
		app.click("listView#0").text("ps_editText", "8888").click("button1");
		assertEquals(Arrays.asList("014"), ids(app));
		app.key("DPAD_LEFT");
		// Once Film is unlocked, All also lists 014.
		assertEquals(Arrays.asList("011", "012", "013", "014"), ids(app));
		// Choosing a row closes the list and plays that channel.
		app.click("listView#3").waitSeconds(0.7);
		assertFalse(app.view("listLayout").isShown());
		plays(app, "gemini://127.0.0.1/replayfilm");
	}

	private static ListView list(Driver app) {
		return (ListView) app.view("listView");
	}

	private static List<Object> ids(Driver app) {
		List<Object> ids = new ArrayList<Object>();
		for (int i = 0; i < list(app).getAdapter().getCount(); i++)
			ids.add(((Map<?, ?>) list(app).getAdapter().getItem(i)).get("ItemId"));
		return ids;
	}

	@Test
	public void aLockedTypeStaysShutAfterAWrongPassword() {
		Driver app = player().key("ENTER").key("DPAD_LEFT").key("DPAD_LEFT").key("DPAD_LEFT");
		// After a wrong password the single prompt row stays, still without an ItemId.
		app.click("listView#0").text("ps_editText", "0000").click("button1");
		assertEquals("Wrong password", toast());
		assertEquals(1, list(app).getAdapter().getCount());
		assertNull(((Map<?, ?>) list(app).getAdapter().getItem(0)).get("ItemId"));
	}

	@Test
	public void leavingTheListFromADayTabLetsLeftWalkTheCategoriesAgain() {
		// RIGHT moves into the day tabs; after BACK and ENTER, LEFT must again step from All to
		// Favourites.
		Driver app = player().key("ENTER").key("DPAD_RIGHT").key("BACK");
		assertFalse(app.view("listLayout").isShown());
		app.key("ENTER").key("DPAD_LEFT");
		assertEquals("Favourites", text(app, "textView_list_title"));
	}

	@Test
	public void dayTabsShowTodayFromTheIntroductionAndOtherDaysFromThePortal() throws Exception {
		awayFromMidnight();
		Driver app = player().key("ENTER").waitSeconds(2.5);
		// Today's tab for channel 11 is its introduction, row by row, with no play mark.
		assertEquals(rows(ValidateActivity.tv.playbackGetVideoIntroduction(11), ""), guide(app, 0));
		app.key("DPAD_DOWN").key("DPAD_DOWN").waitSeconds(2.5).key("DPAD_RIGHT").waitSeconds(1.5);
		List<String> today = guide(app, 0);
		// After awayFromMidnight the 00:00 programme is already past and marked, while 23:59 is
		// still to come and has no mark.
		assertEquals("00:00 Late Movie >", today.get(0));
		assertEquals("23:59 Close Down", today.get(today.size() - 1));
		app.key("DPAD_RIGHT");
		// Tab 1 is the portal's guide for urlid 13 and the day before, with every row marked.
		assertEquals(rows(Driver.portal("/admin/previews_get.php?urlid=13&date=" + day(1)), " >"), shown(app, 1));
	}

	@Test
	public void aGuideTimeThatIsNoTimeIsListedAsItIs() {
		Driver app = new Driver().start();
		// Channel 15's guide holds "xx:00"; that row is listed as written, and neither row is
		// marked.
		ValidateActivity.tv.playbackPush(15, "Test Card", null, "gemini://127.0.0.1/testcard", "", "2", "00:00#Night|xx:00#Test Card", "s", "");
		player(app).key("ENTER").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").waitSeconds(2.5);
		assertEquals(Arrays.asList("00:00 Night", "xx:00 Test Card"), guide(app, 0));
	}

	@Test
	public void dayTabTitlesCountBackFromTheServerDate() {
		Driver app = player().key("ENTER");
		TabWidget tabs = (TabWidget) app.view("tabs");
		assertEquals(7, tabs.getTabCount());
		String[] week = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		for (int i = 0; i < 7; i++) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(ValidateActivity.tv.seconds_prc);
			c.add(Calendar.DAY_OF_MONTH, -i);
			// Tab i is the server date minus i days as "MM-dd(Day)"; DAY_OF_WEEK 1 is Sunday, so
			// it maps to week[0], "Sun".
			String title = new SimpleDateFormat("MM-dd").format(c.getTime()) + "(" + week[c.get(Calendar.DAY_OF_WEEK) - 1] + ")";
			assertEquals(title, ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
	}

	@Test
	public void noPlayMarksBeforeThePluginsWindow() {
		// With velnero.window at 3, the seventh tab (six days back) must show no play mark.
		System.setProperty("velnero.window", "3");
		Driver app = pearl(player());
		for (int i = 0; i < 7; i++)
			app.key("DPAD_RIGHT");
		for (String row : shown(app, 6))
			assertFalse(row, row.endsWith(" >"));
	}

	@Test
	public void todaysGuideGreysThePastAndHighlightsTheCurrentProgrammeOtherDaysAreAllPast() throws Exception {
		awayFromMidnight();
		Driver app = pearl(player()).key("DPAD_RIGHT").waitSeconds(1.5);
		String now = new SimpleDateFormat("HH:mm").format(ValidateActivity.tv.seconds_prc);
		List<String> today = guide(app, 0);
		int current = 0;
		// current is the last row starting at or before now; with rows at 00:00, 08:00 and 12:00
		// at 09:15 it is 1. Comparing strings works because "HH:mm" is zero-padded.
		while (current + 1 < today.size() && today.get(current + 1).substring(0, 5).compareTo(now) <= 0)
			current++;
		for (int i = 0; i < today.size(); i++)
			assertEquals(today.get(i), i < current ? Color.rgb(119, 119, 119) : i == current ? Color.rgb(255, 136, 0)
					: Color.WHITE, colour(app, 0, i));
		app.key("DPAD_RIGHT");
		// Every programme of an earlier day is past, so every row is grey.
		for (int i = 0; i < shown(app, 1).size(); i++)
			assertEquals(Color.rgb(119, 119, 119), colour(app, 1, i));
	}

	private static int colour(Driver app, int n, int row) {
		ListView list = (ListView) app.view("preview_listView" + n);
		// A null convertView makes the adapter build a fresh row whose text colour can be read.
		ViewGroup item = (ViewGroup) list.getAdapter().getView(row, null, list);
		return ((TextView) item.findViewById(R.id.PreviewText)).getCurrentTextColor();
	}

	@Test
	public void aGuideThePortalLacksComesFromTvmaoAndGoesBackToThePortal() throws Exception {
		Driver app = player();
		// With "none" stored for urlid 12 on day 2, the guide comes from the tvmao page for that
		// weekday.
		Driver.portal("/admin/previews_set.php?urlid=12&date=" + day(2) + "&preview=none");
		app.key("ENTER").key("DPAD_DOWN").waitSeconds(2.5).key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT");
		// DAY_OF_WEEK 1, Sunday, maps to "w7", and Monday to "w1".
		String[] week = { "w7", "w1", "w2", "w3", "w4", "w5", "w6" };
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ValidateActivity.tv.seconds_prc);
		c.add(Calendar.DAY_OF_MONTH, -2);
		String guide = Driver.portal("/tvmao/CCTV-CCTV5?week=" + week[c.get(Calendar.DAY_OF_WEEK) - 1]).trim()
				.replaceAll("(\\d\\d:\\d\\d) ", "$1#").replace('\n', '|');
		assertEquals(rows(guide, " >"), shown(app, 2));
		// The fetched guide is then read back from the portal under urlid 10012.
		assertEquals(guide, Driver.portal("/admin/previews_get.php?urlid=10012&date=" + day(2)));
	}

	@Test
	public void aGuideThePortalLacksComesFromTvsou() throws Exception {
		Driver app = player();
		Driver.portal("/admin/previews_set.php?urlid=13&date=" + day(3) + "&preview=none");
		pearl(app).key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT");
		// [{"time":"08:00","title":"News"},{"time":"09:00","title":"Film"}] becomes
		// "08:00#News|09:00#Film" once the brackets go and commas become '|'.
		String site = Driver.portal("/tvsou/6205?date=" + day(3)).replaceAll("\\{\"time\":\"([^\"]*)\",\"title\":\"([^\"]*)\"\\}", "$1#$2");
		String guide = site.substring(1, site.length() - 1).replace(',', '|');
		assertEquals(rows(guide, " >"), shown(app, 3));
		assertEquals(guide, Driver.portal("/admin/previews_get.php?urlid=10013&date=" + day(3)));
	}

	@Test
	public void anotherDaysGuideIsKeptOnceLoaded() throws Exception {
		Driver app = player().key("ENTER").key("DPAD_DOWN").waitSeconds(2.5);
		for (int i = 0; i < 5; i++)
			app.key("DPAD_RIGHT");
		List<String> first = shown(app, 4);
		// The portal's guide for that day changes after the first load.
		Driver.portal("/admin/previews_set.php?urlid=12&date=" + day(4) + "&preview=00:00%23Changed");
		app.key("DPAD_LEFT").waitSeconds(1.5).key("DPAD_RIGHT").waitSeconds(1.5);
		// Expected to time out: the tab must keep the first guide and not refetch.
		app.until(() -> guide(app, 4).get(0).contains("Changed"), 2);
		assertEquals(first, guide(app, 4));
	}

	@Test
	public void aPastProgrammePlaysFromItsStartAFutureOneAndATooOldOneAreRefused() throws Exception {
		awayFromMidnight();
		Driver app = pearl(player()).key("DPAD_RIGHT").waitSeconds(1.5);
		// The last row of today (23:59) is still to come, so it is refused with player39_text.
		app.click("preview_listView0#" + (guide(app, 0).size() - 1));
		assertEquals(app.top().getString(R.string.player39_text), toast());
		app.key("DPAD_RIGHT");
		String start = shown(app, 1).get(2).substring(0, 5);
		// Day 1's third programme plays from its start, so the position equals its start in
		// ten-second units.
		app.click("preview_listView1#2").until(() -> now() == units(day(1), start), 5);
		assertEquals(units(day(1), start), now());
		assertEquals("gemini://127.0.0.1/replaypearl", loaded());
		assertFalse(app.view("listLayout").isShown());
		// With velnero.window at 3, a programme six days back is refused with player40_text, and
		// the position does not move.
		System.setProperty("velnero.window", "3");
		app.key("ENTER").waitSeconds(2.5);
		for (int i = 0; i < 7; i++)
			app.key("DPAD_RIGHT");
		shown(app, 6);
		app.click("preview_listView6#0");
		assertEquals(app.top().getString(R.string.player40_text), toast());
		assertEquals(units(day(1), start), now());
	}

	@Test
	public void timeShiftBarStepsAndPlaysFromThereAfterThreeSeconds() throws Exception {
		Driver app = pearl(player()).key("DPAD_RIGHT").key("DPAD_RIGHT");
		String start = shown(app, 1).get(0).substring(0, 5);
		app.click("preview_listView1#0").until(() -> now() == units(day(1), start), 5);
		long from = now();
		app.key("DPAD_LEFT");
		// The first LEFT only opens the bar at the current start; it does not step.
		assertTrue(app.view("timeLayout").isShown());
		assertEquals(860, app.view("timeSeekBar").getLayoutParams().width);
		assertEquals(day(1), text(app, "dateNow"));
		assertEquals(start, text(app, "timeNow"));
		app.key("DPAD_LEFT");
		// A second LEFT steps back 6 units, 60 seconds.
		assertEquals(new SimpleDateFormat("HH:mm").format((from - 6) * 10000), text(app, "timeNow"));
		// Three RIGHTs leave a net +2 steps, so from + 12; after 2.5 seconds nothing has played
		// yet, and once the three seconds pass it plays 2 minutes after the start.
		app.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT").waitSeconds(2.5);
		assertEquals(from, now());
		app.waitSeconds(1).until(() -> now() == from + 12, 5);
		assertEquals(from + 12, now());
		assertFalse(app.view("timeLayout").isShown());
	}

	@Test
	public void forwardStopsAtTheLiveEnd() {
		Driver app = plays(player(), "gemini://127.0.0.1/replay1");
		// "untouched" shows whether the player sets the VideoView path again.
		video(app).setVideoPath("untouched");
		long end = Long.parseLong(ValidateActivity.tv.mediaplayerstatue("no").split("#")[2]);
		app.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT").waitSeconds(3.5);
		app.until(() -> !"untouched".equals(shadowOf(video(app)).getVideoPath()), 5);
		assertEquals("http://127.0.0.1:8084", shadowOf(video(app)).getVideoPath());
		// Three steps forward are held at the end from the status, which the check allows one unit
		// past.
		assertTrue(now() + " " + end, now() >= end && now() <= end + 1);
	}

	@Test
	public void aBarOpenedWithoutAStepPlaysNothingNew() {
		Driver app = plays(player(), "gemini://127.0.0.1/replay1");
		video(app).setVideoPath("untouched");
		// A bar opened with no step closes after three seconds without loading anything.
		app.key("DPAD_LEFT").waitSeconds(3.5);
		assertFalse(app.view("timeLayout").isShown());
		assertEquals("untouched", shadowOf(video(app)).getVideoPath());
	}

	@Test
	public void digitsAndUpDownChooseChannels() {
		Driver app = player().key("1").key("2");
		// The typed digits show at once; after 2.9 seconds channel 12 plays.
		assertEquals(app.top().getString(R.string.player6_text) + "12", text(app, "numView"));
		plays(app.waitSeconds(2.9), "gemini://127.0.0.1/replay5");
		number(app, "9", null);
		// Channel 9 does not exist.
		assertEquals("This channel number does not exist", toast());
		plays(number(app, "14", "8888"), "gemini://127.0.0.1/replayfilm");
	}

	@Test
	public void upDownWrapAndSkipLockedChannelsUntilUnlocked() {
		// UP from 011 wraps to 013 and skips the locked 014; once 014 is unlocked, DOWN from 013
		// reaches it and DOWN from 014 wraps to 011.
		Driver app = plays(player(), "gemini://127.0.0.1/replay1").key("DPAD_UP");
		assertEquals("013  Replay Pearl", text(app, "updownView"));
		plays(app.waitSeconds(0.7), "gemini://127.0.0.1/replaypearl").key("DPAD_DOWN");
		assertEquals("011  Replay One", text(app, "updownView"));
		plays(number(app.waitSeconds(0.7), "14", "8888"), "gemini://127.0.0.1/replayfilm").key("DPAD_UP");
		assertEquals("013  Replay Pearl", text(app, "updownView"));
		plays(app.waitSeconds(0.7), "gemini://127.0.0.1/replaypearl").key("DPAD_DOWN");
		assertEquals("014  Film Replay", text(app, "updownView"));
		plays(app.waitSeconds(0.7), "gemini://127.0.0.1/replayfilm").key("DPAD_DOWN");
		assertEquals("011  Replay One", text(app, "updownView"));
	}

	@Test
	public void moreThanFourDigitsAreRefused() {
		// Five digits are refused and the number entry closes.
		Driver app = number(player(), "12345", null);
		assertEquals("Wrong password", toast());
		assertFalse(app.view("numLayout").isShown());
	}

	@Test
	public void aWrongPasswordKeepsALockedNumberShut() {
		Driver app = plays(player(), "gemini://127.0.0.1/replay1");
		// A wrong password leaves replay1 loaded.
		number(app, "14", "0000");
		assertEquals("Wrong password", toast());
		assertEquals("gemini://127.0.0.1/replay1", loaded());
	}

	@Test
	public void menuGridOpensEachScreen() {
		Driver app = player().key("MENU");
		assertTrue(app.screen(), app.screen().contains("dialog: | Favourites | Player | Reservation | Setup | Change the password | Network | Update | About"));
		app.click("gridview#0");
		assertEquals(CollectPlaybackActivity.class, app.top().getClass());
		// The favourites screen gets the current channel's id as "id".
		assertEquals("11", app.top().getIntent().getStringExtra("id"));
		app.key("BACK").click("gridview#1");
		assertTrue(app.screen(), app.screen().contains("dialog: | Choose the player"));
		app.click("RadioDecode3");
		// Choosing RadioDecode3 stores 3 under "panel"; the 1 is only the default for a missing
		// key.
		assertEquals(3, app.top().getSharedPreferences("myconfig123", 0).getInt("panel", 1));
		app.click("gridview#2");
		assertEquals(ReservationActivity.class, app.top().getClass());
		app.key("BACK").click("gridview#3");
		// The setup entry asks for a password; a wrong one shows the toast and opens nothing.
		app.text("", "0000").click("button1");
		assertEquals("密码错误", toast());
		app.click("gridview#3");
		app.text("", "SETUP_PASSWORD_PLACEHOLDER").click("button1");
		assertEquals(SetupActivity.class, app.top().getClass());
		app.key("BACK").click("gridview#5");
		// The network entry starts the system settings outside the app.
		assertEquals(Settings.ACTION_SETTINGS, app.external.get(0));
		app.click("gridview#6");
		assertEquals(UpdateActivity.class, app.top().getClass());
		app.key("BACK").click("gridview#7");
		assertEquals(AboutActivity.class, app.top().getClass());
	}

	@Test
	public void aChangedTypePasswordReplacesTheBuiltInOne() {
		Driver app = player().key("MENU").click("gridview#4");
		app.text("oldText", "1111").text("newText", "2468").click("button1");
		assertEquals("Wrong password", toast());
		app.click("gridview#4");
		// The old password must match the current one, 8888; after the change, 8888 no longer
		// opens 14 and 2468 does.
		app.text("oldText", "8888").text("newText", "2468").click("button1");
		assertEquals("Password changed", toast());
		number(app.key("MENU"), "14", "8888");
		assertEquals("Wrong password", toast());
		plays(number(app, "14", "2468"), "gemini://127.0.0.1/replayfilm");
	}
}
