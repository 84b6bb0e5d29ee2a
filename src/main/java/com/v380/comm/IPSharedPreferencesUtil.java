/*
 * Wraps the preferences file named by PREFS_NAME to store and read strings and booleans under
 * caller-chosen keys, such as a device number mapped to its IP. All writes go through the one
 * editor made in the constructor and are committed synchronously. Reads return a default when the
 * key is absent or reading throws.
 */
package com.v380.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备IP保存
 */
public class IPSharedPreferencesUtil {

	/**
	 * Read only in the constructor, so changing it afterwards does not switch the file in use.
	 */
	public String PREFS_NAME="parmIP";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public IPSharedPreferencesUtil(Context context) {
			sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
			// The single editor is shared by every add method, and each commit writes all changes
			// pending on it.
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
			returnStr = sp.getString(attrName, "");
		} catch (Exception e) {

		}
		return returnStr;
	}
	public String getAttribute(String attrName,String value) {
		try {
			// The caller's value is both the fallback and the result on failure. For example,
			// getAttribute("123", "x") returns "x" when key 123 was never stored or holds a
			// boolean.
			value = sp.getString(attrName, value);
		} catch (Exception e) {

		}
		return value;
	}
	public boolean getAttributeBoolean(String attrName) {
		boolean returnBoolean = false;
		try {
			returnBoolean = sp.getBoolean(attrName, false);
		} catch (Exception e) {

		}
		return returnBoolean;
	}

}
