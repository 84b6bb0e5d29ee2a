/*
 * Parses a GETALARM or SETALARM answer into a result code and 32 int slots, then reads named
 * settings from fixed slot positions. Slots 0 to 10 hold the switches, language, IO mode and alarm
 * type. Slots 11 to 31 hold three time frames of seven values each: a switch, start hour, minute
 * and second, then end hour, minute and second.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.tools.CameraLink;

/**
 * A camera's alarm and voice prompt settings, in the order GETALARM answers and SETALARM takes
 * them: the alarm, voice prompt and IO sections, the alarm push switch and three alarm time frames.
 */
public class AlarmAndPromptInfo {
	/** The number of values after the result code. */
	static final int FIELD_COUNT = 32;
	/**
	 * Always 32 slots; any slot the answer doesn't reach stays 0, which the getters read as off.
	 */
	private int nResult;
	private int[] v = new int[FIELD_COUNT];

	/**
	 * fields[0] holds the result code and fields[i + 1] fills slot i, so an answer of 11 strings
	 * fills slots 0 to 9 and leaves the rest 0.
	 */
	AlarmAndPromptInfo(String[] fields) {
		nResult = CameraLink.code(fields);
		for (int i = 0; i < FIELD_COUNT && i + 1 < fields.length; i++) {
			v[i] = CameraLink.toInt(fields[i + 1]);
		}
	}

	public int getnResult() { return nResult; }
	/**
	 * Each boolean getter is true only when its slot is exactly 1.
	 */
	public boolean isHasAlarmConfig() { return v[0] == 1; }
	public boolean isbMainAlarmSwitch() { return v[1] == 1; }
	public boolean isHasVoicePromptsConfig() { return v[2] == 1; }
	public boolean isHasServerAlarmConfig() { return v[3] == 1; }
	public boolean isbVoicePromptsMainSwitch() { return v[4] == 1; }
	public int getnLanguage() { return v[5]; }
	public boolean isHasExIOConfig() { return v[6] == 1; }
	public int getnIOMode() { return v[7]; }
	public boolean isbServerAlarmSwitch() { return v[8] == 1; }
	public int getnServerAlarmType() { return v[9]; }
	public int getnTimeQuantumCount() { return v[10]; }
	/**
	 * Frames start at slots 11, 18 and 25, seven slots apart.
	 */
	public int getServerAlarmSwitch1() { return v[11]; }
	public int getStarthour1() { return v[12]; }
	public int getStartmin1() { return v[13]; }
	public int getStartsec1() { return v[14]; }
	public int getEndhour1() { return v[15]; }
	public int getEndmin1() { return v[16]; }
	public int getEndsec1() { return v[17]; }
	public int getServerAlarmSwitch2() { return v[18]; }
	public int getStarthour2() { return v[19]; }
	public int getStartmin2() { return v[20]; }
	public int getStartsec2() { return v[21]; }
	public int getEndhour2() { return v[22]; }
	public int getEndmin2() { return v[23]; }
	public int getEndsec2() { return v[24]; }
	public int getServerAlarmSwitch3() { return v[25]; }
	public int getStarthour3() { return v[26]; }
	public int getStartmin3() { return v[27]; }
	public int getStartsec3() { return v[28]; }
	public int getEndhour3() { return v[29]; }
	public int getEndmin3() { return v[30]; }
	public int getEndsec3() { return v[31]; }
}
