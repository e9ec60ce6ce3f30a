/*
 * Robolectric tests open the live player (VideoTypeActivity2) from the pad home and check its
 * source choice, channel list, digit entry, zapping, overlays, guide, menu grid and key handling
 * against the portal's channels. Playback is observed through the VideoView's shadow: plays()
 * waits until the video path equals an expected address. The tests fire the shadow's prepared,
 * error and completion listeners to make the player move on. The rule tests at the end call
 * playVideo directly and read the private fields url, password_url and precent_playnext by
 * reflection, so they depend on those field names. Extra channels are added to the shared
 * ValidateActivity.tv store with urlPush before a digit key or direct call reaches them.
 */
package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnero.play.MGplayer;
import com.velnero.play.gcustom;
import com.velnero.play.gplayer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The live player (VideoTypeActivity2) as the pad home's live tile opens it, then the
 * rules its choice of source rests on. The portal's live channels (stubs/portal/live.tsv): 1 http|rtsp,
 * 2 http, 3 p2p|gemini, 4 gemini|p2p with udp|mms as the low group, 5 wow and 8 gemini in the locked
 * type 4 (types 2 and 3 open), 6 udp, 7 mms with a guide that is not right and a tvmao id.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

	/**
	 * This is the local address at gplayer.PORT. Sources handed to the plug-in, such as channel
	 * 7's mms and channel 4's gemini, show up as this path instead of their own address.
	 */
	private static final String PLUGIN = "http://127.0.0.1:" + gplayer.PORT;

	/** Starts the app, leaves the download prompt and opens the live tile. */
	private Driver player() {
		// BACK leaves the download prompt. The one-second wait is needed because a touched tile
		// opens its screen only after a second.
		Driver app = new Driver().start().key("BACK").click("live").waitSeconds(1);
		assertEquals(VideoTypeActivity2.class, app.top().getClass());
		return app;
	}

	private static String portal(String path) {
		// The portal base comes from the velnero.portal system property, falling back to the local
		// port 18080. Every expected http address is built on it.
		return System.getProperty("velnero.portal", "http://127.0.0.1:18080") + path;
	}

	private static VideoView video(Driver app) {
		return (VideoView) app.view("videoView");
	}

	/** Lets the app run until the VideoView is given address. */
	private static void plays(Driver app, String address) {
		// The wait alone does not fail, so the assertion after it reports the path actually given
		// when the limit is reached.
		app.until(() -> address.equals(shadowOf(video(app)).getVideoPath()), 10);
		assertEquals(address, shadowOf(video(app)).getVideoPath());
	}

	private static String text(Driver app, String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private static String string(Driver app, int id) {
		return app.top().getString(id);
	}

	/** The list's rows by the given column, comma-separated. */
	private static String rows(Driver app, String id, String column) {
		// Each adapter item must be a Map. Rows are joined by their column value, giving, for
		// example, "001,002" for two channels.
		Adapter adapter = ((ListView) app.view(id)).getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.append(i > 0 ? "," : "").append(((Map<?, ?>) adapter.getItem(i)).get(column));
		return rows.toString();
	}

	@Test
	public void playsEachKindOfSourceAndMovesOnAfterAnErrorOrTheEnd() {
		Driver app = player();
		plays(app, portal("/live/cctv1.m3u8"));
		// Reporting the first source as prepared marks it as having played. That is why the
		// completion below returns to it instead of giving up.
		shadowOf(video(app)).getOnPreparedListener().onPrepared(null);
		// An error moves the player from the http source to the channel's rtsp source.
		shadowOf(video(app)).getOnErrorListener().onError(null, 1, 0);
		plays(app, "rtsp://127.0.0.1/live/cctv1");
		// The end of the rtsp source: the http one played before, so it is tried again.
		shadowOf(video(app)).getOnCompletionListener().onCompletion(null);
		plays(app, portal("/live/cctv1.m3u8"));
		// Digits pick a channel after a two-second pause. Channel 7 goes through the plug-in, and
		// channel 3's p2p source is served from the local p2p port, with gcustom told to start
		// "pearl".
		app.key("7").waitSeconds(2);
		plays(app, PLUGIN);
		app.key("3").waitSeconds(2);
		String p2p = "http://127.0.0.1:" + ValidateActivity.tv.port() + "/pearl.ts";
		plays(app, p2p);
		assertTrue(gcustom.started.contains("pearl"));
		// BACK asks before leaving, and button1 confirms. The new start then skips the seen prompt
		// and resumes the last channel, channel 3.
		app.key("BACK").click("button1");
		assertTrue(app.exited);
		Driver again = new Driver().start().click("live").waitSeconds(1);
		plays(again, p2p);
	}

	@Test
	public void aFailedLoadMovesOnTwoSecondsLaterWithoutHoldingTheScreen() throws Exception {
		Driver app = player();
		// Channel 9's first labelled source, a, is a blank address. Its load fails, and the player
		// must reach source b two seconds later.
		ValidateActivity.tv.urlPush(9, "Broken", null, "a# |b#" + portal("/live/cctv5.m3u8"), "", "2", "", "s");
		app.key("9").waitSeconds(2);
		plays(app, portal("/live/cctv5.m3u8"));
		long begin = System.currentTimeMillis();
		((Handler) value(app.top(), "rHandler")).sendEmptyMessage(94);
		app.waitSeconds(0.05);
		assertTrue(System.currentTimeMillis() - begin < 1500);
	}

	@Test
	public void anHttpSourceRestartsOnlyAfterThirtyIdleSecondsInARow() {
		Driver app = player();
		ValidateActivity.tv.urlPush(9, "Two", null, "a#" + portal("/a.m3u8") + "|b#" + portal("/b.m3u8"), "", "2", "", "s");
		app.key("9").waitSeconds(2);
		plays(app, portal("/a.m3u8"));
		// The error on a leaves b as the source to watch.
		shadowOf(video(app)).getOnErrorListener().onError(null, 1, 0);
		plays(app, portal("/b.m3u8"));
		// Each pause lasts 16 seconds, with a second and a half of playing in between. The idle
		// time adds up to 32 seconds but is never thirty in a row, so the path must still be b.
		for (int i = 0; i < 2; i++) {
			video(app).pause();
			app.waitSeconds(16);
			video(app).start();
			app.waitSeconds(1.5);
		}
		assertEquals(portal("/b.m3u8"), shadowOf(video(app)).getVideoPath());
	}

	@Test
	public void theP2pRatePollOutlivesRepliesWithoutAReading() throws Exception {
		// The stub p2p service first answers an empty body, then a chan tag without flowbyte, then
		// a cut-off tag. After those, every reply is a full tag with flowbyte 819200.
		ArrayDeque<String> replies = new ArrayDeque<>(Arrays.asList("", "<chan id=pearl />", "<chan id=\"pearl\" flowbyte=\"819200"));
		HttpServer p2p = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		p2p.createContext("/", x -> {
			byte[] reply = (replies.isEmpty() ? "<chan id=\"pearl\" flowbyte=\"819200\" />" : replies.poll()).getBytes();
			// A length of -1 tells HttpServer that there is no response body, which is how the
			// empty reply is sent.
			x.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		p2p.start();
		Driver app = player();
		// The player reads the p2p port from velnero.p2pport. The old value is kept here and
		// restored in finally so that later tests see the usual port.
		String port = System.getProperty("velnero.p2pport", "18081");
		System.setProperty("velnero.p2pport", String.valueOf(p2p.getAddress().getPort()));
		try {
			app.key("3").waitSeconds(2);
			plays(app, "http://127.0.0.1:" + p2p.getAddress().getPort() + "/pearl.ts");
			video(app).pause();
			app.waitSeconds(6);
			// After six paused seconds, the poll has passed the three replies without a reading
			// and precent_playnext has reached 100.
			assertEquals(100, value(app.top(), "precent_playnext"));
		} finally {
			System.setProperty("velnero.p2pport", port);
			p2p.stop(0);
		}
	}

	@Test
	public void channelListWalksTheCategoriesAndThePasswordUnlocks() {
		// ENTER opens the list on the all category, which lists every channel except locked 005
		// and 008. LEFT wraps to the locked Movies type, which shows only a password row.
		Driver app = player().key("ENTER");
		assertEquals(string(app, R.string.all_text), text(app, "textView_list_title"));
		assertEquals("001,002,003,004,006,007", rows(app, "listView", "ItemId"));
		app.key("DPAD_LEFT");
		assertEquals("Movies", text(app, "textView_list_title"));
		assertEquals(string(app, R.string.player24_text), rows(app, "listView", "ItemTitle"));
		// The categories in order are all, favourites, Central, a second type, Movies, and then
		// back to all.
		app.key("DPAD_RIGHT").key("DPAD_RIGHT");
		assertEquals(string(app, R.string.collect), text(app, "textView_list_title"));
		app.key("DPAD_RIGHT");
		assertEquals("Central", text(app, "textView_list_title"));
		assertEquals("001,002,006,008", rows(app, "listView", "ItemId"));
		app.key("DPAD_RIGHT");
		assertEquals("002,003,004,007", rows(app, "listView", "ItemId"));
		// The password 1234 is refused with a toast. 8888 unlocks Movies, whose channels are 005
		// and 008, and afterwards the all category holds all eight.
		app.key("DPAD_RIGHT").click("listView#0").text("ps_editText", "1234").click("button1");
		assertEquals(string(app, R.string.player26_text), ShadowToast.getTextOfLatestToast());
		app.click("listView#0").text("ps_editText", "8888").click("button1");
		assertEquals("005,008", rows(app, "listView", "ItemId"));
		app.key("DPAD_RIGHT");
		assertEquals("001,002,003,004,005,006,007,008", rows(app, "listView", "ItemId"));
		// A category takes the channels that name its id, not those whose ids only hold its digits.
		ValidateActivity.tv.urlPush(9, "Twelve", null, portal("/live/cctv5.m3u8"), "", "12", "", "s");
		// Channel 9 is pushed with type 12, yet Central still shows only its four channels.
		app.key("DPAD_RIGHT").key("DPAD_RIGHT");
		assertEquals("001,002,006,008", rows(app, "listView", "ItemId"));
	}

	@Test
	public void digitsPlayThatChannelOrSaySoOrAskThePassword() {
		// Each digit is shown in numView. With no channel 99, the two-second pause ends in a toast
		// and the number panel hides.
		Driver app = player().key("9").key("9");
		assertEquals(string(app, R.string.player6_text) + "99", text(app, "numView"));
		app.waitSeconds(2);
		assertEquals(string(app, R.string.player5_text), ShadowToast.getTextOfLatestToast());
		assertFalse(app.view("numLayout").isShown());
		app.key("2").waitSeconds(2);
		plays(app, portal("/live/cctv5.m3u8"));
		// Channel 5 is locked, so the digit brings up the password dialog instead of playing.
		app.key("5").waitSeconds(2);
		assertTrue(app.screen().contains("dialog: | " + string(app, R.string.player24_text)));
		app.text("ps_editText", "8888").click("button1");
		// A wow:// source plays from its streaming server's address, not through the plug-in.
		plays(app, "http://127.0.0.1:1935/live/moviebox/playlist.m3u8");
	}

	@Test
	public void upAndDownZapWithTheBannerAndWrap() {
		// UP from channel 1 wraps to the last unlocked channel, 007, skipping locked 008. DOWN
		// wraps back to 001.
		Driver app = player().key("DPAD_UP");
		assertEquals("007  Music", text(app, "updownView"));
		plays(app, PLUGIN);
		app.key("DPAD_DOWN");
		assertEquals("001  CCTV-1", text(app, "updownView"));
		plays(app, portal("/live/cctv1.m3u8"));
		// The up/down banner hides after two seconds.
		app.waitSeconds(2);
		assertFalse(app.view("updownLayout").isShown());
		// Unlocked, the locked channels are in the round too.
		app.key("ENTER").key("DPAD_LEFT").click("listView#0").text("ps_editText", "8888").click("button1");
		app.key("BACK").key("7").waitSeconds(2);
		plays(app, PLUGIN);
		app.key("DPAD_DOWN");
		assertEquals("008  Night Sports", text(app, "updownView"));
	}

	@Test
	public void loadingOverlayDaysLeftAndScrollTexts() throws Exception {
		Driver app = player();
		MGplayer tv = ValidateActivity.tv;
		assertEquals(string(app, R.string.player7_text) + ":30" + string(app, R.string.day_text),
				text(app, "textView_lefttime"));
		assertTrue(app.view("scrolltext_one").isShown());
		assertEquals(tv.onescroll_txt, text(app, "scrolltext_one"));
		// The realtime message is the third field of the portal's scroll reply, split on "|" with
		// a limit of 3. For example, "a|b|c|d" gives "c|d".
		String message = Driver.portal("/scroll.php?id=" + tv.getCpuID()).split("\\|", 3)[2];
		app.until(() -> message.equals(text(app, "scrolltext_realtime")), 10);
		assertEquals(message, text(app, "scrolltext_realtime"));
		assertTrue(app.view("scrolltext_realtime").isShown());
		// Channel 2's only source fails: the overlay stays, with the channel and its neighbours.
		app.key("2").waitSeconds(2);
		plays(app, portal("/live/cctv5.m3u8"));
		// The error on channel 2's only source leaves nothing to move to. The loading overlay
		// stays up, naming the channel, its neighbours CCTV-1 and Pearl, and a kb/s rate.
		shadowOf(video(app)).getOnErrorListener().onError(null, 1, 0);
		app.waitSeconds(1.5);
		assertEquals(string(app, R.string.player37_text), ShadowToast.getTextOfLatestToast());
		assertTrue(app.view("linearLayout_channel").isShown());
		assertEquals("CCTV-5", text(app, "channel_name"));
		assertEquals(string(app, R.string.player9_text) + "CCTV-1", text(app, "channel_text1"));
		assertEquals(string(app, R.string.player10_text) + "Pearl", text(app, "channel_text2"));
		assertTrue(app.view("progressBar").isShown());
		assertTrue(text(app, "text7"), text(app, "text7").matches(string(app, R.string.loading_text) + " \\d+kb/s"));
	}

	@Test
	public void guideOfTheHighlightedChannelMarksTheCurrentProgramme() throws Exception {
		// ENTER fills the guide for the highlighted channel 1. The wait covers an adapter that has
		// not been set yet or is empty.
		Driver app = player().key("ENTER");
		ListView guide = (ListView) app.view("pre_listView");
		app.until(() -> guide.getAdapter() != null && guide.getAdapter().getCount() > 0, 5);
		String[] entries = ValidateActivity.tv.getVideoIntroduction(1).split("\\|");
		assertEquals(entries.length, guide.getAdapter().getCount());
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		// The current programme is the last entry whose zero-padded HH:mm start is not after now.
		// For example, with "08:00#A|12:00#B" at 10:30 it is row 0. If no entry has started, row 0
		// is kept.
		int current = 0;
		for (int i = 0; i < entries.length; i++)
			if (entries[i].substring(0, 5).compareTo(now) <= 0)
				current = i;
		TextView row = guide.getAdapter().getView(current, null, guide).findViewById(R.id.PreviewText);
		assertEquals(entries[current].split("#")[1], row.getText().toString());
		assertEquals(Color.rgb(255, 136, 0), row.getCurrentTextColor());
		// Music's guide is not right and its id is a tvmao id: tvmao's guide is shown and kept.
		String portalGuide = ValidateActivity.tv.getVideoIntroduction(7);
		// Five DOWNs move the highlight from 001 through 002, 003, 004 and 006 to 007.
		for (int i = 0; i < 5; i++)
			app.key("DPAD_DOWN").waitSeconds(0.1);
		// The wait ends once channel 7's stored guide has been replaced by tvmao's "HH:mm#title"
		// list. The portal's previews_get for urlid 007 and today must then return the same text.
		app.until(() -> !portalGuide.equals(ValidateActivity.tv.getVideoIntroduction(7)), 5);
		String tvmao = ValidateActivity.tv.getVideoIntroduction(7);
		assertTrue(tvmao, tvmao.matches("\\d\\d:\\d\\d#[^|]+(\\|\\d\\d:\\d\\d#[^|]+)+"));
		// The guide rows show only the titles, so the times are stripped and "|" becomes ","
		// before comparing.
		app.until(() -> rows(app, "pre_listView", "PreviewText").equals(tvmao.replaceAll("\\d\\d:\\d\\d#", "").replace('|', ',')), 5);
		assertEquals(tvmao.replaceAll("\\d\\d:\\d\\d#", "").replace('|', ','), rows(app, "pre_listView", "PreviewText"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(tvmao, Driver.portal("/admin/previews_get.php?urlid=007&date=" + today));
	}

	@Test
	public void menuGridOpensEachChoice() {
		Driver app = player().key("MENU");
		// The grid has seven entries: favourites, panel, setup, type password, network, update and
		// about.
		assertEquals(7, ((GridView) app.view("gridview")).getAdapter().getCount());
		app.click("gridview#0");
		assertEquals(CollectActivity.class, app.top().getClass());
		// The favourites screen gets the current channel's id, "1". Clicking collect_title adds
		// CCTV-1, which the favourites category shows at the end.
		assertEquals("1", app.top().getIntent().getStringExtra("id"));
		app.click("collect_title").key("BACK").click("gridview#1").click("RadioDecode2");
		assertEquals(2, app.top().getSharedPreferences("myconfig123", 0).getInt("panel", 0));
		app.click("gridview#2");
		app.text("", "11223300").click("button1");
		assertEquals(SetupActivity.class, app.top().getClass());
		// The old type password 8888 is changed to 4444. Afterwards, only 4444 opens the locked
		// type.
		app.key("BACK").click("gridview#3").text("oldText", "8888").text("newText", "4444").click("button1");
		assertEquals(string(app, R.string.player27_text), ShadowToast.getTextOfLatestToast());
		app.click("gridview#4");
		assertEquals(Settings.ACTION_SETTINGS, app.external.get(0));
		app.click("gridview#5");
		assertEquals(UpdateActivity.class, app.top().getClass());
		app.key("BACK").click("gridview#6");
		assertEquals(AboutActivity.class, app.top().getClass());
		app.key("BACK").key("MENU");
		assertNull(app.dialog());
		// The new favourite and the changed type password, in the channel list.
		app.key("ENTER").key("DPAD_RIGHT");
		assertEquals("CCTV-1", rows(app, "listView", "ItemTitle"));
		app.key("DPAD_LEFT").key("DPAD_LEFT").click("listView#0").text("ps_editText", "4444").click("button1");
		assertEquals("005,008", rows(app, "listView", "ItemId"));
	}

	@Test
	public void leftRightSetTheVolumeOrShiftTimeAndBackClosesOverlaysThenAsks() {
		Driver app = player();
		AudioManager audio = (AudioManager) app.top().getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// On a channel without a time-shift source, RIGHT and LEFT raise and lower the music
		// stream volume by one step.
		app.key("DPAD_RIGHT");
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		app.key("DPAD_LEFT");
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Channel 4 starts on its gemini:// source: LEFT/RIGHT move in time instead.
		app.key("4").waitSeconds(2);
		plays(app, PLUGIN);
		// The seek bar stays hidden after three seconds of playing. LEFT first shows it, and
		// further LEFT and RIGHT presses move its progress back and forth while the volume stays
		// unchanged.
		app.waitSeconds(3);
		assertFalse(app.view("timeLayout").isShown());
		SeekBar bar = (SeekBar) app.view("timeSeekBar");
		app.key("DPAD_LEFT");
		assertTrue(app.view("timeLayout").isShown());
		int live = bar.getProgress();
		app.key("DPAD_LEFT");
		assertTrue(bar.getProgress() < live);
		int back = bar.getProgress();
		app.key("DPAD_RIGHT");
		assertTrue(bar.getProgress() > back);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// BACK first closes whichever overlay is open: the list, the number panel or the up/down
		// banner. Only on a bare screen does it ask live_exit. button2 cancels, and button1 ends
		// the app.
		app.key("ENTER").key("BACK");
		assertFalse(app.view("linearLayout1").isShown());
		app.key("5").key("BACK");
		assertFalse(app.view("numLayout").isShown());
		app.key("DPAD_UP").key("BACK");
		assertFalse(app.view("updownLayout").isShown());
		app.key("BACK");
		assertTrue(app.screen().contains("dialog: | " + string(app, R.string.live_exit)));
		app.click("button2").key("BACK").click("button1");
		assertTrue(app.exited);
	}

	/** The source and its password that the player takes for channel id: the first one, or the next. */
	private static String[] source(Activity player, String id, boolean next) throws Exception {
		((VideoTypeActivity2) player).playVideo(id, next);
		return new String[] { (String) value(player, "url"), (String) value(player, "password_url") };
	}

	private static Object value(Activity player, String name) throws Exception {
		// getDeclaredField only searches VideoTypeActivity2 itself, so these fields must be
		// declared in that class, not in a superclass.
		Field field = VideoTypeActivity2.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(player);
	}

	@Test
	public void theHighGroupComesFirstThenTheLowOneThenTheFirstAgain() throws Exception {
		Activity player = player().top();
		// Channel 4 steps from its high group (gemini, then p2p) to its low group (udp, then mms),
		// and then wraps to gemini.
		assertEquals("gemini://127.0.0.1/jadehd", source(player, "4", false)[0]);
		assertEquals("p2p://127.0.0.1/jade.ts", source(player, "4", true)[0]);
		assertEquals("udp://127.0.0.1:1234", source(player, "4", true)[0]);
		assertEquals("mms://127.0.0.1/jade", source(player, "4", true)[0]);
		assertEquals("gemini://127.0.0.1/jadehd", source(player, "4", true)[0]);
	}

	@Test
	public void labelledSourcesOfOneGroupStepAndWrap() throws Exception {
		Activity player = player().top();
		assertEquals(portal("/live/cctv1.m3u8"), source(player, "1", false)[0]);
		// The labelled http and rtsp sources of one group alternate.
		assertEquals("rtsp://127.0.0.1/live/cctv1", source(player, "1", true)[0]);
		assertEquals(portal("/live/cctv1.m3u8"), source(player, "1", true)[0]);
	}

	@Test
	public void aSourceWithoutLabelIsTheWholeText() throws Exception {
		Activity player = player().top();
		assertEquals(portal("/live/cctv5.m3u8"), source(player, "2", false)[0]);
		// A single unlabelled source is returned again on next.
		assertEquals(portal("/live/cctv5.m3u8"), source(player, "2", true)[0]);
	}

	@Test
	public void passwordsGoWithTheSourceInTheSamePlace() throws Exception {
		Activity player = player().top();
		// Passwords pair with sources by position. In channel 4, only p2p, the second, has jadepw.
		// Channel 3's second source has none.
		assertNull(source(player, "4", false)[1]);
		assertEquals("jadepw", source(player, "4", true)[1]);
		assertNull(source(player, "4", true)[1]);
		source(player, "3", false);
		assertNull(source(player, "3", true)[1]);
		// A source past the end of a shorter password list has no password.
		ValidateActivity.tv.urlPush(9, "Two", null, "a#" + portal("/a.m3u8") + "|b#" + portal("/b.m3u8"), "a#apw", "2", "", "s");
		// Channel 9 has a password for a only. Source b, past the end of the shorter password
		// list, gets null.
		assertEquals("apw", source(player, "9", false)[1]);
		String[] b = source(player, "9", true);
		assertEquals(portal("/b.m3u8"), b[0]);
		assertNull(b[1]);
		ValidateActivity.tv.urlPush(10, "Three", null, "a#" + portal("/a.m3u8") + "|b#" + portal("/b.m3u8") + "geminihighlowgeminic#"
				+ portal("/c.m3u8"), "a#apwgeminihighlowgeminic#", "2", "", "s");
		// In channel 10, the first call takes a and the second b. The third reaches c with no
		// password, and the fourth wraps back to a.
		source(player, "10", false);
		source(player, "10", true);
		assertNull(source(player, "10", true)[1]);
		assertEquals(portal("/a.m3u8"), source(player, "10", true)[0]);
	}

	@Test
	public void gjinghaogInAPasswordIsAHash() throws Exception {
		String[] p2p = source(player().top(), "3", false);
		assertEquals("p2p://127.0.0.1/pearl.ts", p2p[0]);
		// Channel 3's stored password holds gjinghaog, which the player turns into '#', giving
		// key#3.
		assertEquals("key#3", p2p[1]);
	}
}
