/*
 * Parses a GETNET or SETNET answer into a result code, the mode, and the names and passwords of
 * the access point and the station network.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.tools.CameraLink;

/**
 * A camera's Wi-Fi mode (1001 access point, 1002 station) and the names and passwords of both.
 */
public class NetworkInformation {
	private int nResult, nMode;
	private String strApName, strApPassword, strWifiName, strWifiPassword;

	NetworkInformation(String[] f) {
		nResult = CameraLink.code(f);
		// At least six fields are needed; otherwise the mode stays 0 and the names and passwords
		// stay null.
		if (f.length >= 6) {
			nMode = CameraLink.toInt(f[1]);
			strApName = f[2];
			strApPassword = f[3];
			strWifiName = f[4];
			strWifiPassword = f[5];
		}
	}

	public int getnResult() { return nResult; }
	public int getnMode() { return nMode; }
	public String getStrApName() { return strApName; }
	public String getStrApPassword() { return strApPassword; }
	public String getStrWifiName() { return strWifiName; }
	public String getStrWifiPassword() { return strWifiPassword; }
}
