/*
 * open first closes any stream on the window and records the new socket in that window's slot. A
 * thread then connects, sends the line and reads FRAME headers with their byte bodies only after a
 * RESULT^256 reply. Each frame goes to the window's player only while that socket is still the
 * slot's current one, so a stream replaced by a later open cannot draw. On ending, the thread
 * clears the slot only if it still holds its own socket. close empties the slot and closes the
 * socket, which ends the reader. Settings calls append to calls and report whether a stream is
 * open on windows 0 to 3.
 */
package com.ralnoto.sdk.media;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native media library, which can't be had here. It opens a stream from the
 * camera (LIVE or PLAYBACK of the camera wire protocol; through the cloud server in MR mode) on a
 * thread and hands each YUV420P frame to the window's player. Cloud play-back answers false;
 * the other settings are recorded and answer whether the window is playing.
 */
public class LibContext {
	private static final NVPanoPlayer[] players = new NVPanoPlayer[4];
	private static final Socket[] streams = new Socket[4];
	/** What the settings calls were told, one line each, for anyone who wants to read it back. */
	public static final List<String> calls = new ArrayList<String>();

	/** The player activity hands its player over before it starts a window. */
	public static void setPlayer(int nWnd, NVPanoPlayer player) {
		players[nWnd] = player;
	}

	public static boolean StartPlay(int nWnd, int nChn, int nDevID, String strDomain, String strIP, String strLanIP, int nPort,
			String strUsername, String strPassword, boolean bInLan, int nStreamType, boolean isAudioEnable, boolean bAudio,
			boolean bSpeak, boolean bPTZ, boolean isMRMode, String strMRServer, int nMRPort, boolean h264HW, boolean h265HW) {
		return open(nWnd, isMRMode ? strMRServer : strIP, isMRMode ? nMRPort : nPort,
				"LIVE^" + nDevID + "^" + strUsername + "^" + strPassword + "^" + nChn + "^" + nStreamType);
	}

	public static boolean StartPlayEX(int nWnd, int nChn, int nDevID, String strDomain, String strIP, String strLanIP, int nPort,
			String strUsername, String strPassword, boolean bInLan, int nStreamType, boolean isAudioEnable, boolean bAudio,
			boolean bSpeak, boolean bPTZ, boolean isMRMode, String strMRServer, int nMRPort, int nHandle, int nSession,
			boolean h264HW, boolean h265HW, byte[] encryptPwdBuffer) {
		return StartPlay(nWnd, nChn, nDevID, strDomain, strIP, strLanIP, nPort, strUsername, strPassword, bInLan, nStreamType,
				isAudioEnable, bAudio, bSpeak, bPTZ, isMRMode, strMRServer, nMRPort, h264HW, h265HW);
	}

	public static boolean StartPlayBack(int nWnd, int nDevID, String strDomain, String strIP, String strLanIP, int nPort,
			String strUsername, String strPassword, int nLoginResult, int nFileID, String strFileName, int nDuration, int nHour,
			int nMin, int nSec, boolean isMRMode, String strMRServer, int nMRPort, boolean h264HW, boolean h265HW) {
		return open(nWnd, isMRMode ? strMRServer : strIP, isMRMode ? nMRPort : nPort,
				"PLAYBACK^" + nDevID + "^" + strUsername + "^" + strPassword + "^" + nFileID + "^" + strFileName);
	}

	public static boolean StopPlay(int nWnd, boolean bRelease) {
		return close(nWnd);
	}

	public static boolean StopPlayBack(int nWnd, boolean bRelease) {
		return close(nWnd);
	}

	public static boolean FinishPlayback(int nWnd) {
		return close(nWnd);
	}

	/** Whether a stream is open on the window. */
	public static synchronized boolean isPlaying(int nWnd) {
		return streams[nWnd] != null;
	}

