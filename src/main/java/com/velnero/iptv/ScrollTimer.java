package com.velnero.iptv;

import android.os.Handler;

import com.velnero.play.MGplayer;

/**
 * The real-time message the portal holds for this box (scroll.php, "time|times|text"), polled every
 * 5 s on a background thread. The players ask ScrollTimerNeedFlash whether it is new to them.
 */
public class ScrollTimer {
	private static final int POLL_MS = 5000;

	private Thread poller = null;
	private volatile String boxId = null;
	// time, times, text of the message held, or null when the portal holds none
	private volatile String[] message = null;

	/**
	 * The players poll ScrollTimerNeedFlash themselves, so nothing is sent to their handler.
	 */
	public void ScrollTimer_Set_Handler(Handler handler) {
	}

	/**
	 * Starts polling for box cpuId. One poller serves the app; a later call only changes the box.
	 */
	public synchronized void ScrollTimer_Start(String cpuId) {
		boxId = cpuId;
		if (poller != null)
			return;
		poller = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					poll();
					try {
						Thread.sleep(POLL_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		poller.setDaemon(true);
		poller.start();
	}

	// Nothing is asked while the portal address is unknown.
	private void poll() {
		if (MGplayer.epg == null || ValidateActivity.tv == null || boxId == null)
			return;
		String reply = ValidateActivity.tv.sendServerCmd(MGplayer.epg + "/scroll.php?id=" + boxId).trim();
		String[] parts = reply.split("\\|", 3);
		message = parts.length == 3 && parts[2].length() > 0 ? parts : null;
	}

	/**
	 * The message's text when its time differs from lastTime (the time of the text last shown),
	 * else null.
	 */
	public String ScrollTimerNeedFlash(String lastTime) {
		String[] m = message;
		if (m == null || m[0].equals(lastTime))
			return null;
		return m[2];
	}

	public String ScrollTimerTime() {
		String[] m = message;
		return m == null ? null : m[0];
	}

	/**
	 * How many times the message scrolls; 0 when the portal gave no number.
	 */
	public int ScrollTxtTime() {
		String[] m = message;
		try {
			return m == null ? 0 : Integer.parseInt(m[1].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
