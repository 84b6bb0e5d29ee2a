package com.tencent.android.tpush.a;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger (the push SDK is not served).
 */
public class a {

	public static void h(String tag, String msg) {
		Log.w(tag, msg);
	}
}
