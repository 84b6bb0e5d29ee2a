package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.tools.CameraLink;

/**
 * Formats a camera's SD card (FORMATSD); the camera answers 1001 when it is done.
 */
public class DeviceSDCardFormatSettingEX {

	public static int setSDCardFormat(DeviceInfo info, LoginHandle handle) {
		return CameraLink.code(CameraLink.call(info, handle, "FORMATSD"));
	}
}
