package com.ralnoto.sdk.setting;

/**
 * A Wi-Fi network the camera sees; flags 1 means it needs a password.
 */
public class WifiInfo {
	private String ssid, protectDesc;
	private int flags;

	WifiInfo(String ssid, String protectDesc, int flags) {
		this.ssid = ssid;
		this.protectDesc = protectDesc;
		this.flags = flags;
	}

	public String getSsid() { return ssid; }
	public String getProtectDesc() { return protectDesc; }
	public int getFlags() { return flags; }
}
