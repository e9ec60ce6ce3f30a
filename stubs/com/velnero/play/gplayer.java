package com.velnero.play;

/**
 * Stand-in for the native media plug-in (libgplayer) that MGplayer wraps: a plain Java class, no
 * JNI. It remembers the loaded stream and answers the local port the plug-in would serve it on,
 * and the stream's time window "start#now#end" in ten-second units (ms / 10000): the days the
 * server keeps (setting velnero.window, default seven) ending at the current time, now being the
 * requested seek (if > 0) or the end.
 */
public class gplayer {

	public static final int PORT = 8084;

	private String url = null;
	private int seek = 0;

	public void mediaplayerinit() {
	}

	public int mediaplayerreopen() {
		return 0;
	}

	public int percen() {
		return 100;
	}

	/** Loads url, to be played from seek (ten-second units, 0 = live end). Answers the local port, < 0 on failure. */
	public synchronized int mediaplayerload(String url, int flags, int mode, int seek) {
		if (url == null || url.trim().length() == 0) {
			this.url = null;
			return -1;
		}
		this.url = url;
		this.seek = seek;
		return PORT;
	}

	/** "start#now#end" for the loaded stream ("no") or the given url; "ERROR" with nothing loaded. */
	public synchronized String mediaplayerstatue(String which) {
		if (url == null)
			return "ERROR";
		long end = System.currentTimeMillis() / 10000;
		long now = seek > 0 && ("no".equals(which) || url.equals(which)) ? seek : end;
		return (end - Long.parseLong(System.getProperty("velnero.window", "7")) * 24 * 360) + "#" + now + "#" + end;
	}

	public synchronized void mediaplayerunload() {
		url = null;
		seek = 0;
	}

	public synchronized void mediaplayerexit() {
		url = null;
		seek = 0;
	}

	public String mediaplayerurl(String url, String key) {
		return url;
	}

	public int upnp(String ip, String inPort, String outPort, String protocol) {
		return 0;
	}
}
