/*
 * Bundles the settings for one video request. Each constructor sets mPlayBehavior to a different
 * mode and fills only the fields that mode uses. Fields a constructor does not set keep the Java
 * defaults of 0, null or false. For example, mnChn and nStreamType are set only for live play, and
 * mRecFile only for the three playback modes. All fields are public and can be changed after
 * construction.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.custom.RecordFileInfo;

public class VideoPlayParams {

    public int mnPlayWnd;
    public LoginHandle mDeviceParam;
    public int mnChn;
    public int nStreamType;
    public PlayBehaviorEnum mPlayBehavior;
    public RecordFileInfo mRecFile;
    public int mnAccountID;
    public String mstrPrivateToken;
    public String mstrServerToken;
    public String mstrIP;
    public int mnPort;
    public int mnDeviceID;
    public boolean mIsAudioEnable;

    /**
     * Live play from one channel of a logged-in device.
     */
    public VideoPlayParams(int nPlayWnd, int nChannel, int streamType, boolean isAudioEnable, LoginHandle deviceParam) {
        mnPlayWnd = nPlayWnd;
        mnChn = nChannel;
        nStreamType = streamType;
        mIsAudioEnable = isAudioEnable;
        mDeviceParam = deviceParam;
        mPlayBehavior = PlayBehaviorEnum.PLAY;
    }

    /**
     * Playback of a recorded file through the device login handle. Channel and stream type stay 0.
     */
    public VideoPlayParams(int nPlayWnd, LoginHandle deviceParam, RecordFileInfo recFile, boolean isAudioEnable) {
        mnPlayWnd = nPlayWnd;
        mDeviceParam = deviceParam;
        mRecFile = recFile;
        mIsAudioEnable = isAudioEnable;
        mPlayBehavior = PlayBehaviorEnum.PLAY_BACK;
    }

    /**
     * Cloud playback addressed by account, device ID, the two tokens, IP and port, with no login
     * handle.
     */
    public VideoPlayParams(int nPlayWnd, int nAccountID, int nDeviceID, String strPrivateToken, String strServerToken, String strIP, int nPort, RecordFileInfo recFile, boolean isAudioEnable) {
        mnPlayWnd = nPlayWnd;
        mnAccountID = nAccountID;
        mnDeviceID = nDeviceID;
        mstrPrivateToken = strPrivateToken;
        mstrServerToken = strServerToken;
        mstrIP = strIP;
        mnPort = nPort;
        mRecFile = recFile;
        mIsAudioEnable = isAudioEnable;
        mPlayBehavior = PlayBehaviorEnum.MEDIA_CLOUD_PLAY_BACK;
    }

    /**
     * Same inputs as the cloud constructor plus a login handle, marked PANO_CLOUD_PLAY_BACK.
     */
    public VideoPlayParams(int nPlayWnd, int nAccountID, int nDeviceID, String strPrivateToken, String strServerToken, String strIP, int nPort, RecordFileInfo recFile, boolean isAudioEnable, LoginHandle deviceParam) {
        mnPlayWnd = nPlayWnd;
        mnAccountID = nAccountID;
        mnDeviceID = nDeviceID;
        mstrPrivateToken = strPrivateToken;
        mstrServerToken = strServerToken;
        mstrIP = strIP;
        mnPort = nPort;
        mRecFile = recFile;
        mIsAudioEnable = isAudioEnable;
        mDeviceParam = deviceParam;
        mPlayBehavior = PlayBehaviorEnum.PANO_CLOUD_PLAY_BACK;
    }

    public enum PlayBehaviorEnum {
        PLAY,
        PLAY_BACK,
        MEDIA_CLOUD_PLAY_BACK,
        PANO_CLOUD_PLAY_BACK
    }

}
