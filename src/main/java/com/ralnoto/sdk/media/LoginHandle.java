/*
 * Carries a login result between components as an Android Parcelable. The login code fills the
 * package-private fields directly, and the class exposes them only through getters. writeToParcel
 * packs the fields into four typed arrays, and CREATOR unpacks them by fixed index, so the two
 * lists must stay in step.
 */
package com.ralnoto.sdk.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a login: the code, the camera's abilities and the way it was reached (on the LAN
 * or through the cloud server, MR mode). Travels between screens under "device_param".
 */
public class LoginHandle implements Parcelable {
	/**
	 * Result code of the login; the other fields describe the camera and the route to it.
	 */
	int nResult;
	int nDeviceID;
	String strDomain, strIP, strLanIP, strUsername, strPassword, strMRServer;
	int nPort, nMRPort;
	boolean bInLan, bAudio, bSpeak, bPTZ, isMRMode, isSetMRServer;
	int panoX, panoY, panoRad;
	int version, camType;
	/**
	 * Handle and session token from the login answer, stored as longs.
	 */
	long lHandle, lTokenSession;

	/**
	 * Package-private, so only this package builds handles with a result code; CREATOR uses it
	 * when restoring.
	 */
	LoginHandle(int nResult) {
		this.nResult = nResult;
	}

	public int getnResult() { return nResult; }
	public int getnDeviceID() { return nDeviceID; }
	public String getStrDomain() { return strDomain; }
	public String getStrIP() { return strIP; }
	public String getStrLanIP() { return strLanIP; }
	public int getnPort() { return nPort; }
	public String getStrUsername() { return strUsername; }
	public String getStrPassword() { return strPassword; }
	public boolean isbInLan() { return bInLan; }
	public boolean isbAudio() { return bAudio; }
	public boolean isbSpeak() { return bSpeak; }
	public boolean isbPTZ() { return bPTZ; }
	public boolean isMRMode() { return isMRMode; }
	public boolean isSetMRServer() { return isSetMRServer; }
	public String getStrMRServer() { return strMRServer; }
	public int getnMRPort() { return nMRPort; }
	public int getPanoX() { return panoX; }
	public int getPanoY() { return panoY; }
	public int getPanoRad() { return panoRad; }
	public int getVersion() { return version; }
	public long getlHandle() { return lHandle; }
	public long getlTokenSession() { return lTokenSession; }
	public int getCamType() { return camType; }

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The int order here defines the indexes CREATOR reads; for example, panoX is element 6 in
		// both places, so inserting a field means shifting every index after it on both sides.
		out.writeIntArray(new int[] { nResult, nDeviceID, nPort, nMRPort, version, camType, panoX, panoY, panoRad });
		out.writeStringArray(new String[] { strDomain, strIP, strLanIP, strUsername, strPassword, strMRServer });
		out.writeBooleanArray(new boolean[] { bInLan, bAudio, bSpeak, bPTZ, isMRMode, isSetMRServer });
		out.writeLongArray(new long[] { lHandle, lTokenSession });
	}

	/**
	 * Android looks up this static field by name to rebuild a LoginHandle from a Parcel.
	 */
	public static final Creator<LoginHandle> CREATOR = new Creator<LoginHandle>() {
		@Override
		public LoginHandle createFromParcel(Parcel in) {
			// The arrays must be read in the order they were written: ints, strings, booleans,
			// longs.
			int[] i = in.createIntArray();
			String[] s = in.createStringArray();
			boolean[] b = in.createBooleanArray();
			long[] l = in.createLongArray();
			LoginHandle h = new LoginHandle(i[0]);
			h.nDeviceID = i[1]; h.nPort = i[2]; h.nMRPort = i[3]; h.version = i[4]; h.camType = i[5];
			h.panoX = i[6]; h.panoY = i[7]; h.panoRad = i[8];
			h.strDomain = s[0]; h.strIP = s[1]; h.strLanIP = s[2]; h.strUsername = s[3]; h.strPassword = s[4]; h.strMRServer = s[5];
			h.bInLan = b[0]; h.bAudio = b[1]; h.bSpeak = b[2]; h.bPTZ = b[3]; h.isMRMode = b[4]; h.isSetMRServer = b[5];
			h.lHandle = l[0]; h.lTokenSession = l[1];
			return h;
		}

		@Override
		public LoginHandle[] newArray(int size) {
			return new LoginHandle[size];
		}
	};
}
