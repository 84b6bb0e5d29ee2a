/*
 * Reads and sets a camera's clock and time zone, and both calls parse the answer as a
 * DateTimeInfo.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.tools.CameraLink;

/**
 * A camera's clock and time zone (GETTIME, SETTIME).
 */
public class DeviceDateTimeSettingEX {

	public static DateTimeInfo getDateTime(DeviceInfo info, LoginHandle handle) {
		return new DateTimeInfo(CameraLink.call(info, handle, "GETTIME"));
	}

	public static DateTimeInfo setDateTime(DeviceInfo info, String strTime, int nTimeType, boolean bZoneEnable, int nZone,
			LoginHandle handle) {
		// The zone switch is sent as 1 or 0; the answer has the same layout as GETTIME.
		return new DateTimeInfo(CameraLink.call(info, handle, "SETTIME", strTime, nTimeType, bZoneEnable ? 1 : 0, nZone));
	}
}
