/*
 * Sends alarm commands through CameraLink and wraps the answers. Reads and writes both return an
 * AlarmAndPromptInfo, so callers use the same getters for either. The push switch returns only a
 * result code.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.tools.CameraLink;

import java.util.ArrayList;

/**
 * Reads and writes a camera's alarm settings (GETALARM, SETALARM) and its alarm push switch
 * (ONEKEYALARM).
 */
public class DeviceAlarmAndPromptSettingEX {
	/** The alarm areas sent back with the settings; the camera keeps its own. */
	public static ArrayList<Integer> ServerAlarmAreaList = new ArrayList<Integer>();

	/**
	 * The answer is parsed slot by slot in the order AlarmAndPromptInfo expects.
	 */
	public static AlarmAndPromptInfo getAlarmAndPropmt(DeviceInfo info, LoginHandle handle) {
		return new AlarmAndPromptInfo(CameraLink.call(info, handle, "GETALARM"));
	}

	public static int setOneKeyAlarmSetting(DeviceInfo info, boolean bAlarmOn, LoginHandle handle) {
		// The push switch is sent as 1 for on and 0 for off.
		return CameraLink.code(CameraLink.call(info, handle, "ONEKEYALARM", bAlarmOn ? 1 : 0));
	}

	public static AlarmAndPromptInfo setAlarmAndPropmt(DeviceInfo info, boolean hasAlarmConfig, boolean bMainAlarmSwitch,
			boolean hasVoicePromptsConfig, boolean hasServerAlarmConfig, boolean bVoicePromptsMainSwitch, int nLanguage,
			boolean hasExIOConfig, int nIOMode, boolean bServerAlarmSwitch, int nServerAlarmType, int nTimeQuantumCount,
			int sw1, int sh1, int sm1, int ss1, int eh1, int em1, int es1,
			int sw2, int sh2, int sm2, int ss2, int eh2, int em2, int es2,
			int sw3, int sh3, int sm3, int ss3, int eh3, int em3, int es3,
			ArrayList<Integer> alarmAreaList, LoginHandle handle) {
		// The 32 values follow the slot order of AlarmAndPromptInfo; moving one here means moving
		// its getter too.
		Object[] values = { b(hasAlarmConfig), b(bMainAlarmSwitch), b(hasVoicePromptsConfig), b(hasServerAlarmConfig),
				b(bVoicePromptsMainSwitch), nLanguage, b(hasExIOConfig), nIOMode, b(bServerAlarmSwitch), nServerAlarmType,
				nTimeQuantumCount, sw1, sh1, sm1, ss1, eh1, em1, es1, sw2, sh2, sm2, ss2, eh2, em2, es2,
				sw3, sh3, sm3, ss3, eh3, em3, es3 };
		// Only the result code is taken from this answer; the settings returned are the ones that
		// were sent.
		String[] answer = CameraLink.call(info, handle, "SETALARM", values);
		// FIELD_COUNT + 1 gives 33 strings: the camera's code followed by the 32 sent values
		// written back as text, so the getters show what was requested.
		String[] fields = new String[AlarmAndPromptInfo.FIELD_COUNT + 1];
		fields[0] = answer[0];
		for (int i = 0; i < values.length; i++) {
			fields[i + 1] = "" + values[i];
		}
		return new AlarmAndPromptInfo(fields);
	}

	/**
	 * Booleans travel as 1 or 0, matching the check for 1 in the getters.
	 */
	private static int b(boolean value) {
		return value ? 1 : 0;
	}
}
