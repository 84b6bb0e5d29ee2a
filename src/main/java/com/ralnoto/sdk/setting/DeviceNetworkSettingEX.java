/*
 * Sends network commands through CameraLink and turns the answers into settings objects. GETIP
 * fills an IPConfigInfo through its setters, and the Wi-Fi mode answers become NetworkInformation.
 * The network list is parsed here, one entry per answer field after the code.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.tools.CameraLink;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's address (GETIP, SETIP), Wi-Fi mode (GETNET, SETNET) and the networks it sees (WIFILIST).
 */
public class DeviceNetworkSettingEX {

	public static IPConfigInfo getIPConfig(DeviceInfo info, LoginHandle handle) {
		String[] f = CameraLink.call(info, handle, "GETIP");
		IPConfigInfo ip = new IPConfigInfo(CameraLink.code(f));
		// Fields 1 to 6 are read only when all are present; a shorter answer returns just the code
		// with null addresses.
		if (f.length >= 7) {
			ip.setDisableDHCP(CameraLink.toBool(f[1]));
			ip.setStrIP(f[2]);
			ip.setStrMask(f[3]);
			ip.setStrGateway(f[4]);
			ip.setStrDNS1(f[5]);
			ip.setStrDNS2(f[6]);
		}
		return ip;
	}

	public static int setIPConfig(DeviceInfo info, IPConfigInfo ip, LoginHandle handle) {
		// The DHCP flag goes out as 1 when DHCP is disabled, followed by the address, mask,
		// gateway and two DNS servers.
		return CameraLink.code(CameraLink.call(info, handle, "SETIP", ip.isDisableDHCP() ? 1 : 0, ip.getStrIP(),
				ip.getStrMask(), ip.getStrGateway(), ip.getStrDNS1(), ip.getStrDNS2()));
	}

	public static NetworkInformation getNetword(DeviceInfo info, LoginHandle handle) {
		return new NetworkInformation(CameraLink.call(info, handle, "GETNET"));
	}

	public static NetworkInformation setNetword(DeviceInfo info, int nMode, String strName, String strPassword, LoginHandle handle) {
		return new NetworkInformation(CameraLink.call(info, handle, "SETNET", nMode, strName, strPassword));
	}

	/** The networks the camera sees; null when it can't be asked. */
	public static List<WifiInfo> getNetwordWifiList(DeviceInfo info, boolean bRefresh, LoginHandle handle) {
		String[] f = CameraLink.call(info, handle, "WIFILIST");
		// Any code but 256 gives null rather than an empty list, so callers can tell a failed call
		// from no networks.
		if (CameraLink.code(f) != 256) {
			return null;
		}
		List<WifiInfo> list = new ArrayList<WifiInfo>();
		for (int i = 1; i < f.length; i++) {
			// The -1 limit keeps empty parts, so "Home||3" yields "Home", an empty string and 3;
			// entries with fewer than three parts are skipped.
			String[] parts = f[i].split("\\|", -1);
			if (parts.length >= 3) {
				list.add(new WifiInfo(parts[0], parts[1], CameraLink.toInt(parts[2])));
			}
		}
		return list;
	}
}
