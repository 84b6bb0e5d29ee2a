/*
 * Logs a camera device in on a background thread and reports the outcome on the thread that
 * created the task. doInBackground reuses a handle cached in BaseApplication.loginMap or asks
 * LoginHelperEX for a new one, updates the cache, optionally fetches alarm and prompt settings,
 * and posts a Message carrying the result code to the handler. handleMessage maps that code to a
 * status string for LoginResultInterface.loginResult, optionally shows a failure dialog and, on
 * success, updates the device row in the database. With setRefreshBolean(true) only the cache is
 * updated, and no message or callback is produced.
 */
package com.v380.main.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.setting.AlarmAndPromptInfo;
import com.ralnoto.sdk.setting.DeviceAlarmAndPromptSettingEX;
import com.ralnoto.sdk.tools.CameraLink;
import com.v380.BaseApplication;
import com.v380.db.DBHelpeModel;
import com.v380.main.interfaces.LoginResultInterface;
import com.v380.main.model.DeviceInfoVO;

public class LoginDevice extends AsyncTask<Object, String, String> {

	private Context context;
	private boolean isShowDialog = false;
	/**
	 * When true, a successful login also fetches alarm and prompt settings into al.
	 */
	private boolean isAlarmBoolean = false;
	DeviceInfo info;
	/**
	 * 用于回调
	 */
	private LoginResultInterface loginResultImpl;

	/**
	 * 报警与提示设置信息
	 */
	private AlarmAndPromptInfo al = null;
	/**
	 * Must be set before execute; when it is true, doInBackground sends no message, so loginResult
	 * is never called.
	 */
	private boolean refreshBolean = false;
	private DeviceInfoVO deviceInfoVO;

	/**
	 * 构造函数，初始化DeviceInfo实例、处理登录结果回调事件的接口实例以及App运行的环境 context
	 *
	 * @param deviceInfoVO
	 * @param info
	 * @param loginResultImpl
	 * @param context
	 * @param isShowDialog
	 * @param isAlarmBoolean
	 */
	public LoginDevice(DeviceInfoVO deviceInfoVO, DeviceInfo info, LoginResultInterface loginResultImpl, Context context, boolean isShowDialog,
			boolean isAlarmBoolean) {
		this.info = info;
		this.loginResultImpl = loginResultImpl;
		this.context = context;
		this.isShowDialog = isShowDialog;
		this.deviceInfoVO = deviceInfoVO;
		this.isAlarmBoolean = isAlarmBoolean;
	}

	/**
	 * 是否需要刷新数据
	 *
	 * @param refreshBolean
	 */
	public void setRefreshBolean(boolean refreshBolean) {
		this.refreshBolean = refreshBolean;
	}

	private String getString(int id) {
		return context.getString(id);
	}

	/**
	 * Only LOGIN_RESULT is acted on, while LOGIN_RESULT2 is received and ignored.
	 */
	static final int HANDLE_MSG_CODE_LOGIN_RESULT = 0x10;
	static final int HANDLE_MSG_CODE_LOGIN_RESULT2 = 0x11;

