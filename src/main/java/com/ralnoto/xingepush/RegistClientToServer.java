/*
 * A background thread that registers this phone with the push server. run first makes sure the
 * shared client ID in LocalDefines is a 40-character token, taking the token from XGPushConfig if
 * it is not, and quits without registering when none is available. Otherwise it packs the ID with
 * the phone, key, channel, user, alert-switch, sound-file and language values into a
 * PhoneClientInfo and hands it to RegestPushMessageUtils.RegestPhoneForXinGe.
 */
package com.ralnoto.xingepush;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnoto.sdk.push.PhoneClientInfo;
import com.ralnoto.sdk.push.RegestPushMessageUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.v380.v380.LocalDefines;

public class RegistClientToServer extends Thread {
    public static String mStrRegistServer = null;
    private Context context;

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor = null;
    private int nClientRegistThreadID = 0;

    public RegistClientToServer(Context context, int nThreadID) {
        this.context = context;
        this.nClientRegistThreadID = nThreadID;
    }

    @Override
    public void run() {
        // A null ID, or one that is not exactly 40 characters, counts as missing. The fetched
        // token is written back to the shared LocalDefines field, so later threads read the same
        // value.
        if (LocalDefines.strClientID == null || LocalDefines.strClientID.length() != 40) {
            LocalDefines.strClientID = XGPushConfig.getToken(context);
            if (LocalDefines.strClientID == null || LocalDefines.strClientID.length() != 40) {
                return;
            }
        }

        PhoneClientInfo phoneClientInfo = new PhoneClientInfo(LocalDefines.strClientID, LocalDefines.strPhoneNumber, LocalDefines.strApiKey, LocalDefines.strSecretKey, LocalDefines.lChannelID,
                LocalDefines.strUserID, RegestPushMessageUtils.isVibrate, RegestPushMessageUtils.isSound, RegestPushMessageUtils.isRecvMsg, LocalDefines.strSoundFile, LocalDefines.strSysLan);
        //注册手机对象
        RegestPushMessageUtils.RegestPhoneForXinGe(phoneClientInfo, context);
    }
}
