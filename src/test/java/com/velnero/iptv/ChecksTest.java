package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks that the custom builds send, and the server clocks. */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {

	@After
	public void reset() {
		// System properties are JVM-wide, so without this one test's build would carry into the
		// next test run in the same JVM.
		System.clearProperty("velnero.custom");
	}

	/**
	 * Starts the build and tells whether the portal recorded, within three seconds, a check of
	 * this box of the given form (ID stands for the box ID, MAC for its MAC).
	 */
	private boolean sends(String custom, String check) throws Exception {
		// Set before Driver starts the app, so the build is in force from launch.
		System.setProperty("velnero.custom", custom);
		Driver app = new Driver().start();
		// replace is literal, so the box's real ID and MAC go into the regex as they are, while
		// the rest of the check string stays regex, with its | and $ escaped.
		String pattern = check.replace("ID", ValidateActivity.tv.getCpuID()).replace("MAC", ValidateActivity.tv.GetMac());
		// Polls for up to three seconds of real time; each round waits half a second, which is ten
		// 50 ms looper steps in Driver, then reads the whole record again.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			app.waitSeconds(0.5);
			for (String line : Driver.portal("/checks").split("\n"))
				if (line.matches(pattern))
					return true;
		}
		// Reached only if no line matched in the whole window, which is the result the default
		// build is expected to give.
		return false;
	}

	@Test
	public void chuangshiBuildsSendTheirCheckByUdp() throws Exception {
		// The two builds' checks differ only in the two numbers at the end of the line.
		assertTrue(sends("chuangshi", "udp \\|MAC\\|ID\\$MAC\\$[0-9gemini]+\\$1\\|1\\|"));
		assertTrue(sends("chuangshi-v2", "udp \\|MAC\\|ID\\$MAC\\$[0-9gemini]+\\$2\\|2\\|"));
	}

	/** The portal's status is 2: the check goes again every ten minutes. */
	@Test
	public void chuangshiRepeatsItsCheckWhenTheStatusSaysSo() throws Exception {
		System.setProperty("velnero.custom", "chuangshi");
		Driver app = new Driver().start().waitSeconds(2);
		// Counts the lines recorded so far; split on an empty answer still gives a length of 1.
		int sent = Driver.portal("/checks").split("\n").length;
		// idleFor runs the tasks due on the main looper over ten simulated minutes without waiting
		// that long, and the half second after it lets the send be recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		app.waitSeconds(0.5);
		// Only an increase is required, so one new check or several both pass.
		assertTrue(Driver.portal("/checks").split("\n").length > sent);
	}

	@Test
	public void dodotvSendsItsCheckByUdp() throws Exception {
		assertTrue(sends("DoDoTVV2", "udp \\|MAC\\|ID\\$MAC\\$[0-9gemini]+\\$11\\|11\\|"));
	}

	@Test
	public void chaoyangSendsItsCheckToTheFirewall() throws Exception {
		assertTrue(sends("chaoyang", "http ID\\$MAC\\$[0-9gemini]+"));
	}

	@Test
	public void jufengSendsItsCheckToTheAccountsUdpAddress() throws Exception {
		assertTrue(sends("jufengv2", "udp MAC\\|ID\\|[0-9gemini]+"));
	}

	@Test
	public void otherBuildsSendNoCheckAndKeepTheServerClocks() throws Exception {
		// This pattern matches any line that holds this box's ID anywhere, so no check form at all
		// may appear.
		assertFalse(sends("default", ".*ID.*"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(ValidateActivity.tv.now_second, format.format(new Date(ValidateActivity.tv.seconds)));
		assertEquals(ValidateActivity.tv.now_second_prc, format.format(new Date(ValidateActivity.tv.seconds_prc)));
	}
}
