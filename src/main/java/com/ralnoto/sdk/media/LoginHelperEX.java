package com.ralnoto.sdk.media;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.objects.OnlineResult;
import com.ralnoto.sdk.tools.CameraLink;
import com.ralnoto.sdk.tools.Functions;

/**
 * Logs in to a camera: first on the LAN at the camera's own address, else through the cloud
 * server (MR mode), which passes the call on to the camera by its ID.
 */
public class LoginHelperEX {
	/** The key the player's password encryption starts from. */
	public static String sRandomKey = "SGSmartCamKey016";

	public static LoginHandle getDeviceParamEX(DeviceInfo info, int nType) {
		LoginHandle handle = login(info, info.getStrIP(), info.getnPort(), false);
		if (handle.nResult == CameraLink.RESULT_CONNECT_FAILED) {
			handle = login(info, Functions._strCurrentMRServer, Functions._nCurrentPanoMRPort, true);
		}
		return handle;
	}

	public static LoginHandle getDeviceParamEX(DeviceInfo info, String strMRServer, int nMRPort, int nType) {
		LoginHandle handle = login(info, strMRServer, nMRPort, true);
		handle.isSetMRServer = true;
		return handle;
	}

	/** Asks the cloud server whether a camera is online and whether its alarm push is on. */
	public static OnlineResult getStatFromMR(DeviceInfo info) {
		String[] f = CameraLink.request(Functions._strCurrentMRServer, Functions._nCurrentPanoMRPort, "STAT^" + info.getnDevID());
		if (f.length < 3) {
			return new OnlineResult(CameraLink.code(f), 0, 0);
		}
		return new OnlineResult(CameraLink.code(f), CameraLink.toInt(f[1]), CameraLink.toInt(f[2]));
	}

	private static LoginHandle login(DeviceInfo info, String host, int port, boolean isMRMode) {
		String[] f = CameraLink.request(host, port, CameraLink.line("LOGIN", info));
		LoginHandle h = new LoginHandle(CameraLink.code(f));
		h.nDeviceID = info.getnDevID();
		h.strDomain = info.getStrDomain();
		h.strIP = info.getStrIP();
		h.strLanIP = info.getStrIP();
		h.nPort = info.getnPort();
		h.strUsername = info.getStrUsername();
		h.strPassword = info.getStrPassword();
		h.isMRMode = isMRMode;
		h.bInLan = !isMRMode;
		h.strMRServer = isMRMode ? host : Functions._strCurrentMRServer;
		h.nMRPort = isMRMode ? port : Functions._nCurrentPanoMRPort;
		if (h.nResult == 256 && f.length >= 11) {
			h.camType = CameraLink.toInt(f[1]);
			h.version = CameraLink.toInt(f[2]);
			h.bAudio = CameraLink.toBool(f[3]);
			h.bSpeak = CameraLink.toBool(f[4]);
			h.bPTZ = CameraLink.toBool(f[5]);
			h.panoX = CameraLink.toInt(f[6]);
			h.panoY = CameraLink.toInt(f[7]);
			h.panoRad = CameraLink.toInt(f[8]);
			h.lHandle = CameraLink.toInt(f[9]);
			h.lTokenSession = CameraLink.toInt(f[10]);
		}
		return h;
	}
}
