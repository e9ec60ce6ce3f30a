package com.velnero.iptv;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends one text message as a UDP packet (the custom builds' checks). The default destination is
 * the setting velnero.udp ("host:port"). Network errors are logged, never thrown.
 */
public class UdpClient {
	private static final String TAG = "UdpClient";

	private final String cmd;

	public UdpClient(String cmd) {
		this.cmd = cmd;
	}

	protected String destination() {
		return System.getProperty("velnero.udp", "127.0.0.1:18082");
	}

	public void send() {
		String dest = destination();
		int colon = dest.lastIndexOf(':');
		try {
			send(dest.substring(0, colon), Integer.parseInt(dest.substring(colon + 1).trim()));
		} catch (RuntimeException e) {
			Log.e(TAG, "bad destination " + dest, e);
		}
	}

	/**
	 * The packet goes out from a short thread (no network on the main thread); this waits for it
	 * at most a second, so it has normally left when send returns.
	 */
	public void send(final String host, final int port) {
		if (host == null || cmd == null) {
			Log.e(TAG, "nothing to send or no host");
			return;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {
					byte[] data = cmd.getBytes("UTF-8");
					socket = new DatagramSocket();
					socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
				} catch (Exception e) {
					Log.e(TAG, "send to " + host + ":" + port + " failed", e);
				} finally {
					if (socket != null)
						socket.close();
				}
			}
		});
		thread.start();
		try {
			thread.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
