package com.ralnoto.sdk.media;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.tools.CameraLink;

/**
 * Preset positions of a pan-tilt camera (PTZX): go to, or save, a location.
 */
public class PTZXCotroller {

	public static int setPTZXPoint(LoginHandle handle, int nLocation, int nAction, int camId) {
		DeviceInfo info = new DeviceInfo(0, handle.getnDeviceID(), "", handle.getStrIP(), handle.getnPort(),
				handle.getStrUsername(), handle.getStrPassword(), "", handle.getStrDomain(), 0);
		return CameraLink.code(CameraLink.call(info, handle, "PTZX", nLocation, nAction, camId));
	}
}
