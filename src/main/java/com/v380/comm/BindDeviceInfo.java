/*
 * Builds a DeviceInfo for one device number by copying a fixed template and overwriting its ID,
 * name, username, password, domain and IP. The domain is the device number plus the suffix in
 * domain. The IP comes from the per-device IP preferences, with a fixed default when none is
 * stored for that number.
 */
package com.v380.comm;

import android.content.Context;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.defines.Defines;

public class BindDeviceInfo {

	String domain = ".device-ddns.example";
	private DeviceInfo getDeviceInfoModel() {
		// Only the fields set in getDeviceInfo change. Every other value passed to this
		// constructor stays as given here.
		return new DeviceInfo(-1, 23095921, "23095921", "192.168.1.1", 8800, "admin",
		         "","ABC","23095921.device-ddns.example", Defines.SERVER_SAVE_TYPE_ADD);
	}
	Context context;
	public BindDeviceInfo(Context context) {
		super();
		this.context = context;
	}

	public DeviceInfo getDeviceInfo(String deviceNo,String devicepwd,String deviceName ) {
		DeviceInfo deviceInfo = getDeviceInfoModel();
		// Integer.parseInt throws NumberFormatException for a non-numeric deviceNo, so only
		// numeric device numbers get through.
		deviceInfo.setnDevID(Integer.parseInt(deviceNo));
		deviceInfo.setStrName(deviceNo);
		// deviceName is stored as the username, while the device number itself becomes the name.
		deviceInfo.setStrUsername(deviceName);
		deviceInfo.setStrPassword(devicepwd);
		deviceInfo.setStrDomain(deviceNo +domain);
		IPSharedPreferencesUtil sharedPreferencesUtil = new IPSharedPreferencesUtil(context);
		String sIP = sharedPreferencesUtil.getAttribute(deviceNo, "192.168.1.1");
		deviceInfo.setStrIP(sIP);
		return deviceInfo;
	}
}
