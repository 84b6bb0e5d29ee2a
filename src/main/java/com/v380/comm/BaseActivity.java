package com.v380.comm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.tools.CameraLink;
import com.v380.BaseApplication;
import com.v380.main.model.DeviceInfoVO;

import java.util.regex.Pattern;

/**
 * Helpers the app's screens share: toasts, the progress overlay, logging in to a camera and
 * reporting a camera's answer.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
	/** No login handle could be had. */
	public static final int RESULT_NO_HANDLE = 1211;
	/** No matching camera was found on the LAN. */
	public static final int RESULT_NO_DEVICE = 88888888;

	private static final Pattern IP_PATTERN = Pattern
			.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	public void showLongToast(String msg) {
		toast(msg, Toast.LENGTH_LONG);
	}

	public void showLongToast(int msgId) {
		showLongToast(getString(msgId));
	}

	public void showShortToast(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}

	/** Shown on the UI thread, so background work may call it too. */
	private void toast(final String msg, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, duration).show();
			}
		});
	}

	public void showMsgDialog(int msgId) {
		new AlertDialog.Builder(this).setMessage(getString(msgId)).setPositiveButton(getString(R.string.alert_btn_OK), null).show();
	}

	/** The camera of a saved device, as FristFragment builds it. */
	public DeviceInfo getDeviceInfo(DeviceInfoVO deviceInfo) {
		return new BindDeviceInfo(this).getDeviceInfo(deviceInfo.getDevID(), deviceInfo.getDevpwd(), deviceInfo.getDevName());
	}

	/** Logs in to the camera; a successful handle is kept for the auto-login cache. */
	public LoginHandle getLoginHandle(DeviceInfo info) {
		LoginHandle handle;
		if (info.getnSaveType() == Defines.SERVER_SAVE_TYPE_DEMO) {
			handle = LoginHelperEX.getDeviceParamEX(info, info.getStrMRServer(), info.getnMRPort(), 0);
		} else {
			handle = LoginHelperEX.getDeviceParamEX(info, 0);
		}
		if (handle != null && handle.getnResult() == 256) {
			BaseApplication.loginMap.put(info.getnDevID() + "", handle);
		}
		return handle;
	}

	/** True for 256 (done); any other code is told to the user. */
	public boolean getResultIsOk(int result) {
		if (result == 256) {
			return true;
		}
		int msg;
		switch (result) {
		case CameraLink.RESULT_CONNECT_FAILED:
			msg = R.string.notice_Result_NetError;
			break;
		case -259:
			msg = R.string.notice_Result_VerifyFailed;
			break;
		case -260:
		case -261:
			msg = R.string.notice_Result_PWDError;
			break;
		case -262:
			msg = R.string.notice_Result_Old_Version;
			break;
		case RESULT_NO_HANDLE:
			msg = R.string.notice_Result_ConnectServerFailed;
			break;
		case RESULT_NO_DEVICE:
			msg = R.string.no_dev_found;
			break;
		default:
			msg = R.string.alert_set_config_fail;
			break;
		}
		showLongToast(msg);
		return false;
	}

	public void showDialogForAcrivity(View progressbarll, String title) {
		progressbarll.setVisibility(View.VISIBLE);
		((TextView) progressbarll.findViewById(R.id.progressBarTitle)).setText(title);
	}

	public void hideDialogForAcrivity(View progressbarll) {
		progressbarll.setVisibility(View.GONE);
	}

	public String replaceNULL(String str) {
		return str == null ? "" : str;
	}

	public boolean isIP(String str) {
		return str != null && IP_PATTERN.matcher(str).matches();
	}
}
