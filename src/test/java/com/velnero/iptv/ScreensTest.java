/*
 * Robolectric tests that drive the app with a Driver through the pad home, the VOD list and
 * player, and the about, apps, setup and update screens. They check on-screen text, the VideoView
 * shadow's path and position, and positions stored through ValidateActivity.positioner. The
 * helpers chain: home() starts the app, vod() opens the first VOD page from there, play() opens a
 * row and waits for a source, and leave() confirms the exit back to the list. ValidateActivity.tv
 * and positioner are static and read across helpers. The velnero.custom property set by one test
 * is cleared after every test.
 */
package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnero.play.gcustom;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** VOD list and player, about, apps, setup, update. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Read once when the class loads, so expected URLs follow a portal moved with
	 * -Dvelnero.portal.
	 */
	private static final String PORTAL = System.getProperty("velnero.portal", "http://127.0.0.1:18080");

	@After
	public void reset() {
		// Without this, the custom build chosen in aboutShowsContactProxyIdMacAndVersion would
		// carry into later tests in the same JVM.
		System.clearProperty("velnero.custom");
	}

	/** The pad home, the download prompt left. */
	private Driver home() {
		// Every other helper and most tests start here, so whatever start() shows first must still
		// close on BACK.
		return new Driver().start().key("BACK");
	}

	/** The pad home's VOD tile, its first page loaded. */
	private Driver vod() {
		Driver app = home().click("vod").waitSeconds(1);
		// The one-second wait alone does not ensure the list has arrived. The label only reads
		// "Page..." once the page count is known.
		app.until(() -> text(app, "vod_page").startsWith("Page"), 10);
		return app;
	}

	/** A click on row n of the VOD list, until the player has given its VideoView a source. */
	private VideoView play(Driver app, int row) {
		app.click("vod_listView#" + row);
		VideoView video = (VideoView) app.view("videoView");
		// A non-null path shows the player has handed the view its source, so callers can read the
		// path and isPlaying straight away.
		app.until(() -> shadowOf(video).getVideoPath() != null, 10);
		return video;
	}

	/** BACK asks whether to stop; Exit leaves the player. */
	private void leave(Driver app) {
		app.key("BACK");
		// button1 is Android's positive dialog button, so the exit question must be showing before
		// it is clicked.
		assertTrue(app.screen().contains(app.top().getString(R.string.exit_ask)));
		app.click("button1");
		// Landing back on VodActivity lets play() be called again, as the loop in
		// vodPlayerPlaysEachSourceKind needs.
		assertEquals(VodActivity.class, app.top().getClass());
	}

	private int saved(String url) {
		// Opens and closes the positioner around the lookup. After completion the stored value
		// reads 0, as the test at 135 expects.
		ValidateActivity.positioner.open();
		int position = ValidateActivity.positioner.findData(url);
		ValidateActivity.positioner.close();
		return position;
	}

	private static String text(Driver app, String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private static void password(Driver app, String text) {
		// Types into the view found with the empty id, then confirms with the positive button.
		app.text("", text);
		app.click("button1");
	}

	@Test
	public void vodListPagesAndOpensThePlayer() {
		Driver app = vod();
		// The first request keeps every filter at 0 and asks for page 0, built from tv.gete() and
		// the activity's epg_url extra.
		assertEquals(PORTAL + "/vod6.php?type=0&id=0&mtype=0&year=0&area=0&page=0",
				ValidateActivity.tv.gete() + "/" + app.top().getIntent().getStringExtra("epg_url"));
		assertTrue(app.screen().contains("| Harbour Lights | Sea Stories | Mountain Road | River Run |"));
		// The list is already on page 1, and DPAD_LEFT leaves it there rather than wrapping to
		// page 3.
		app.key("DPAD_LEFT").waitSeconds(0.5);
		assertEquals("Page 1 of 3", text(app, "vod_page"));
		app.key("DPAD_RIGHT").waitSeconds(0.5);
		// Paging loads asynchronously, so the test polls for the label instead of reading it once.
		app.until(() -> text(app, "vod_page").equals("Page 2 of 3"), 10);
		assertTrue(app.screen().contains("| City at Night | Lantern Festival | Winter Trail | Desert Wind |"));
		app.click("vod_prev");
		app.until(() -> text(app, "vod_page").equals("Page 1 of 3"), 10);
		// Row 1 is the second title, Sea Stories, and it opens the player with its own vod_url.
		app.click("vod_listView#1");
		assertEquals(VodPlayer.class, app.top().getClass());
		assertEquals("file://sea.mp4", app.top().getIntent().getStringExtra("vod_url"));
	}

	@Test
	public void vodPlayerPlaysEachSourceKind() {
		Driver app = vod();
		String[] reached = { PORTAL + "/movie/harbour.mp4", PORTAL + "/movie/sea.mp4",
				PORTAL + "/movie/k7a9mountain.mp4", "http://127.0.0.1:" + ValidateActivity.tv.port() + "/river.mp4" };
		for (int row = 0; row < reached.length; row++) {
			VideoView video = play(app, row);
			assertEquals(reached[row], shadowOf(video).getVideoPath());
			assertTrue(video.isPlaying());
			leave(app);
		}
		// Playing row 3 registers a p2p channel named river in gcustom.started.
		assertTrue(gcustom.started.contains("river"));
	}

	@Test
	public void vodPlayerSavesThePositionOffersItAndDropsItOnCompletion() {
		Driver app = vod();
		VideoView video = play(app, 1);
		// Nothing has been saved yet, so no resume dialog shows.
		assertNull(app.dialog());
		video.seekTo(65000);
		// The ten-second wait gives the player time to store the position it reached.
		app.waitSeconds(10);
		assertEquals(65000, saved("file://sea.mp4"));
		leave(app);
		video = play(app, 1);
		// 65000 ms is 1 minute 5 seconds, shown as 00:01:05 in the resume offer.
		assertTrue(app.screen().contains(app.top().getString(R.string.position_text1) + " 00:01:05"));
		app.click("button1");
		assertEquals(65000, video.getCurrentPosition());
		// One DPAD_RIGHT steps 5000 ms: 65000 + 5000 = 70000.
		app.key("DPAD_RIGHT").waitSeconds(1.1);
		assertEquals(70000, video.getCurrentPosition());
		TextView load = (TextView) app.view("progressText");
		// Fires the completion listener by hand, with no player argument, to end playback.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		app.follow();
		assertEquals(VodActivity.class, app.top().getClass());
		assertEquals(0, saved("file://sea.mp4"));
		// The finished player's load check stops with it.
		load.setText("");
		// The progress text stays blank 5.5 s after completion, so the finished player no longer
		// updates it.
		app.waitSeconds(5.5);
		assertEquals("", load.getText().toString());
		play(app, 1);
		// The stored position was dropped on completion, so replaying offers no resume.
		assertNull(app.dialog());
	}

	@Test
	public void vodPlayerControlsPauseStepSeekAndTimes() {
		Driver app = vod();
		VideoView video = play(app, 0);
		// 600000 ms is the 10:00 shown in the time field.
		shadowOf(video).setDuration(600000);
		// Both presses count as 5000 ms steps: 2 × 5000 = 10000, shown as 00:10.
		app.key("DPAD_RIGHT").key("DPAD_RIGHT");
		assertTrue(app.view("ctrlLayout").isShown());
		assertEquals("10:00", text(app, "time"));
		assertEquals("00:10", text(app, "time_current"));
		app.waitSeconds(1.1);
		assertEquals(10000, video.getCurrentPosition());
		assertTrue(video.isPlaying());
		// DPAD_LEFT and rew each step back 5000 ms: 10000 − 5000 − 5000 = 0. Then ffwd brings it
		// to 5000.
		app.key("DPAD_LEFT").click("rew").waitSeconds(1.1);
		assertEquals(0, video.getCurrentPosition());
		app.click("ffwd").waitSeconds(1.1);
		assertEquals(5000, video.getCurrentPosition());
		// DPAD_CENTER pauses, and the pause button resumes.
		app.key("DPAD_CENTER");
		assertFalse(video.isPlaying());
		app.click("pause");
		assertTrue(video.isPlaying());
		SeekBar bar = (SeekBar) app.view("mediacontroller_progress");
		// A progress of 500 lands on 300000 ms, half of the 600000 duration, shown as 05:00.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
		assertEquals(300000, video.getCurrentPosition());
		assertEquals("05:00", text(app, "time_current"));
		// The controls hide on their own within 3.5 s of the last input.
		app.waitSeconds(3.5);
		assertFalse(app.view("ctrlLayout").isShown());
	}

	@Test
	public void vodPlayerMenu() {
		Driver app = vod();
		play(app, 0);
		app.key("MENU").click(app.top().getString(R.string.setting));
		password(app, "0000");
		// The wrong-code message is a literal Chinese string, not a resource, so it is compared as
		// written.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(VodPlayer.class, app.top().getClass());
		app.key("MENU").click(app.top().getString(R.string.setting));
		password(app, "11223300");
		assertEquals(SetupActivity.class, app.top().getClass());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.net));
		// The first recorded external intent is the system settings action.
		assertEquals(Settings.ACTION_SETTINGS, app.external.get(0));
		app.key("MENU").click(app.top().getString(R.string.update2));
		assertEquals(UpdateActivity.class, app.top().getClass());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.about));
		assertEquals(AboutActivity.class, app.top().getClass());
	}

	@Test
	public void aboutShowsContactProxyIdMacAndVersion() {
		Driver app = home();
		app.key("MENU").click(app.top().getString(R.string.about));
		String id = ValidateActivity.tv.getCpuID();
		// The ID carries the V1.0 suffix, and the line ends with the version.
		assertTrue(app.screen().endsWith("| contact: 127.0.0.1 | Velnero Local | ID:  " + id + " V1.0 | MAC:  "
				+ ValidateActivity.tv.GetMac() + " | VERSION:V1.0"));
		// A fresh Driver is started without the BACK that home() sends, and the chuangshi build
		// drops the contact line.
		System.setProperty("velnero.custom", "chuangshi");
		app = new Driver().start();
		app.key("MENU").click(app.top().getString(R.string.about));
		assertFalse(app.screen().contains("contact: 127.0.0.1"));
		assertTrue(app.screen().contains("| Velnero Local | ID:  " + id + " V1.0"));
	}

	@Test
	public void appsListsTheLaunchableAppsAndStartsOne() {
		// Registers one activity with a MAIN/LAUNCHER filter in the shadow package manager, so the
		// apps list has exactly one row.
		ComponentName game = new ComponentName("org.example.game", "org.example.game.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);
		Driver app = home().click("apps").waitSeconds(1);
		assertEquals(AppsActivity.class, app.top().getClass());
		assertEquals(1, ((android.widget.ListView) app.view("apps_listView")).getCount());
		app.click("apps_listView#0");
		assertEquals("org.example.game.Main", app.external.get(0));
	}

	@Test
	public void setupSetsTheMacThatGetMacReads() {
		Driver app = home();
		// Remembered so the test can check that clearing the field brings the box's own MAC back.
		String box = ValidateActivity.tv.GetMac();
		app.key("MENU").click(app.top().getString(R.string.setting));
		assertEquals(box, text(app, "setup_mac"));
		app.text("setup_mac", "00:11:22:AA:BB:CC").click("setup_save");
		assertEquals(app.top().getString(R.string.setup_saved), ShadowToast.getTextOfLatestToast());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.about));
		// The MAC was entered in upper case, but About shows it in lower case.
		assertTrue(app.screen().contains("| MAC:  00:11:22:aa:bb:cc |"));
		app.key("BACK").key("MENU").click(app.top().getString(R.string.setting));
		// Saving an empty MAC falls back to what GetMac read before the change.
		app.text("setup_mac", "").click("setup_save");
		app.key("BACK").key("MENU").click(app.top().getString(R.string.about));
		assertTrue(app.screen().contains("| MAC:  " + box + " |"));
	}

	@Test
	public void updateGetsTheOfferedDownload() throws Exception {
		Driver app = home();
		app.key("MENU").click(app.top().getString(R.string.update2));
		assertTrue(app.screen().contains("| " + ValidateActivity.tv.download_tip + " |"));
		// The test waits for the progress bar to hide before reading the download result.
		app.until(() -> !app.view("download_progress").isShown(), 10);
		File file = new File(app.top().getFilesDir(), "download/velnero-2.1.apk");
		assertEquals(app.top().getString(R.string.download_done, file.getPath(), file.length()), text(app, "download_state"));
		// The file must hold exactly what Driver.portal gives for the same download path.
		assertEquals(Driver.portal("/download/velnero-2.1.apk"), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// The offered date is kept under downloaddate in the "data" preferences.
		assertEquals(ValidateActivity.tv.download_date, app.top().getSharedPreferences("data", 0).getString("downloaddate", null));
		// A portal that offers nothing.
		ValidateActivity.tv.download_url = "";
		app.key("BACK").key("MENU").click(app.top().getString(R.string.update2));
		// With download_url emptied, the update screen shows download_none.
		assertEquals(app.top().getString(R.string.download_none), text(app, "download_state"));
	}
}
