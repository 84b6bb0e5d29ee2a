package com.ralnoto.sdk.tools;

import android.util.Base64;

/**
 * 字符串编解码
 */
public class NVCryptor {

	// swaps the first and second half of the string, an odd last character stays at the end
	private static String crypt(String data) {
		if (data == null) {
			return null;
		}
		int start1 = 0;
		int end1;
		int start2;
		int lenght = data.length();
		if (lenght < 2) {
			return data;
		} else {
			end1 = lenght / 2;
			start2 = lenght / 2;
		}
		String str1;
		if ((start2 - start1) * 2 == lenght) {
			String strA = data.substring(start1, end1);
			String strB = data.substring(start2, lenght);
			str1 = strB + strA;
		} else {
			int end3 = 2 * start2;
			String strA = data.substring(start1, end1);
			String strB = data.substring(start2, end3);
			String strC = data.substring(end3, lenght);
			str1 = strB + strA + strC;
		}
		return str1;
	}

	/**
	 * Base64编码字符串
	 *
	 * @param strClearText
	 *            原字符串
	 * @return 编码后的字符串
	 */
	public static String Encode(String strClearText) {
		return Base64.encodeToString(strClearText.getBytes(), Base64.DEFAULT);
	}

	/**
	 * Base64解码字符串
	 *
	 * @param strCryptText
	 *            编码后的字符串
	 * @return 原字符串
	 */
	public static String Decode(String strCryptText) {
		String strClearText = null;
		try {
			strClearText = new String(Base64.decode(strCryptText, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			System.out.println("IllegalArgumentException = " + e.toString());
		}
		return strClearText;
	}
}
