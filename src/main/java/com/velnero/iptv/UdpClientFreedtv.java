package com.velnero.iptv;

/**
 * UdpClient whose default destination is the setting velnero.udp.freedtv (the DoDoTV checks).
 */
public class UdpClientFreedtv extends UdpClient {
	public UdpClientFreedtv(String cmd) {
		super(cmd);
	}

	@Override
	protected String destination() {
		return System.getProperty("velnero.udp.freedtv", "127.0.0.1:18082");
	}
}
