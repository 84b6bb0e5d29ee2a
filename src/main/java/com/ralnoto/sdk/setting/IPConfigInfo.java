/*
 * Holds a camera's address settings, either filled from a GETIP answer or built by the caller and
 * sent with setIPConfig.
 */
package com.ralnoto.sdk.setting;

/**
 * A camera's address settings: DHCP or a static address with mask, gateway and two DNS servers.
 */
public class IPConfigInfo {
	private int nResult;
	/**
	 * True means a static address is used.
	 */
	private boolean disableDHCP;
	private String strIP, strMask, strGateway, strDNS1, strDNS2;

	/**
	 * Used when building settings to send; the result code stays 0.
	 */
	public IPConfigInfo() {
	}

	/**
	 * Used when reading an answer: it starts from the code, and the setters fill the rest.
	 */
	IPConfigInfo(int nResult) {
		this.nResult = nResult;
	}

	public int getnResult() { return nResult; }
	public boolean isDisableDHCP() { return disableDHCP; }
	public void setDisableDHCP(boolean disableDHCP) { this.disableDHCP = disableDHCP; }
	public String getStrIP() { return strIP; }
	public void setStrIP(String strIP) { this.strIP = strIP; }
	public String getStrMask() { return strMask; }
	public void setStrMask(String strMask) { this.strMask = strMask; }
	public String getStrGateway() { return strGateway; }
	public void setStrGateway(String strGateway) { this.strGateway = strGateway; }
	public String getStrDNS1() { return strDNS1; }
	public void setStrDNS1(String strDNS1) { this.strDNS1 = strDNS1; }
	public String getStrDNS2() { return strDNS2; }
	public void setStrDNS2(String strDNS2) { this.strDNS2 = strDNS2; }
}
