package com.ralnoto.sdk.smartlink;

import com.ralnoto.sdk.tools.DeviceLanUDPScanner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Smart link: tells cameras that are not set up yet which Wi-Fi network to join, by sending
 * {@code NVSMARTLINK^ssid^password} to the LAN search target every 200 ms until stopped.
 */
public class SmarkLinkTool {
	private static volatile int nRunID = 0;

	public static void StartSmartConnection(int nType, final String strSSID, final String strPassword) {
		final int id = ++nRunID;
		new Thread() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					socket.setBroadcast(true);
					byte[] data = ("NVSMARTLINK^" + strSSID + "^" + strPassword).getBytes(StandardCharsets.UTF_8);
					DatagramPacket packet = new DatagramPacket(data, data.length,
							InetAddress.getByName(DeviceLanUDPScanner.strSearchTarget), DeviceLanUDPScanner.nSearchTargetPort);
					while (id == nRunID) {
						socket.send(packet);
						Thread.sleep(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}.start();
	}

	public static void StopSmartConnection() {
		nRunID++;
	}
}
