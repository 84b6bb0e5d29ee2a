/*
 * Keeps one camera answer as SD card and recording settings: the constructor reads the code and
 * eight values from the answer's fields, and the getters only hand them back.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.tools.CameraLink;

/**
 * A camera's SD card (sizes in MB, record status -11 = no card) and recording settings.
 */
public class RecordInfo {
	private int nResult, nDiskSize, nDiskRemainSize, nFrameSize, nRecordStat, nFullRecordOP;
	private boolean bAutoRecord, bAlarmRecord, audioEnable;

	/**
	 * The fields come code first, as CameraLink.request returns them. An answer shorter than nine
	 * fields keeps only the code, so every other getter gives 0 or false; for example, the connect
	 * failure ["-257"] gives nResult -257 and nDiskSize 0.
	 */
	RecordInfo(String[] f) {
		nResult = CameraLink.code(f);
		if (f.length >= 9) {
			nDiskSize = CameraLink.toInt(f[1]);
			nDiskRemainSize = CameraLink.toInt(f[2]);
			// toBool is true only for exactly "1", so "0", " 1" or "true" all give false.
			bAutoRecord = CameraLink.toBool(f[3]);
			bAlarmRecord = CameraLink.toBool(f[4]);
			audioEnable = CameraLink.toBool(f[5]);
			nFrameSize = CameraLink.toInt(f[6]);
			nRecordStat = CameraLink.toInt(f[7]);
			nFullRecordOP = CameraLink.toInt(f[8]);
		}
	}

	public int getnResult() { return nResult; }
	public int getnDiskSize() { return nDiskSize; }
	public int getnDiskRemainSize() { return nDiskRemainSize; }
	public boolean isbAutoRecord() { return bAutoRecord; }
	public boolean isbAlarmRecord() { return bAlarmRecord; }
	public boolean isAudioEnable() { return audioEnable; }
	public int getnFrameSize() { return nFrameSize; }
	public int getnRecordStat() { return nRecordStat; }
	public int getnFullRecordOP() { return nFullRecordOP; }
}
