/*
 * Robolectric tests of app start: the portal data loaded into ValidateActivity.tv, the home
 * activity picked for the default and custom builds, and the screen left when the portal cannot be
 * reached. System properties changed by a test are put back after each test.
 */
package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnero.play.MGplayer;
import com.velnero.stub.Portal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start loads the portal's account and lists and opens the home screen of the build. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Captured per instance, so reset() can restore the value each test started with.
	 */
	private final String portal = System.getProperty("velnero.portal");

	@After
	public void reset() {
		System.clearProperty("velnero.custom");
		if (portal == null)
			System.clearProperty("velnero.portal");
		else
			System.setProperty("velnero.portal", portal);
	}

	@Test
	public void loadsThePortalAndOpensThePadHome() {
		Driver app = new Driver().start();
		// The pad home is the bottom of the activity stack.
		assertEquals(LauncherActivityPad.class, app.stack.get(0).get().getClass());
		assertTrue(ValidateActivity.tv.urlSize() > 0);
		assertTrue(ValidateActivity.tv.playbackSize() > 0);
		assertTrue(ValidateActivity.tv.typeSize() > 2);
		assertEquals(3, ValidateActivity.tv.live_panal);
		assertEquals(1280, MGplayer.screenWidth);
		assertEquals(ValidateActivity.screenHeight, MGplayer.screenHeight);
		// The account's leftdays value is copied into the myconfig123 preferences.
		assertEquals("30", app.top().getSharedPreferences("myconfig123", 0).getString("leftdays", null));
		assertTrue(ValidateActivity.tv.getCpuID().length() > 1);
	}

	@Test
	public void theCustomBuildsOpenTheCsHome() {
		// The suffixed name still selects the CS home.
		System.setProperty("velnero.custom", "chuangshi-v2");
		Driver app = new Driver().start();
		assertEquals(LauncherActivityCS.class, app.top().getClass());
	}

	@Test
	public void anUnreachablePortalIsSaidAndNothingOpens() {
		// The servers are started first, then the app is pointed at loopback port 9 instead.
		Portal.start();
		System.setProperty("velnero.portal", "http://127.0.0.1:9");
		// launch() is used here rather than start().
		Driver app = new Driver().launch().waitSeconds(2);
		assertEquals(ValidateActivity.class, app.top().getClass());
		assertFalse(app.top().isFinishing());
		// Only ValidateActivity is open, and it stays open showing portal_fail.
		assertEquals(1, app.stack.size());
		assertTrue(app.screen().contains(app.top().getString(R.string.portal_fail)));
	}
}
