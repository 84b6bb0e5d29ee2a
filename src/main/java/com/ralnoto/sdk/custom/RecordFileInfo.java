/*
 * Holds one recording's ID, file name, start time of day kept as separate hour, minute and second,
 * and its length. It is Serializable, so it can travel through Java serialization.
 */
package com.ralnoto.sdk.custom;

import java.io.Serializable;

/**
 * One recording on a camera's SD card, as RECLIST lists it.
 */
public class RecordFileInfo implements Serializable {
	private int nFileID;
	private String strFileName;
	/**
	 * The start time is split into three ints and never combined into one value here.
	 */
	private int uStartHour, uStartMin, uStartSec;
	private int nFileTimeLen;

	public RecordFileInfo(int nFileID, String strFileName, int uStartHour, int uStartMin, int uStartSec, int nFileTimeLen) {
		this.nFileID = nFileID;
		this.strFileName = strFileName;
		this.uStartHour = uStartHour;
		this.uStartMin = uStartMin;
		this.uStartSec = uStartSec;
		this.nFileTimeLen = nFileTimeLen;
	}

	public int getnFileID() { return nFileID; }
	public String getStrFileName() { return strFileName; }
	public int getuStartHour() { return uStartHour; }
	public int getuStartMin() { return uStartMin; }
	public int getuStartSec() { return uStartSec; }
	public int getnFileTimeLen() { return nFileTimeLen; }
}
