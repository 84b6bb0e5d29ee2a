package com.ralnoto.sdk.push;

/**
 * The phone as the push server knows it: its push token and what it wants to be told.
 */
public class PhoneClientInfo {
	String strClientID, strPhoneNumber, strApiKey, strSecretKey, strUserID, strSoundFile, strSysLan;
	long lChannelID;
	boolean isVibrate, isSound, isRecvMsg;

	public PhoneClientInfo(String strClientID, String strPhoneNumber, String strApiKey, String strSecretKey, long lChannelID,
			String strUserID, boolean isVibrate, boolean isSound, boolean isRecvMsg, String strSoundFile, String strSysLan) {
		this.strClientID = strClientID;
		this.strPhoneNumber = strPhoneNumber;
		this.strApiKey = strApiKey;
		this.strSecretKey = strSecretKey;
		this.lChannelID = lChannelID;
		this.strUserID = strUserID;
		this.isVibrate = isVibrate;
		this.isSound = isSound;
		this.isRecvMsg = isRecvMsg;
		this.strSoundFile = strSoundFile;
		this.strSysLan = strSysLan;
	}
}
