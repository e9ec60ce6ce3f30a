package com.velnero.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the IPTV portal and the outside services the app talks to: a small HTTP server on
 * loopback (velnero.portal, default http://127.0.0.1:18080) answering from the data files in
 * stubs/portal/ (or velnero.stubdata): account, live and catch-up lists, types, guides, VOD
 * listings, icons, movies, the download offer, scroll texts, the weather service, the tvmao and
 * tvsou EPG sites and the recorded checks; a UDP listener taking the check messages (velnero.udp,
 * default 127.0.0.1:18082); and the local p2p service (velnero.p2pport, default 18081).
 */
public class Portal {

	static final String DATA_BASE = "http://127.0.0.1:18080";
	static final List<String> checks = Collections.synchronizedList(new ArrayList<String>());
	static final Map<String, String> previews = new ConcurrentHashMap<String, String>();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("portal " + base() + ", p2p 127.0.0.1:" + p2pPort() + ", udp " + String.join(":", udp()) + ", data " + dir());
		Thread.currentThread().join();
	}

	/** Starts the servers; a part whose port is already bound is left alone. Threads are daemons. */
	public static synchronized void start() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				bindAll();
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void bindAll() {
		URI u = URI.create(base());
		HttpServer web = server(u.getHost(), u.getPort() < 0 ? 80 : u.getPort(), new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex, false);
			}
		});
		if (web == null)
			return;
		server("127.0.0.1", p2pPort(), new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex, true);
			}
		});
		String[] hp = udp();
		try {
			final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(hp[0], Integer.parseInt(hp[1])));
			Thread t = new Thread(new Runnable() {
				public void run() {
					byte[] buf = new byte[4096];
					while (true) {
						try {
							DatagramPacket p = new DatagramPacket(buf, buf.length);
							socket.receive(p);
							checks.add("udp " + new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim());
						} catch (IOException e) {
							return;
						}
					}
				}
			}, "portal-udp");
			t.setDaemon(true);
			t.start();
		} catch (IOException e) {
			System.out.println("portal udp: " + e);
		}
	}

	static HttpServer server(String host, int port, HttpHandler handler) {
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 0);
			s.createContext("/", handler);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "portal-http");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			return s;
		} catch (BindException e) {
			return null;
		} catch (IOException e) {
			System.out.println("portal " + host + ":" + port + ": " + e);
			return null;
		}
	}

	static String base() {
		String b = System.getProperty("velnero.portal", DATA_BASE);
		return b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
	}

	static int p2pPort() {
		return Integer.parseInt(System.getProperty("velnero.p2pport", "18081").trim());
	}

	static String[] udp() {
		String v = System.getProperty("velnero.udp", "127.0.0.1:18082");
		int c = v.lastIndexOf(':');
		return new String[] { v.substring(0, c), v.substring(c + 1) };
	}

	static File dir() {
		File f = new File("stubs/portal");
		String alt = System.getProperty("velnero.stubdata");
		return f.isDirectory() || alt == null ? f : new File(alt);
	}

	/** The data file's lines, "#" comments and blank lines left out, the data address rewritten to base(). */
	static List<String> lines(String name) throws IOException {
		List<String> out = new ArrayList<String>();
		for (String l : Files.readAllLines(new File(dir(), name).toPath(), StandardCharsets.UTF_8))
			if (l.trim().length() > 0 && !l.startsWith("#"))
				out.add(l.replace(DATA_BASE, base()));
		return out;
	}

	static List<String[]> rows(String name) throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		for (String l : lines(name))
			out.add(l.split("\t", -1));
		return out;
	}

	static String join(List<String> lines) {
		StringBuilder sb = new StringBuilder();
		for (String l : lines)
			sb.append(l).append('\n');
		return sb.toString();
	}

	static Map<String, String> query(URI uri) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = uri.getRawQuery();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				String k = eq < 0 ? kv : kv.substring(0, eq);
				String v = eq < 0 ? "" : kv.substring(eq + 1);
				try {
					q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
				} catch (IllegalArgumentException | IOException e) {
					q.put(k, v);
				}
			}
		return q;
	}

	static void serve(HttpExchange ex, boolean p2p) throws IOException {
		try {
			Object body = p2p ? p2p(ex.getRequestURI()) : answer(ex.getRequestURI());
			String path = ex.getRequestURI().getPath();
			String type = body instanceof byte[] ? (path.endsWith(".png") ? "image/png" : "application/octet-stream")
					: body != null && (path.startsWith("/weather") || path.startsWith("/tvsou")) ? "application/json" : "text/plain; charset=utf-8";
			send(ex, body == null ? 404 : 200, body == null ? "not found" : body, type);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e), "text/plain");
		}
	}

	static void send(HttpExchange ex, int code, Object body, String type) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		OutputStream o = ex.getResponseBody();
		o.write(b);
		o.close();
	}

	/** The portal's answer to uri: a String, bytes, or null (404). */
	static Object answer(URI uri) throws IOException {
		String path = uri.getPath();
		Map<String, String> q = query(uri);
		String name = path.substring(path.lastIndexOf('/') + 1);
		switch (path) {
		case "/account.php": return account();
		case "/live.php": return join(lines("live.tsv"));
		case "/playback.php": return join(lines("playback.tsv"));
		case "/types.php": return join(lines("types.tsv"));
		case "/playback_types.php": return join(lines("playback_types.tsv"));
		case "/admin/previews_get.php": return previewsGet(q.get("urlid"), q.get("date"));
		case "/admin/previews_set.php":
			previews.put(q.get("urlid") + "|" + q.get("date"), q.containsKey("preview") ? q.get("preview") : "");
			return "ok";
		case "/vod4.php":
		case "/vod6.php": return vod(q);
		case "/admin/youku_get.php": return vodUrl("youku@" + q.get("url")) ? base() + "/movie/" + q.get("url") + ".mp4" : "";
		case "/scroll.php": return scroll(q.get("id"));
		case "/firewall.php":
			checks.add("http " + q.get("cmd"));
			return "ok";
		case "/sofs.php": return value("sofs", "2");
		case "/weather": return weather(q.get("city"));
		case "/checks": return join(new ArrayList<String>(checks));
		}
		if (!name.matches("[A-Za-z0-9_][A-Za-z0-9._-]*"))
			return null;
		if (path.equals("/images/livepic/" + name)) {
			File f = new File(dir(), "livepic/" + name);
			return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		}
		if (path.equals("/movie/" + name))
			return vodUrl("file://" + name) || vodUrl(base() + "/movie/" + name) || vodUrl("youku@" + name.replaceFirst("\\.mp4$", ""))
					? bytes(name, 32768) : null;
		if (path.equals("/download/" + name))
			return value("download_url", "").endsWith("/download/" + name) ? bytes(name, 8192) : null;
		if (path.equals("/live/" + name) && name.endsWith(".m3u8")) {
			if (!(join(lines("live.tsv")) + join(lines("playback.tsv"))).contains("/live/" + name))
				return null;
			long seq = System.currentTimeMillis() / 10000;
			String stem = name.substring(0, name.length() - 5), s = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n";
			for (int i = 0; i < 3; i++)
				s += "#EXTINF:10,\n" + stem + "-" + (seq + i) + ".ts\n";
			return s;
		}
		if (path.equals("/live/" + name) && name.endsWith(".ts"))
			return bytes(name, 16384);
		if (path.startsWith("/tvmao/") && path.equals("/tvmao/" + name)) {
			StringBuilder sb = new StringBuilder();
			for (String[] p : guide(channel(name, 8), name + "|w" + q.get("week")))
				sb.append(p[0]).append(' ').append(p[1]).append('\n');
			return sb.toString();
		}
		if (path.startsWith("/tvsou/") && path.equals("/tvsou/" + name)) {
			StringBuilder sb = new StringBuilder("[");
			for (String[] p : guide(channel(name, 8), name + "|" + q.get("date")))
				sb.append(sb.length() > 1 ? "," : "").append("{\"time\":\"").append(p[0]).append("\",\"title\":\"").append(json(p[1])).append("\"}");
			return sb.append("]").toString();
		}
		return null;
	}

	static String account() throws IOException {
		StringBuilder sb = new StringBuilder();
		String[] hp = udp();
		for (String l : lines("account.txt")) {
			if (l.startsWith("udpIP="))
				l = "udpIP=" + hp[0];
			else if (l.startsWith("udpPort="))
				l = "udpPort=" + hp[1];
			sb.append(l).append('\n');
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		sb.append("now_second=").append(f.format(now)).append('\n');
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sb.append("now_second_prc=").append(f.format(now)).append('\n').toString();
	}

	static String value(String key, String fallback) throws IOException {
		for (String l : lines("account.txt"))
			if (l.startsWith(key + "="))
				return l.substring(key.length() + 1).trim();
		return fallback;
	}

	/** The live or catch-up channel row whose column col (0 id, 8 introid) is key, or null. */
	static String[] channel(String key, int col) throws IOException {
		for (String file : new String[] { "live.tsv", "playback.tsv" })
			for (String[] r : rows(file))
				if (r.length > 8 && r[col].equals(key))
					return r;
		return null;
	}

	/** A day's guide for a channel: its titles laid out over the day, turned and shifted by seed. */
	static List<String[]> guide(String[] row, String seed) {
		List<String[]> out = new ArrayList<String[]>();
		if (row == null)
			return out;
		List<String> titles = new ArrayList<String>();
		for (String item : row[6].split("\\|"))
			if (item.indexOf('#') > 0)
				titles.add(item.substring(item.indexOf('#') + 1));
		int n = titles.size(), h = (row[0] + "|" + seed).hashCode() & 0x7fffffff;
		for (int i = 0; i < n; i++) {
			int m = i * 1440 / n + (h / n) % 6 * 5;
			out.add(new String[] { String.format("%02d:%02d", m / 60, m % 60), titles.get((i + h) % n) });
		}
		return out;
	}

	static String previewsGet(String id, String date) throws IOException {
		String s = previews.get(id + "|" + date);
		boolean num = id != null && id.matches("\\d{1,9}");
		if (s == null && num && Integer.parseInt(id) < 10000)
			s = previews.get((Integer.parseInt(id) + 10000) + "|" + date);
		if (s != null)
			return s;
		String[] row = id == null ? null : channel(id, 0);
		if (row == null && num && Integer.parseInt(id) > 10000)
			row = channel(String.valueOf(Integer.parseInt(id) - 10000), 0);
		StringBuilder sb = new StringBuilder();
		for (String[] p : guide(row, date))
			sb.append(sb.length() > 0 ? "|" : "").append(p[0]).append('#').append(p[1]);
		return sb.toString();
	}

	static String vod(Map<String, String> q) throws IOException {
		List<String[]> hits = new ArrayList<String[]>();
		String[] keys = { "type", "id", "mtype", "year", "area" };
		for (String[] r : rows("vod.tsv")) {
			boolean ok = r.length >= 8;
			for (int i = 0; ok && i < keys.length; i++) {
				String v = q.get(keys[i]);
				ok = v == null || v.length() == 0 || v.equals("0") || v.equals(r[3 + i]);
			}
			if (ok)
				hits.add(r);
		}
		int page = q.containsKey("page") && q.get("page").matches("\\d{1,6}") ? Integer.parseInt(q.get("page")) : 0;
		StringBuilder sb = new StringBuilder("pages=" + (hits.size() + 3) / 4 + "\n");
		for (int i = page * 4; i < hits.size() && i < page * 4 + 4; i++)
			sb.append(hits.get(i)[0]).append('\t').append(hits.get(i)[1]).append('\t').append(hits.get(i)[2]).append('\n');
		return sb.toString();
	}

	static boolean vodUrl(String url) throws IOException {
		for (String[] r : rows("vod.tsv"))
			if (r.length > 2 && r[2].equals(url))
				return true;
		return false;
	}

	static String scroll(String box) throws IOException {
		String all = "";
		for (String l : lines("scroll.txt")) {
			String[] f = l.split("\\|", 2);
			if (f.length == 2 && f[0].equals(box))
				return f[1];
			if (f.length == 2 && f[0].equals("*") && all.length() == 0)
				all = f[1];
		}
		return all;
	}

	static String weather(String city) throws IOException {
		List<String[]> rows = rows("weather.tsv");
		String[] w = rows.get(0);
		if (city != null && city.trim().length() > 0) {
			int h = city.trim().hashCode() & 0x7fffffff;
			w = new String[] { city.trim(), (h % 30 - 5) + "~" + (h % 30 + 3), rows.get(h % rows.size())[2] };
			for (String[] r : rows)
				if (r[0].equalsIgnoreCase(city.trim()))
					w = r;
		}
		return "{\"city\":\"" + json(w[0]) + "\",\"temp\":\"" + json(w[1]) + "\",\"weather\":\"" + json(w[2]) + "\"}";
	}

	static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	static byte[] bytes(String seed, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (seed.charAt(i % seed.length()) + i);
		return b;
	}

	/** The local p2p service: channel status for started channels (see gcustom), else the stream's bytes. */
	static Object p2p(URI uri) {
		Map<String, String> q = query(uri);
		if (!uri.getPath().equals("/cmd.xml"))
			return bytes(uri.getPath(), 65536);
		String id = q.containsKey("id") ? q.get("id") : "";
		// Absent property: no app in this JVM told us what runs, so every channel counts as started.
		String started = System.getProperty("velnero.p2p.started");
		boolean on = id.length() > 0 && (started == null || ("," + started + ",").contains("," + id + ","));
		if ("query_chan_p2p_info".equals(q.get("cmd")))
			return "<chan id=\"" + id + "\" flowbyte=\"" + (on ? 819200 : 0) + "\" />\n";
		if ("query_chan_data_info".equals(q.get("cmd")))
			return "<chan id=\"" + id + "\" byterate=\"" + (on ? 100000 : 0) + "\" file_size=\"" + (on ? 360000000 : 0) + "\" />\n";
		return "<error cmd=\"" + q.get("cmd") + "\" />\n";
	}
}
