package com.velnero.iptv;

/**
 * Turns a wow:// source into the HLS address of its streaming server.
 */
public class Wowplayer {
	/**
	 * "wow://host[:port]/app/stream" gives "http://host:1935/app/stream/playlist.m3u8" (a port in
	 * the source is dropped: the server's HLS port is 1935). Other sources come back unchanged.
	 */
	public String getWowplayer(String url) {
		if (url == null || !url.startsWith("wow://"))
			return url;
		String rest = url.substring("wow://".length());
		int slash = rest.indexOf('/');
		String host = slash < 0 ? rest : rest.substring(0, slash);
		String path = slash < 0 ? "" : rest.substring(slash);
		int colon = host.indexOf(':');
		if (colon >= 0)
			host = host.substring(0, colon);
		if (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		if (!path.endsWith("playlist.m3u8"))
			path = path + "/playlist.m3u8";
		return "http://" + host + ":1935" + path;
	}
}
