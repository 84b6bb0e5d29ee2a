/*
 * Switches a device's alarm on or off on a background thread and reports the outcome.
 * doInBackground logs in and first tries the one-key alarm setting. If that does not return 256,
 * it rewrites the full alarm and prompt settings with only the alarm switch changed. The result
 * code comes back as a string, and onPostExecute reports 1 or 0 to the OnFristListener with the
 * unchanged index, storing the new switch in the database on success.
 */
package com.v380.main.http;

import android.content.Context;
import android.os.AsyncTask;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.setting.AlarmAndPromptInfo;
import com.ralnoto.sdk.setting.DeviceAlarmAndPromptSettingEX;
import com.v380.db.DBHelpeModel;
import com.v380.main.interfaces.OnFristListener;

public class SetAlarmHttp extends AsyncTask<Object, String, String> {
	/**
	 * Not used here; it is only echoed back to the listener so the caller can find its row.
	 */
	int index;
	boolean alarmBoolean;
	Context context;
	DeviceInfo info;
	OnFristListener fristListener;

	public SetAlarmHttp(int index, boolean alarmBoolean, DeviceInfo info, OnFristListener fristListener, Context context) {
		this.index = index;
		this.alarmBoolean = alarmBoolean;
		this.info = info;
		this.fristListener = fristListener;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(Object... params) {
		LoginHandle mDeviceParam;
		if (info.getnSaveType() == Defines.SERVER_SAVE_TYPE_DEMO) {
			mDeviceParam = LoginHelperEX.getDeviceParamEX(info, info.getStrMRServer(), info.getnMRPort(), 2);
		} else {
			mDeviceParam = LoginHelperEX.getDeviceParamEX(info, 2);
		}
		// A login error code is returned as it is, for example "-260", and onPostExecute then
		// reports failure.
		if (mDeviceParam != null && mDeviceParam.getnResult() != 256) {
			return mDeviceParam.getnResult() + "";
		} else {
			int code = DeviceAlarmAndPromptSettingEX.setOneKeyAlarmSetting(info, alarmBoolean, mDeviceParam);
			if (code == 256) {
				return code + "";
			} else {
				// Fallback path: read the current settings so they can be written back unchanged
				// apart from the alarm switch.
				AlarmAndPromptInfo al = DeviceAlarmAndPromptSettingEX.getAlarmAndPropmt(info, mDeviceParam);
				if (al.getnResult() == 256) {
					// 统计已开启的报警时间段数量
					int ntimequantum = 0;
					// Counts the enabled time slots; for example, switches 1, 0, 1 give 2.
					if (al.getServerAlarmSwitch1() == 0 && al.getServerAlarmSwitch2() == 0 && al.getServerAlarmSwitch3() == 0) {
						ntimequantum = 0;
					} else {
						if (al.getServerAlarmSwitch1() != 0) {
							ntimequantum = ntimequantum + 1;
						}
						if (al.getServerAlarmSwitch2() != 0) {
							ntimequantum = ntimequantum + 1;
						}
						if (al.getServerAlarmSwitch3() != 0) {
							ntimequantum = ntimequantum + 1;
						}
					}
					// Every value comes from al except alarmBoolean, the constants true and 1, the
					// recomputed slot count and the shared ServerAlarmAreaList.
					AlarmAndPromptInfo aapInfo = DeviceAlarmAndPromptSettingEX.setAlarmAndPropmt(info, al.isHasAlarmConfig(), al.isbMainAlarmSwitch(),
							al.isHasVoicePromptsConfig(), true, al.isbVoicePromptsMainSwitch(), al.getnLanguage(), al.isHasExIOConfig(), al.getnIOMode(),
							alarmBoolean, 1, ntimequantum, al.getServerAlarmSwitch1(), al.getStarthour1(), al.getStartmin1(), al.getStartsec1(),
							al.getEndhour1(), al.getEndmin1(), al.getEndsec1(), al.getServerAlarmSwitch2(), al.getStarthour2(), al.getStartmin2(),
							al.getStartsec2(), al.getEndhour2(), al.getEndmin2(), al.getEndsec2(), al.getServerAlarmSwitch3(), al.getStarthour3(),
							al.getStartmin3(), al.getStartsec3(), al.getEndhour3(), al.getEndmin3(), al.getEndsec3(),
							DeviceAlarmAndPromptSettingEX.ServerAlarmAreaList, mDeviceParam);
					return aapInfo.getnResult() + "";
				} else {
					return al.getnResult() + "";
				}
			}
		}

	}

	@Override
	protected void onPostExecute(String result) {
		// Every path in doInBackground returns a numeric string, so parseInt is always given a
		// number.
		if (Integer.parseInt(result) == 256) {
			// The listener is told first, then the database row gets the new state as "true" or
			// "false" in one field, with null for the rest.
			fristListener.alarmOnRefresh(1, index, alarmBoolean, info);
			// 更新数据库
			DBHelpeModel dbHelpeModel = new DBHelpeModel(context);
			dbHelpeModel.updateDeviceVOByDeviceNo(info.getnDevID() + "", null, alarmBoolean + "", null, null, null, null);
		} else {
			fristListener.alarmOnRefresh(0, index, alarmBoolean, info);
		}
	}
}
