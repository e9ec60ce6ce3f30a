/*
 * Drives the favourites and reservation screens reached from the two players' menu grids, and
 * checks what they show, their dialogs and toasts, and what they store. The catchup helper starts
 * the chuangshi build and steps from its home into the catch-up player. The live test uses the
 * default build and checks the favourite both on screen and in ValidateActivity.collecter through
 * stored. The reservation test writes a reservation into shared preferences before opening its
 * screen. reset clears the build property after each test.
 */
package com.velnero.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The favourites and reservation screens of the two players' menu grids. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@After
	public void reset() {
		// Keeps the chuangshi build set by catchup from carrying into the default-build test.
		System.clearProperty("velnero.custom");
	}

	/** The catch-up player from the CS home, the download prompt left. */
	private Driver catchup() {
		System.setProperty("velnero.custom", "chuangshi");
		Driver app = new Driver().start();
		// Two presses of right and then ENTER on the CS home open the catch-up player; BACK then
		// closes the download prompt it shows.
		app.key("DPAD_RIGHT").key("DPAD_RIGHT").key("ENTER").key("BACK");
		assertEquals(VideoGeminiActivity2.class, app.top().getClass());
		return app;
	}

	/** The title button's highlight: textview_background2 while it has the focus. */
	private static int title(Driver app) {
		// getCreatedFromResId gives the drawable resource the background was loaded from, so the
		// two R.drawable ids tell whether the title has the highlight.
		return shadowOf(app.view("collect_title").getBackground()).getCreatedFromResId();
	}

	@Test
	public void catchupFavouritesAddKeysAndDelete() {
		Driver app = catchup();
		// Driver shows the options menu for MENU only when the activity doesn't take the key
		// itself, so here the player's own grid opens, and its row 0 leads to the favourites.
		app.key("MENU").click("gridview#0");
		assertEquals(CollectPlaybackActivity.class, app.top().getClass());
		assertEquals(R.drawable.textview_background2, title(app));
		app.click("collect_title");
		assertTrue(app.screen().endsWith("| 011 | Replay One"));
		// A second add of the same channel gives the collect_text2 toast.
		app.click("collect_title");
		assertEquals(app.top().getString(R.string.collect_text2), ShadowToast.getTextOfLatestToast());
		app.key("DPAD_DOWN");
		assertEquals(R.drawable.textview_background, title(app));
		assertTrue(app.view("collect_listView").isFocusable());
		// Clears the recorded toasts so that the count below reflects only what ENTER on the list
		// does.
		ShadowToast.reset();
		app.key("ENTER");
		assertEquals(0, ShadowToast.shownToastCount());
		app.key("DPAD_UP");
		assertEquals(R.drawable.textview_background2, title(app));
		app.click("collect_listView#0");
		assertTrue(app.screen().contains(app.top().getString(R.string.collect_text1)));
		// button2 is the dialog's negative button, so the row must stay; button1 then confirms the
		// delete.
		app.click("button2");
		assertTrue(app.screen().endsWith("| 011 | Replay One"));
		app.click("collect_listView#0").click("button1");
		assertFalse(app.screen().contains("011"));
	}

	@Test
	public void liveFavouritesKeptInTheSharedStore() {
		Driver app = new Driver().start().key("BACK").click("live").waitSeconds(1);
		assertEquals(VideoTypeActivity2.class, app.top().getClass());
		app.key("MENU").click("gridview#0");
		assertEquals(CollectActivity.class, app.top().getClass());
		app.click("collect_title");
		assertTrue(app.screen().endsWith("| 001 | CCTV-1"));
		app.click("collect_title");
		assertEquals(app.top().getString(R.string.collect_text2), ShadowToast.getTextOfLatestToast());
		// Reads the database directly, so the add must have reached the shared store and not just
		// the list.
		assertEquals("001", stored());
		app.click("collect_listView#0").click("button1");
		assertFalse(app.screen().contains("CCTV-1"));
		// null because the cursor has no first row once the only favourite is deleted.
		assertEquals(null, stored());
	}

	/** The first channel in ValidateActivity.collecter, the live player's favourites. */
	private static String stored() {
		// The store is opened before the fetch, and it is closed only after the cursor has been
		// read and closed.
		ValidateActivity.collecter.open();
		Cursor cursor = ValidateActivity.collecter.fetchAllData();
		String channel = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("channel")) : null;
		cursor.close();
		ValidateActivity.collecter.close();
		return channel;
	}

	@Test
	public void reservationsShownAndRemovedAfterAsking() {
		Driver app = catchup();
		// The key is the reservation time and the value the channel number; commit writes it at
		// once, before the screen opens and reads it.
		app.top().getSharedPreferences("reservation", 0).edit().putString("2030-01-01 20:00", "11").commit();
		app.key("MENU").click("gridview#2");
		assertEquals(ReservationActivity.class, app.top().getClass());
		// The row joins channel number 11 with its name, Replay One.
		assertTrue(app.screen().endsWith("| 2030-01-01 20:00 | 11  Replay One"));
		app.click("reservation_listView#0");
		assertTrue(app.screen().contains(app.top().getString(R.string.reservation_delete)));
		app.click("button2");
		assertTrue(app.screen().endsWith("| 2030-01-01 20:00 | 11  Replay One"));
		app.click("reservation_listView#0").click("button1");
		// With the only reservation removed, the list shows reservation_none, and the preferences
		// are left empty.
		assertTrue(app.screen().endsWith("| " + app.top().getString(R.string.reservation_none)));
		assertTrue(app.top().getSharedPreferences("reservation", 0).getAll().isEmpty());
	}
}
