package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.tools.CameraLink;

/**
 * A camera's application, kernel and hardware versions with their dates, and the name of a newer
 * version it can update to (empty when there is none).
 */
public class VersionInfoAndUpdateInfo {
	private int nResult;
	private String[] v = new String[7];

	VersionInfoAndUpdateInfo(String[] f) {
		nResult = CameraLink.code(f);
		for (int i = 0; i < v.length && i + 1 < f.length; i++) {
			v[i] = f[i + 1];
		}
	}

	public int getnResult() { return nResult; }
	public String getStrAPPVersion() { return v[0]; }
	public String getStrAPPVersionDate() { return v[1]; }
	public String getStrKelVersion() { return v[2]; }
	public String getStrKelVersionDate() { return v[3]; }
	public String getStrHWVersion() { return v[4]; }
	public String getStrHWVersionDate() { return v[5]; }
	public String getStrDeviceNewVersionName() { return v[6]; }
}
