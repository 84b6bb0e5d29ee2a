package com.ralnoto.sdk.objects;

/**
 * The cloud server's word on a camera: result 0 when it knows the camera, online 1 or 0, alarm
 * push 2 on or 1 off.
 */
public class OnlineResult {
	private int nReuslt;
	private int nOnlineStat;
	private int nAlarmStat;

	public OnlineResult(int nReuslt, int nOnlineStat, int nAlarmStat) {
		this.nReuslt = nReuslt;
		this.nOnlineStat = nOnlineStat;
		this.nAlarmStat = nAlarmStat;
	}

	public int getnReuslt() { return nReuslt; }
	public int getnOnlineStat() { return nOnlineStat; }
	public int getnAlarmStat() { return nAlarmStat; }
}