	/**
	 * 通过handler来进行根据返回结果回调函数的调用
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that constructs this task, so
		// dialogs and callbacks run on that thread, which needs a Looper.
		@Override
		public void handleMessage(Message msg) {
			// arg1 selects the kind of message, and arg2 carries the device result code set in
			// doInBackground.
			switch (msg.arg1) {
			case HANDLE_MSG_CODE_LOGIN_RESULT:
				// Each code maps to a status string: -259 gives "-2", a connect failure "-1", -260
				// "-3", -261 "-4", -262 "-5", 256 "1" and anything else "-6". For example, a
				// handle whose getnResult() is -260 shows the PWDError dialog when isShowDialog is
				// set and calls loginResult with "-3".
				switch (msg.arg2) {
				case -259:
					if (isShowDialog) {
						ShowAlert(getString(R.string.alert_title_login_failed), getString(R.string.notice_Result_VerifyFailed));
					}
					if (loginResultImpl != null) {
						loginResultImpl.loginResult(msg, "-2", info, null, deviceInfoVO);
					}

					break;
				case CameraLink.RESULT_CONNECT_FAILED:
					if (isShowDialog) {
						ShowAlert(getString(R.string.alert_title_login_failed) + "  (" + getString(R.string.notice_Result_NetError) + ")", getString(R.string.alert_connect_tips));
					}
					if (loginResultImpl != null) {
						loginResultImpl.loginResult(msg, "-1", info, null, deviceInfoVO);
					}
					break;
				case -260:
					if (isShowDialog) {
						ShowAlert(getString(R.string.alert_title_login_failed), getString(R.string.notice_Result_PWDError));
					}
					if (loginResultImpl != null) {
						loginResultImpl.loginResult(msg, "-3", info, null, deviceInfoVO);
					}
					break;
				case -262:
					if (isShowDialog) {
						ShowAlert(getString(R.string.alert_title_login_failed), getString(R.string.notice_Result_Old_Version));
					}
					if (loginResultImpl != null) {
						loginResultImpl.loginResult(msg, "-5", info, null, deviceInfoVO);
					}
					break;
				case -261:
					if (isShowDialog) {
						ShowAlert(getString(R.string.alert_title_login_failed), getString(R.string.notice_Result_PWDError));
					}
					if (loginResultImpl != null) {
						loginResultImpl.loginResult(msg, "-4", info, null, deviceInfoVO);
					}
					break;
				// al was written in doInBackground before the message was sent, so its value is
				// visible here.
				case 256:
					// 登录成功
					LoginHandle mDeviceParam = msg.getData().getParcelable("device_param");
					DBHelpeModel dbHelpeModel = new DBHelpeModel(context);
					// Writes "1" into one field of this device's row and passes null for the other
					// fields.
					dbHelpeModel.updateDeviceVOByDeviceNo(info.getnDevID() + "", null, null, null, "1", null, null);
					// The settings go to the callback only if they were fetched and their own
					// result is 256; otherwise null is passed.
					if (al != null && al.getnResult() == 256) {
						if (loginResultImpl != null) {
							loginResultImpl.loginResult(msg, "1", info, al, deviceInfoVO);
						}
					} else {
						if (loginResultImpl != null) {
							loginResultImpl.loginResult(msg, "1", info, null, deviceInfoVO);
						}
					}
					break;
				default:
					if (isShowDialog) {
						ShowAlert(getString(R.string.alert_title_login_failed) + "  (" + getString(R.string.notice_Result_ConnectServerFailed) + ")", "");
					}
					if (loginResultImpl != null) {
						loginResultImpl.loginResult(msg, "-6", info, null, deviceInfoVO);
					}
					break;
				}
				break;

			case HANDLE_MSG_CODE_LOGIN_RESULT2:
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Object... params) {
		LoginHandle mDeviceParam;
		// A cached handle skips the network login entirely; this class and LoginThrad only store
		// handles whose result is 256.
		if (BaseApplication.loginMap.get(info.getnDevID() + "") != null) {
			mDeviceParam = BaseApplication.loginMap.get(info.getnDevID() + "");
		} else {
			// Demo devices log in through the server address and port stored on the DeviceInfo.
			if (info.getnSaveType() == Defines.SERVER_SAVE_TYPE_DEMO) {
				mDeviceParam = LoginHelperEX.getDeviceParamEX(info, info.getStrMRServer(), info.getnMRPort(), 0);
			} else {
				mDeviceParam = LoginHelperEX.getDeviceParamEX(info, 0);
			}
		}
		Message msg = new Message();
		if ((mDeviceParam != null) && (mDeviceParam.getnResult() == 256)) {
			// Refreshes the cache so later tasks and screens can reuse the handle.
			BaseApplication.loginMap.put(info.getnDevID() + "", mDeviceParam);
			if (!refreshBolean) {
				if (isAlarmBoolean) {
					// Fetched here on the background thread and read later by handleMessage.
					al = DeviceAlarmAndPromptSettingEX.getAlarmAndPropmt(info, mDeviceParam);
				}

				// 将登录句柄随消息交给handler处理
				msg.arg1 = HANDLE_MSG_CODE_LOGIN_RESULT;
				msg.arg2 = 256;
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("device_param", mDeviceParam);
				msg.setData(mBundle);
				handler.sendMessage(msg);
			}
		} else {
			// A failed login drops any cached handle for this device.
			BaseApplication.loginMap.remove(info.getnDevID() + "");
			if (!refreshBolean) {
				// A null handle is reported as a connect failure, and any other code is passed
				// through unchanged.
				if (mDeviceParam == null) {
					msg.arg1 = HANDLE_MSG_CODE_LOGIN_RESULT;
					msg.arg2 = CameraLink.RESULT_CONNECT_FAILED;
					handler.sendMessage(msg);
				} else {
					msg.arg1 = HANDLE_MSG_CODE_LOGIN_RESULT;
					msg.arg2 = mDeviceParam.getnResult();
					handler.sendMessage(msg);
				}
			}
		}
		// The return value is unused, since results travel only through the handler.
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
	}

	/**
	 * 提示框
	 *
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 */
	private void ShowAlert(String title, String msg) {
		// Any exception while building or showing the dialog is swallowed, so the loginResult call
		// that follows still runs.
		try {
			new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setIcon(R.drawable.icon)
					.setPositiveButton(getString(R.string.alert_btn_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).show();
		} catch (Exception ex) {
		}
	}
}
