package com.tencent.android.tpush.service.c;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push service's message manager (the push SDK is not served): it only logs the
 * two reports ReportRunnable asks for.
 */
public class a {

	public static void access$5700(a manager, Context context, Object message) {
		Log.i("SrvMessageManager", "report of the received messages");
	}

	public static void access$5900(a manager, Context context, long id) {
		Log.i("SrvMessageManager", "report of message " + id);
	}
}
