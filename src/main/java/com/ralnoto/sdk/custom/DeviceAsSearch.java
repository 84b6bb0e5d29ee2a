package com.ralnoto.sdk.custom;

/**
 * A camera found by a LAN search, with the configuration it answered under.
 */
public class DeviceAsSearch extends DeviceInfo {
	private int nConfigId;

	public DeviceAsSearch(int nID, int nDevID, int nConfigId, String strName, String strIP, int nPort,
			String strUsername, String strPassword, String strMac, String strDomain, int nSaveType) {
		super(nID, nDevID, strName, strIP, nPort, strUsername, strPassword, strMac, strDomain, nSaveType);
		this.nConfigId = nConfigId;
	}

	public int getnConfigId() { return nConfigId; }
}
