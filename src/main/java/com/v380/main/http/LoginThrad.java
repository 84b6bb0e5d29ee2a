/*
 * Keeps BaseApplication.loginMap current by logging in to every saved device in a loop. Each cycle
 * waits half a second, reads the device list from the database and logs each device in. Successful
 * handles are stored in the map and failed ones removed, then the thread sleeps ten minutes. The
 * loop runs only while isLoginRun is true, so setIsLogin(true) must be called before start().
 */
package com.v380.main.http;

import android.content.Context;
import android.util.Log;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.v380.BaseApplication;
import com.v380.comm.BindDeviceInfo;
import com.v380.db.DBHelpeModel;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

/**
 * 用于自动登陆
 */
public class LoginThrad extends Thread {
	private String TAG = "LoginThrad";
	private Context context;

	public LoginThrad(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Volatile so a flag set from another thread is seen by the loop; clearing it takes effect
	 * only after the current sleep ends, up to ten minutes later.
	 */
	private volatile boolean isLoginRun = false;

	public void setIsLogin(boolean isLoginRun) {
		this.isLoginRun = isLoginRun;
	}

	public boolean getIsLogin() {
		return isLoginRun;
	}

	@Override
	public void run() {
		while (isLoginRun) {

			try {
				Thread.sleep(500);

				// The device list is reloaded every cycle, so added or removed devices are picked
				// up. It is read from the database directly: a FristImpl would need a Looper here.
				List<DeviceInfoVO> deviceInfoVOs = new DBHelpeModel(context).getDeviceList(null);

				// An exception for one device skips the remaining devices in this cycle, and the
				// catch below lets the loop carry on.
				for (DeviceInfoVO deviceInfoVO : deviceInfoVOs) {
					DeviceInfo info = new BindDeviceInfo(context).getDeviceInfo(deviceInfoVO.getDevID(), deviceInfoVO.getDevpwd(),
							deviceInfoVO.getDevName());
					LoginHandle mDeviceParam;
					if (info.getnSaveType() == Defines.SERVER_SAVE_TYPE_DEMO) {
						mDeviceParam = LoginHelperEX.getDeviceParamEX(info, info.getStrMRServer(), info.getnMRPort(), 0);
					} else {
						mDeviceParam = LoginHelperEX.getDeviceParamEX(info, 0);
					}
					if ((mDeviceParam != null) && (mDeviceParam.getnResult() == 256)) {
						Log.v(TAG, "OK:" + info.getnDevID());
						// Keyed by the device ID as a string, the same key LoginDevice reads.
						BaseApplication.loginMap.put(info.getnDevID() + "", mDeviceParam);

					} else {
						BaseApplication.loginMap.remove(info.getnDevID() + "");
						Log.v(TAG, "NO:" + info.getnDevID());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 每隔10分钟登陆一次
			try {
				// An interrupt only cuts this sleep short, and the loop continues while the flag
				// stays true.
				Thread.sleep(1000 * 60 * 10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}
}
