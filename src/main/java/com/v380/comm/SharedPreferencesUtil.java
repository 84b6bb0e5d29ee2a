/*
 * Gives the same store-and-read wrapper as the IP preferences class, but over a separate file
 * named "parm". It also publishes key names for callers to use. Writes share one editor created at
 * construction and commit at once. Reads fall back to an empty string, a given default or false.
 */
package com.v380.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 视频信息保存
 */
public class SharedPreferencesUtil {

	public String PREFS_NAME="parm";
	
	/**
	 * These key names are static but not final, so any code can reassign them and change which key
	 * is read or written.
	 */
	public static String VIDEOTAPEID = "videotapeID";
	public static String PWDEORD = "PWDEORD";
	public static String STARTTIMECOUNT="startTimeCount";
	public static String STARTTIME="startTime";
	public static String ISREFRESH="isRefresh";
	
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPreferencesUtil(Context context) {
			sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
			editor = sp.edit();
	}
	/**
	 * 添加String属性
	 * 
	 * @param attrName
	 * @param str
	 */
	public void addAttribute(String attrName, String str) {
		try {
			editor.putString(attrName, str);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void addImageRun(String flag) {
		try {
			// Uses the fixed key isImageRun; the empty catch means a failed write goes unreported.
			editor.putString("isImageRun", flag);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * 添加Boolean属性
	 * 
	 * @param attrName
	 * @param bl
	 */
	public void addAttribute(String attrName, boolean bl) {
		try {
			editor.putBoolean(attrName, bl);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getAttribute(String attrName) {
		String returnStr = "";
		try {
			// A missing key gives an empty string, so callers cannot tell an absent value from a
			// stored empty one.
			returnStr = sp.getString(attrName, "");
		} catch (Exception e) {

		}
		return returnStr;
	}
	public String getAttribute(String attrName,String value) {
		try {
			value = sp.getString(attrName, value);
		} catch (Exception e) {

		}
		return value;
	}
	public boolean getAttributeBoolean(String attrName) {
		boolean returnBoolean = false;
		try {
			// A key holding a string makes getBoolean throw, and the catch turns that into false.
			returnBoolean = sp.getBoolean(attrName, false);
		} catch (Exception e) {

		}
		return returnBoolean;
	}

}
