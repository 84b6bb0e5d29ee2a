/*
 * Parses a GETTIME or SETTIME answer into a result code, the time string, the time type, the zone
 * switch and the zone index.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.tools.CameraLink;

/**
 * A camera's time (yyyy-MM-dd HH:mm:ss) and time zone (hours from GMT, -12 to 12).
 */
public class DateTimeInfo {
	private int nResult, nTimeType, nTimeZoneIndex;
	private String strTime;
	private boolean timeZoneEnable;

	DateTimeInfo(String[] f) {
		nResult = CameraLink.code(f);
		// Answers with fewer than five fields keep only the result code; the time stays null and
		// the other values stay 0 or false.
		if (f.length >= 5) {
			strTime = f[1];
			nTimeType = CameraLink.toInt(f[2]);
			timeZoneEnable = CameraLink.toBool(f[3]);
			nTimeZoneIndex = CameraLink.toInt(f[4]);
		}
	}

	public int getnResult() { return nResult; }
	public String getStrTime() { return strTime; }
	public int getnTimeType() { return nTimeType; }
	public boolean isTimeZoneEnable() { return timeZoneEnable; }
	public int getnTimeZoneIndex() { return nTimeZoneIndex; }
}
