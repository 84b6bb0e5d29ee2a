package com.v380.v380;

import com.ralnoto.db.DatabaseManager;
import com.ralnoto.sdk.custom.DeviceInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide values: the album folder, and what the push registration sends.
 */
public class LocalDefines {
	/** Preferences file and key of the alarm message switch. */
	public static final String DEVICE_MESSAGE_RECEIVE = "device_message_receive";
	/** The album folder under external storage. */
	public static String SDCardPath = "SGSmartCam";

	/** The saved cameras as the push server is told them. */
	public static ArrayList<DeviceInfo> _severInfoWithoutImageListData = new ArrayList<DeviceInfo>();

	/** Each registration thread gets the next number. */
	public static int nClientDeviceSettingThreadID = 0;
	public static int nClientRegistThreadID = 0;

	/** The push token of this install (40 characters) and what the push server keeps with it. */
	public static String strClientID = null;
	public static String strPhoneNumber = "";
	public static String strApiKey = "";
	public static String strSecretKey = "";
	public static long lChannelID = 0;
	public static String strUserID = "";
	public static String strSoundFile = "";
	public static String strSysLan = Locale.getDefault().getLanguage();

	public static void reloadDeviceInfoList() {
		_severInfoWithoutImageListData = DatabaseManager.GetAllServerInfo();
	}
}
