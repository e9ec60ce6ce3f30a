/*
 * Drives the CS home of the chuangshi build: its clock, date and weather texts, the four tiles
 * reached by arrow keys and ENTER, and the options menu. Each path starts from a fresh Driver, so
 * the focus always begins on the home's first tile. Screens inside the app are checked by their
 * class. Intents leaving the app are checked through Driver's external list, and the exit through
 * its exited flag.
 */
package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CS home of the custom builds. */
@RunWith(RobolectricTestRunner.class)
public class HomeCsTest {

	@Before
	public void chuangshi() {
		// Set before each test, so every Driver start in it launches the chuangshi build.
		System.setProperty("velnero.custom", "chuangshi");
	}

	@After
	public void reset() {
		System.clearProperty("velnero.custom");
	}

	private String text(Driver app, String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	@Test
	public void clockDateWeekdayAndWeather() {
		Driver app = new Driver().start().waitSeconds(1.5);
		// The home's clock follows the server time in seconds_prc, so the expected time and date
		// are formatted from it in the default time zone.
		Date shown = new Date(ValidateActivity.tv.seconds_prc);
		assertEquals(new SimpleDateFormat("HH:mm").format(shown), text(app, "time_text"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(shown), text(app, "day1_text"));
		assertTrue(text(app, "day2_text").length() > 0);
		// The weather appears later than the clock, so this waits up to 15 seconds of real time
		// for a city to show.
		app.until(() -> !text(app, "space_text").isEmpty(), 15);
		assertEquals("Harbin", text(app, "space_text"));
		assertEquals("-8~2", text(app, "temp1_text"));
	}

	@Test
	public void fourTilesWrapByKeys() {
		Driver app = new Driver().start();
		app.key("ENTER");
		// Checked by position in the stack, because more screens may already have opened above the
		// second one.
		assertEquals(VideoTypeActivity2.class, app.stack.get(1).get().getClass());
		app = new Driver().start();
		app.key("DPAD_DOWN").key("ENTER");
		assertEquals(VodActivity.class, app.top().getClass());
		assertEquals("vod4.php?type=0&id=0&mtype=0&year=0&area=0&page=0", app.top().getIntent().getStringExtra("epg_url"));
		app.key("BACK").key("DPAD_RIGHT").key("ENTER");
		assertEquals(VideoGeminiActivity2.class, app.top().getClass());
		app = new Driver().start();
		app.key("DPAD_UP").key("ENTER");
		// The up tile starts the Wi-Fi settings, an intent without a component, which Driver
		// records by its action.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, app.external.get(0));
		app.key("BACK");
		// BACK on the home ends the app with System.exit, which Driver turns into its exited flag.
		assertTrue(app.exited);
	}

	@Test
	public void optionsMenu() {
		Driver app = new Driver().start();
		// Menu items are clicked by their title, so the app's own strings are used as the targets.
		app.key("MENU").click(app.top().getString(R.string.setting));
		assertEquals(SetupActivity.class, app.top().getClass());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.update2));
		assertEquals(UpdateActivity.class, app.top().getClass());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.about));
		assertEquals(AboutActivity.class, app.top().getClass());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.net));
		assertEquals(Settings.ACTION_SETTINGS, app.external.get(0));
	}
}
