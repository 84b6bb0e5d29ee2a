/*
 * Builds caret-separated command lines for the cloud server and returns the result code of each
 * answer. RegestPhoneForXinGe registers the phone's push token and preferences, and
 * SetDeviceListForXinGe sends the device IDs the phone wants alarms for. Both go to the server and
 * port currently held in Functions.
 */
package com.ralnoto.sdk.push;

import android.content.Context;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.tools.CameraLink;
import com.ralnoto.sdk.tools.Functions;

import java.util.List;

/**
 * Registers the phone (PUSHREG) and the cameras it wants alarms from (PUSHDEVS) with the push
 * server, which is the cloud server.
 */
public class RegestPushMessageUtils {
	public static boolean isVibrate = true;
	public static boolean isSound = true;
	public static boolean isRecvMsg = true;

	public static int RegestPhoneForXinGe(PhoneClientInfo p, Context context) {
		// Booleans go out as 1 or 0, and optional strings pass through CameraLink.nullToEmpty; the
		// client ID is sent as it is.
		String line = "PUSHREG^" + p.strClientID + "^" + CameraLink.nullToEmpty(p.strPhoneNumber) + "^"
				+ CameraLink.nullToEmpty(p.strApiKey) + "^" + CameraLink.nullToEmpty(p.strSecretKey) + "^" + p.lChannelID + "^"
				+ CameraLink.nullToEmpty(p.strUserID) + "^" + (p.isVibrate ? 1 : 0) + "^" + (p.isSound ? 1 : 0) + "^"
				+ (p.isRecvMsg ? 1 : 0) + "^" + CameraLink.nullToEmpty(p.strSoundFile) + "^" + CameraLink.nullToEmpty(p.strSysLan);
		return CameraLink.code(CameraLink.request(Functions._strCurrentMRServer, Functions._nCurrentPanoMRPort, line));
	}

	/**
	 * IDs are joined with commas and no leading comma; devices 5, 7 and 9 give
	 * "PUSHDEVS^id^5,7,9", and an empty list sends nothing after the last caret.
	 */
	public static int SetDeviceListForXinGe(String strClientID, List<DeviceInfo> devices) {
		StringBuilder ids = new StringBuilder();
		for (DeviceInfo device : devices) {
			ids.append(ids.length() > 0 ? "," : "").append(device.getnDevID());
		}
		return CameraLink.code(CameraLink.request(Functions._strCurrentMRServer, Functions._nCurrentPanoMRPort,
				"PUSHDEVS^" + strClientID + "^" + ids));
	}
}
