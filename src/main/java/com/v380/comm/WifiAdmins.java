/*
 * Wraps the system WifiManager taken from the application context. startScan asks for a new scan,
 * and getWifiList returns the latest results the system holds, which may come from before that
 * scan.
 */
package com.v380.comm;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi scan.
 */
public class WifiAdmins {
	private WifiManager wifiManager;

	public WifiAdmins(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void startScan() {
		wifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		return wifiManager.getScanResults();
	}
}
