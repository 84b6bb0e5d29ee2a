package com.tencent.android.tpush;

import android.content.Context;

import java.security.SecureRandom;

/**
 * Stand-in for the push SDK's registration (the push SDK and its server are not served): the
 * first registration makes a 40-character token for this install and keeps it; every
 * registration then reports it as a success.
 */
public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (token == null) {
			StringBuilder sb = new StringBuilder();
			SecureRandom random = new SecureRandom();
			for (int i = 0; i < 40; i++) {
				sb.append("0123456789abcdef".charAt(random.nextInt(16)));
			}
			token = sb.toString();
			context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit().putString(XGPushConfig.TOKEN, token)
					.commit();
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}
}
