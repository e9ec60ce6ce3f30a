package com.velnero.play;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the native custom library (libgcustom) that MGplayer wraps: a plain Java class, no
 * JNI. Settings come from Java system properties (velnero.portal, velnero.custom, velnero.contact,
 * velnero.p2pport, velnero.mac). Text handed in comes back unchanged: nothing is decoded.
 * The p2p channels started through s0/s1 are kept in a static set, mirrored into the system
 * property velnero.p2p.started (comma-separated) so the p2p service stand-in can answer for them
 * whichever class loader it runs in.
 */
public class gcustom {

	public static final Set<String> started = Collections.synchronizedSet(new LinkedHashSet<String>());

	/** The favourites screen's focus row: 0 title, 1 list. */
	private static int collectRow = 0;

	static {
		mirror();
	}

	public void qu() {
	}

	public String gu() {
		return "";
	}

	public void gl() {
	}

	public String urlGet(int index) {
		return "";
	}

	public void cu() {
		collectRow = 0;
	}

	public void cd() {
		collectRow = 1;
	}

	public int ci() {
		return collectRow;
	}

	public void cc() {
		collectRow = 0;
	}

	public void t() {
	}

	public int gnb0() {
		return 0;
	}

	public int gnb1() {
		return 0;
	}

	public int gnb2() {
		return 0;
	}

	public String glocal() {
		return "";
	}

	public String epg() {
		return System.getProperty("velnero.portal", "http://127.0.0.1:18080");
	}

	public String j1(String j) {
		return j;
	}

	public String j2(String j) {
		return j;
	}

	public String ju(String j) {
		return j;
	}

	public String key(String value) {
		return value;
	}

	public String stringfromjni(String j) {
		return "";
	}

	public void sstringfromjni() {
	}

	public String getg() {
		return "0";
	}

	/** Starts p2p channel a (host b, user c). */
	public String s0(String a, String b, String c, int d) {
		return start(a);
	}

	/** Starts p2p channel a (host b) with password c (user e). */
	public String s1(String a, String b, String c, String e, int d) {
		return start(a);
	}

	public String s2(String a) {
		return "";
	}

	/** Stops p2p channel a. */
	public void s4(String a) {
		started.remove(a);
		mirror();
	}

	/** Stops every p2p channel. */
	public void s5() {
		started.clear();
		mirror();
	}

	private String start(String name) {
		if (name == null || name.length() == 0)
			return "-1";
		started.add(name);
		mirror();
		return "0";
	}

	private static void mirror() {
		synchronized (started) {
			StringBuilder sb = new StringBuilder();
			for (String s : started)
				sb.append(sb.length() > 0 ? "," : "").append(s);
			System.setProperty("velnero.p2p.started", sb.toString());
		}
	}

	public String u() {
		return System.getProperty("velnero.contact", "contact: 127.0.0.1");
	}

	public String custom() {
		return System.getProperty("velnero.custom", "default");
	}

	/** Folders the p2p library would leave behind: paths that do not exist, so nothing is deleted. */
	public String ff0() {
		return forcetv("0");
	}

	public String ff1() {
		return forcetv("1");
	}

	public String ff2() {
		return forcetv("2");
	}

	private String forcetv(String n) {
		return new File(System.getProperty("java.io.tmpdir"), "velnero-forcetv-absent/" + n).getPath();
	}

	public String getinfo2index(String ccc, String num) {
		return "";
	}

	public String string3() {
		return "";
	}

	public int port() {
		try {
			return Integer.parseInt(System.getProperty("velnero.p2pport", "18081").trim());
		} catch (NumberFormatException e) {
			return 18081;
		}
	}

	public int trytimes() {
		return 0;
	}

	public int hlsplugin() {
		return 0;
	}

	/** The MAC: velnero.mac, else the first non-loopback interface's address as aa:bb:.., else "". */
	public String gm() {
		String mac = System.getProperty("velnero.mac");
		if (mac != null)
			return mac;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] hw = ni.isLoopback() ? null : ni.getHardwareAddress();
				if (hw == null || hw.length == 0)
					continue;
				StringBuilder sb = new StringBuilder();
				for (byte b : hw)
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
