package com.ralnoto.sdk.objects;

/**
 * A binary LAN search answer (see Functions.parseResult): where the device is and the IDs of the
 * cameras behind it.
 */
public class LanSearchReault {
	private int nConfigID;
	private String strIP;
	private int nPort;
	private int[] subDeviceIDs;

	public LanSearchReault(int nConfigID, String strIP, int nPort, int[] subDeviceIDs) {
		this.nConfigID = nConfigID;
		this.strIP = strIP;
		this.nPort = nPort;
		this.subDeviceIDs = subDeviceIDs;
	}

	public int getnConfigID() { return nConfigID; }
	public String getStrIP() { return strIP; }
	public int getnPort() { return nPort; }
	public int getnSubDeviceCount() { return subDeviceIDs.length; }
	public int getSubDeviceID(int i) { return subDeviceIDs[i]; }
}
