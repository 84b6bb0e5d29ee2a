package com.ralnoto.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnoto.sdk.custom.DeviceAsSearch;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.LanSearchReault;

import java.security.SecureRandom;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDK helpers: LAN search answers, the cloud (MR) server settings, the password cipher.
 */
public class Functions {
	/** The cloud server that reaches cameras outside the LAN; pano cameras use the pano server. */
	public static String _strCurrentMRServer = "cloud.device-ddns.example";
	public static String _strCurrentPanoMRServer = "cloud.device-ddns.example";
	/** The port of both cloud servers. */
	public static int _nCurrentPanoMRPort = 8800;

	/** Panoramic cameras are registered with IDs from this number on. */
	private static final int PANO_DEVICE_ID_BASE = 50000000;

	/** Binary search answer: cmd 1280, configID, port, count, IP (16 bytes), then count IDs. */
	private static final int OFFSET_CONFIG_ID = 4, OFFSET_PORT = 8, OFFSET_COUNT = 12, OFFSET_IP = 16, OFFSET_IDS = 32;

	/** Reads a little-endian int at the offset. */
	public static int BytesToInt(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
				| (data[offset + 3] & 0xff) << 24;
	}

	/** Parses the binary search answer whose layout the OFFSET constants give. */
	public static LanSearchReault parseResult(byte[] data) {
		int count = BytesToInt(data, OFFSET_COUNT);
		if (count < 0 || OFFSET_IDS + count * 4 > data.length) {
			return null;
		}
		int ipEnd = OFFSET_IP;
		while (ipEnd < OFFSET_IDS && data[ipEnd] != 0) {
			ipEnd++;
		}
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = BytesToInt(data, OFFSET_IDS + i * 4);
		}
		return new LanSearchReault(BytesToInt(data, OFFSET_CONFIG_ID), new String(data, OFFSET_IP, ipEnd - OFFSET_IP),
				BytesToInt(data, OFFSET_PORT), ids);
	}

	/**
	 * Parses a text search answer
	 * {@code NVDEVRESULT^100^mac^ip^mask^gateway^dns^name^type^tcpPort^version^reserved^deviceID}.
	 */
	public static DeviceAsSearch ParseDevice(String strData) {
		String[] f = new String[13];
		StringTokenizer st = new StringTokenizer(strData, "^");
		for (int i = 0; i < f.length && st.hasMoreTokens(); i++) {
			f[i] = st.nextToken();
		}
		if (f[12] == null) {
			return null;
		}
		try {
			int nDevID = Integer.parseInt(f[12].trim());
			int nPort = CameraLink.toInt(f[9]);
			return new DeviceAsSearch(0, nDevID, 0, "" + nDevID, f[3], nPort == 0 ? 8800 : nPort, "admin", "", f[2],
					nDevID + ".ddns.example", Defines.SERVER_SAVE_TYPE_SEARCH);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static boolean getIsPanoDevice(int nDeviceID) {
		return nDeviceID >= PANO_DEVICE_ID_BASE;
	}

	public static ConnectNetworkInfo getConnectNetworkInfo(Context context) {
		ConnectNetworkInfo info = new ConnectNetworkInfo();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
		if (active == null || !active.isConnected()) {
			info.setNetworkType(ConnectNetworkInfo.NETWORK_TYPE_NO_CONNECT);
		} else if (active.getType() == ConnectivityManager.TYPE_WIFI) {
			info.setNetworkType(ConnectNetworkInfo.NETWORK_TYPE_WIFI);
		} else {
			info.setNetworkType(ConnectNetworkInfo.NETWORK_TYPE_MOBILE);
		}
		return info;
	}

	/** A random string of letters and digits. */
	public static String getCharAndNumr(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** AES (ECB, PKCS5 padding) with the first 16 key bytes. */
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		byte[] k = new byte[16];
		System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
		return cipher.doFinal(data);
	}
}
