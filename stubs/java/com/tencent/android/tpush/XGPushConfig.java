package com.tencent.android.tpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the push SDK's settings (the push SDK is not served): the token this install got
 * from registerPush, and the access ID and key the manifest's meta-data give.
 */
public class XGPushConfig {
	static final String PREFS = "xg_push_stand_in";
	static final String TOKEN = "token";

	/** The token of this install, or null before it registered. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, null);
	}

	public static String getAccessId(Context context) {
		return metaData(context, "XG_V2_ACCESS_ID");
	}

	public static String getAccessKey(Context context) {
		return metaData(context, "XG_V2_ACCESS_KEY");
	}

	private static String metaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null || info.metaData.get(name) == null ? null : "" + info.metaData.get(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
