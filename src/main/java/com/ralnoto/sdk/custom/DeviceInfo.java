/*
 * Holds one camera's identity, address, login and live status in plain fields read and written
 * through getters and setters. The ten-argument constructor sets the fields that DatabaseManager
 * stores, in the same order as its columns. The other fields keep their Java defaults until set,
 * except nPort, which starts at 8800.
 */
package com.ralnoto.sdk.custom;

/**
 * A camera as the SDK knows it: its ID, where to reach it and how to log in.
 */
public class DeviceInfo {
	/**
	 * Row id in the SDK's table, which is separate from the camera's own device ID in nDevID.
	 */
	private int nID;
	private int nDevID;
	private String strName;
	private String strIP;
	/**
	 * Only objects made with the no-argument constructor keep 8800; the other constructor replaces
	 * it.
	 */
	private int nPort = 8800;
	private String strUsername;
	private String strPassword;
	private String strMac;
	private String strDomain;
	private int nSaveType;
	private String strMRServer;
	private int nMRPort;
	private boolean isAlarmOn;
	/**
	 * Online state, written with setnOnLineStat and timed by setlOnLineStatChaneTime.
	 */
	private int nOnLineStat;
	private long lOnLineStatChaneTime;
	private int nNewMsgCount;
	private long lLastMsgFreshTime;
	private long lLastMsgGetTime;

	/**
	 * Leaves every field at its default: nulls, zeros, false, and port 8800.
	 */
	public DeviceInfo() {
	}

	/**
	 * The parameter order matches the column order DatabaseManager.query reads, so both must
	 * change together; the status and message fields stay at their defaults.
	 */
	public DeviceInfo(int nID, int nDevID, String strName, String strIP, int nPort, String strUsername,
			String strPassword, String strMac, String strDomain, int nSaveType) {
		this.nID = nID;
		this.nDevID = nDevID;
		this.strName = strName;
		this.strIP = strIP;
		this.nPort = nPort;
		this.strUsername = strUsername;
		this.strPassword = strPassword;
		this.strMac = strMac;
		this.strDomain = strDomain;
		this.nSaveType = nSaveType;
	}

	public int getnID() { return nID; }
	public int getnDevID() { return nDevID; }
	public void setnDevID(int nDevID) { this.nDevID = nDevID; }
	public String getStrName() { return strName; }
	public void setStrName(String strName) { this.strName = strName; }
	public String getStrIP() { return strIP; }
	public void setStrIP(String strIP) { this.strIP = strIP; }
	public int getnPort() { return nPort; }
	public String getStrUsername() { return strUsername; }
	public void setStrUsername(String strUsername) { this.strUsername = strUsername; }
	public String getStrPassword() { return strPassword; }
	public void setStrPassword(String strPassword) { this.strPassword = strPassword; }
	public String getStrDomain() { return strDomain; }
	public void setStrDomain(String strDomain) { this.strDomain = strDomain; }
	public int getnSaveType() { return nSaveType; }
	public String getStrMRServer() { return strMRServer; }
	public int getnMRPort() { return nMRPort; }
	public boolean getIsAlarmOn() { return isAlarmOn; }
	public int getnOnLineStat() { return nOnLineStat; }
	public void setnOnLineStat(int nOnLineStat) { this.nOnLineStat = nOnLineStat; }
	public void setlOnLineStatChaneTime(long time) { this.lOnLineStatChaneTime = time; }
	public int getnNewMsgCount() { return nNewMsgCount; }
	public long getlLastMsgFreshTime() { return lLastMsgFreshTime; }
	public long getlLastMsgGetTime() { return lLastMsgGetTime; }
}
