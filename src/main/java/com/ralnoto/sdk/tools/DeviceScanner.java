package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.custom.DeviceInfo;

import java.util.ArrayList;

/**
 * One LAN search at a time over DeviceLanUDPScanner: it searches for a second, then stops, which
 * lets go of the search's sockets, so that the next search can bind them again.
 */
public class DeviceScanner {
	private static final Object lock = new Object();
	private static final int SEARCH_MILLIS = 1000;

	public static ArrayList<DeviceInfo> getDeviceListFromLan() {
		synchronized (lock) {
			DeviceLanUDPScanner.startSearchingDevices();
			sleep(SEARCH_MILLIS);
			ArrayList<DeviceInfo> list = DeviceLanUDPScanner.getDevicesList();
			DeviceLanUDPScanner.stopSearchingDevices();
			return list;
		}
	}

	/** Ends the caller's own search: it waits for the lock, so a search that another thread runs ends first. */
	public static void reset() {
		synchronized (lock) {
			DeviceLanUDPScanner.reset();
		}
	}

	private static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