	private static synchronized boolean open(final int nWnd, final String host, final int port, final String line) {
		close(nWnd);
		final Socket socket = new Socket();
		streams[nWnd] = socket;
		new Thread("LibContext-" + nWnd) {
			@Override
			public void run() {
				try {
					socket.connect(new InetSocketAddress(host, port), 3000);
					OutputStream out = socket.getOutputStream();
					out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
					DataInputStream in = new DataInputStream(socket.getInputStream());
					if (!readLine(in).startsWith("RESULT^256")) {
						return;
					}
					String header;
					while ((header = readLine(in)).startsWith("FRAME^")) {
						String[] f = header.split("\\^");
						int width = Integer.parseInt(f[1]), height = Integer.parseInt(f[2]), size = Integer.parseInt(f[4]);
						byte[] data = new byte[size];
						in.readFully(data);
						NVPanoPlayer player = players[nWnd];
						if (player != null && streams[nWnd] == socket) {
							player.updateRenderData(width, height, data, size, 1001, Long.parseLong(f[3]), false);
						}
					}
				} catch (Exception e) {
					// the stream ended or was closed
				} finally {
					synchronized (LibContext.class) {
						if (streams[nWnd] == socket) {
							streams[nWnd] = null;
						}
					}
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
			}
		}.start();
		return true;
	}

	private static synchronized boolean close(int nWnd) {
		Socket socket = streams[nWnd];
		streams[nWnd] = null;
		if (socket == null) {
			return false;
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
		return true;
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			sb.append((char) c);
		}
		if (c == -1 && sb.length() == 0) {
			throw new IOException("end of stream");
		}
		return sb.toString();
	}

	/** YUV420P planes to RGB565 bytes (little-endian, as Bitmap.copyPixelsFromBuffer takes them). */
	public static int ConvertYUV2RGB(int nWnd, byte[] y, byte[] u, byte[] v, int nType, byte[] out, int width, int height) {
		if (width <= 0 || height <= 0 || out.length < width * height * 2) {
			return 0;
		}
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int yy = (y[row * width + col] & 0xff) - 16;
				int uv = (row / 2) * (width / 2) + col / 2;
				int uu = (u[uv] & 0xff) - 128, vv = (v[uv] & 0xff) - 128;
				int r = clamp((298 * yy + 409 * vv + 128) >> 8);
				int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
				int b = clamp((298 * yy + 516 * uu + 128) >> 8);
				int pixel = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
				int i = (row * width + col) * 2;
				out[i] = (byte) pixel;
				out[i + 1] = (byte) (pixel >> 8);
			}
		}
		return width * height * 2;
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : value > 255 ? 255 : value;
	}

	private static synchronized boolean record(int nWnd, String what) {
		calls.add(nWnd + " " + what);
		return nWnd >= 0 && nWnd < 4 && streams[nWnd] != null;
	}

	public static boolean SetAudioParam(int nWnd, boolean isSound, boolean bSync) {
		return record(nWnd, "audio " + isSound);
	}

	public static boolean SetLightParam(int nWnd, int nType, int nBrightness, boolean bSync) {
		return record(nWnd, "light " + nType + " " + nBrightness);
	}

	public static boolean SetStarLightParam(int nWnd, int nState, boolean bSync) {
		return record(nWnd, "starlight " + nState);
	}

	public static boolean SetCamImageOrientation(int nWnd, int value) {
		return record(nWnd, "orientation " + value);
	}

	public static boolean SetPTZParam(int nWnd, boolean bZoomIn, int nZoom, boolean bFocus, int nFocus, boolean left,
			boolean right, boolean up, boolean down, int speed) {
		return record(nWnd, "ptz " + left + " " + right + " " + up + " " + down + " " + speed);
	}

	public static boolean SetPTZXParam(int nWnd, int nAction, int nLocation) {
		return record(nWnd, "ptzx " + nAction + " " + nLocation);
	}

	public static boolean SetNetworkInfo(int nNetworkDetail) {
		return record(0, "network " + nNetworkDetail);
	}

	public static boolean SetPlayIndex(int nWnd, int nIndex) {
		return record(nWnd, "index " + nIndex);
	}

	public static boolean StartSpeak(int nWnd) {
		return record(nWnd, "speak on");
	}

	public static boolean StopSpeak(int nWnd) {
		return record(nWnd, "speak off");
	}

	public static boolean SendSpeakAudioData(int nWnd, byte[] data, int nSize, int nID, int nType) {
		return record(nWnd, "speak data " + nSize);
	}

	public static boolean StartCloudPlayBack(int nWnd, int nAccountID, int nDeviceID, String strPrivateToken,
			String strServerToken, String strIP, int nPort, int nFileID, String strFileName, int nDuration, int nHour, int nMin,
			int nSec, boolean h264HW, boolean h265HW) {
		return false;
	}

	public static boolean StopCloudPlayBack(int nWnd, boolean bRelease) {
		return false;
	}

	public static boolean StartPlayImageRelateCloudVideo(int nWnd, int nActID, int nDeviceID, String strPrivateToken,
			String strServerToken, String strIP, int nPort, Long lVideoID, Long lSeekTime, boolean h264HW, boolean h265HW) {
		return false;
	}

	public static void PausePlayImageRelateCloudVideo(int nWnd) {
	}

	public static boolean StopPlayImageRelateCloudVideo(int nWnd, boolean bRelease) {
		return false;
	}
}
