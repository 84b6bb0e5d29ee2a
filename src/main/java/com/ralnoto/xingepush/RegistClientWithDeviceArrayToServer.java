/*
 * A background thread that sends the current device list to the push server under this phone's
 * client ID. Unlike RegistClientToServer, run does not fetch a token itself: it returns at once
 * unless LocalDefines.strClientID already holds a 40-character token.
 */
package com.ralnoto.xingepush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ralnoto.sdk.push.RegestPushMessageUtils;
import com.v380.v380.LocalDefines;

public class RegistClientWithDeviceArrayToServer extends Thread {
    Handler lHandler = null;
    private Context context;
    private SharedPreferences.Editor editor = null;
    private int nThreadID = 0;

    public RegistClientWithDeviceArrayToServer(Context context, int nThreadID) {
        this.context = context;
        this.nThreadID = nThreadID;
    }

    /**
     * With this constructor, context stays null; run never reads context.
     */
    public RegistClientWithDeviceArrayToServer(Handler handler, int nThreadID) {
        this.lHandler = handler;
        this.nThreadID = nThreadID;
    }

    @Override
    public void run() {
        if (LocalDefines.strClientID == null || LocalDefines.strClientID.length() != 40) {
            return;
        }
        // The list is reloaded just before _severInfoWithoutImageListData is sent.
        LocalDefines.reloadDeviceInfoList();
        // 同步设备列表到服务器
        RegestPushMessageUtils.SetDeviceListForXinGe(LocalDefines.strClientID, LocalDefines._severInfoWithoutImageListData);
    }

}
