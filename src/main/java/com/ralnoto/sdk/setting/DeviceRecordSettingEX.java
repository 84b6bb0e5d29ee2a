/*
 * Reads and sets a camera's recording options, and parses both answers as a RecordInfo.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.tools.CameraLink;

/**
 * A camera's recording settings (GETREC, SETREC; audio is sent as 1000 on, 1001 off).
 */
public class DeviceRecordSettingEX {

	public static RecordInfo getRecordSetting(DeviceInfo info, LoginHandle handle) {
		return new RecordInfo(CameraLink.call(info, handle, "GETREC"));
	}

	public static RecordInfo setRecordSetting(DeviceInfo info, boolean bAutoRecord, boolean bAlarmRecord, int nFullRecordOP,
			int nFrameSize, int nAudio, LoginHandle handle) {
		// The two record switches are sent as 1 or 0; the full-record option, frame size and audio
		// code are passed as given, so the caller supplies 1000 or 1001 for audio.
		return new RecordInfo(CameraLink.call(info, handle, "SETREC", bAutoRecord ? 1 : 0, bAlarmRecord ? 1 : 0,
				nFullRecordOP, nFrameSize, nAudio));
	}
}
