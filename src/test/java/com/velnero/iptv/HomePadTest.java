/*
 * Robolectric tests drive the pad home screen through Driver: home() starts the app, confirms that
 * the download prompt comes first, and backs out to LauncherActivityPad. Each test then acts on
 * the home by key, click or timed waiting. Values carried between starts live in the myconfig123
 * and data shared preferences, so a second Driver start within a test sees what the first one
 * wrote.
 */
package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pad home's clock, weather, banner, tiles, options menu and download prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomePadTest {

	/** Starts the app and leaves the download prompt, so that the home is on top. */
	private Driver home() {
		// The first start always lands on DownloadActivity. Tests that need the prompt itself
		// start their own Driver instead of calling home().
		Driver app = new Driver().start();
		assertEquals(DownloadActivity.class, app.top().getClass());
		app.key("BACK");
		assertEquals(LauncherActivityPad.class, app.top().getClass());
		return app;
	}

	private String text(Driver app, String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	@Test
	public void clockLineWithTheDaysLeft() {
		Driver app = home().waitSeconds(1.5);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The clock line holds today's date, one non-space token, the time as HH:mm, and four
		// spaces before the days-left text. The line itself is passed as the failure message.
		assertTrue(text(app, "time"), text(app, "time").matches(day + " \\| \\S+ \\| \\d\\d:\\d\\d    Days left:30 days"));
		// A leftdays value of -1 in myconfig123 replaces the days-left part. The full-minute wait
		// lets the clock's next update read the new value.
		app.top().getSharedPreferences("myconfig123", 0).edit().putString("leftdays", "-1").commit();
		app.waitSeconds(60);
		assertTrue(text(app, "time").endsWith(app.top().getString(R.string.player7_text) + ":"
				+ app.top().getString(R.string.player30_text)));
		// Recreated, as on rotation: the destroyed home's clock stops, the new one runs.
		TextView old = (TextView) app.view("time");
		app.stack.get(app.stack.size() - 1).recreate();
		// The old view is blanked so that any later write from the destroyed home would show up at
		// the check below.
		old.setText("");
		app.waitSeconds(61);
		assertEquals("", old.getText().toString());
		assertTrue(text(app, "time").startsWith(day));
	}

	@Test
	public void weatherLineFromTheWeatherService() {
		Driver app = home();
		// The weather text stays empty until the weather reply arrives, so the test waits on it,
		// bounded by 15, before comparing.
		app.until(() -> !((TextView) app.view("weather")).getText().toString().isEmpty(), 15);
		assertEquals("Harbin | -8~2 | Sunny", text(app, "weather"));
	}

	@Test
	public void bannerScrollsThePortalText() {
		Driver app = home();
		ScrollTextView banner = (ScrollTextView) app.view("scrolltext");
		assertEquals(ValidateActivity.tv.scrollText, banner.getText().toString());
		assertTrue(banner.isShown());
	}

	@Test
	public void tilesByTouchHighlightForASecondThenOpen() {
		Driver app = home();
		app.click("live");
		// A touch first colours the tile's label orange and leaves the home on top. The new screen
		// opens only after the one-second wait.
		assertEquals(0xFFF48E09, ((ColorDrawable) app.view("live_text").getBackground()).getColor());
		assertEquals(LauncherActivityPad.class, app.top().getClass());
		app.waitSeconds(1);
		assertEquals(VideoTypeActivity2.class, app.top().getClass());
		app.key("BACK").key("BACK");
		// The two BACKs end the app. This second start comes after the prompt was seen, so it is
		// on the home at once.
		Driver again = new Driver().start();
		again.click("vod").waitSeconds(1);
		Intent vod = again.top().getIntent();
		assertEquals(VodActivity.class, again.top().getClass());
		assertEquals("vod6.php?type=0&id=0&mtype=0&year=0&area=0&page=0", vod.getStringExtra("epg_url"));
	}

	@Test
	public void tilesByKeysWrapAndEnterOpens() {
		Driver app = home();
		app.key("ENTER");
		assertEquals(LauncherActivityPad.class, app.top().getClass());
		// From the starting focus, two LEFTs reach the apps tile. One RIGHT from there reaches
		// settings, which opens the system screen recorded in external. One more RIGHT reaches the
		// live tile.
		app.key("DPAD_LEFT").key("DPAD_LEFT").key("ENTER").waitSeconds(1);
		assertEquals(AppsActivity.class, app.top().getClass());
		app.key("BACK");
		app.key("DPAD_RIGHT").key("ENTER").waitSeconds(1);
		assertEquals(Settings.ACTION_SETTINGS, app.external.get(0));
		app.key("DPAD_RIGHT").key("ENTER").waitSeconds(1);
		assertEquals(VideoTypeActivity2.class, app.top().getClass());
	}

	@Test
	public void backEndsTheApp() {
		Driver app = home();
		app.key("BACK");
		assertTrue(app.exited);
	}

	@Test
	public void optionsMenuAndThePanelChoice() {
		Driver app = home();
		app.key("MENU").click(app.top().getString(R.string.setting));
		assertEquals(SetupActivity.class, app.top().getClass());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.net));
		assertEquals(Settings.ACTION_SETTINGS, app.external.get(0));
		app.key("MENU").click(app.top().getString(R.string.update2));
		assertEquals(UpdateActivity.class, app.top().getClass());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.about));
		assertEquals(AboutActivity.class, app.top().getClass());
		app.key("BACK").key("MENU").click(app.top().getString(R.string.panel_text0));
		assertTrue(app.dialog() != null);
		// Choosing RadioDecode3 stores panel 3 and closes the dialog. The live tile still opens
		// the player afterwards.
		app.click("RadioDecode3");
		assertEquals(3, app.top().getSharedPreferences("myconfig123", 0).getInt("panel", 0));
		assertEquals(null, app.dialog());
		app.click("live").waitSeconds(1);
		assertEquals(VideoTypeActivity2.class, app.top().getClass());
	}

	@Test
	public void downloadPromptOnlyUntilSeen() {
		Driver app = new Driver().start();
		assertEquals(DownloadActivity.class, app.top().getClass());
		// The first start stores the portal's download_date under downloaddate, which is why the
		// second start at the end goes straight to the home.
		assertEquals(ValidateActivity.tv.download_date,
				app.top().getSharedPreferences("data", 0).getString("downloaddate", null));
		assertTrue(app.screen().contains(ValidateActivity.tv.download_tip));
		Driver again = new Driver().start();
		assertEquals(LauncherActivityPad.class, again.top().getClass());
	}
}
