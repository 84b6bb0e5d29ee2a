package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.tools.CameraLink;

/**
 * A camera's versions (GETVER) and its update to the newer one (UPDATE).
 */
public class DeviceVersionInfoAndUpdateEX {

	public static VersionInfoAndUpdateInfo getVersionInfo(DeviceInfo info, LoginHandle handle) {
		return new VersionInfoAndUpdateInfo(CameraLink.call(info, handle, "GETVER"));
	}

	public static VersionInfoAndUpdateInfo setVersionUpdate(DeviceInfo info, LoginHandle handle) {
		return new VersionInfoAndUpdateInfo(CameraLink.call(info, handle, "UPDATE"));
	}
}
