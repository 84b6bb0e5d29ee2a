package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One call to a camera or to the cloud server: a line {@code CMD^deviceID^user^password[^args]}
 * goes out on a new TCP connection, a line {@code RESULT^code[^fields]} comes back. The answer is
 * handed on as its fields after RESULT, the code first; -257 when the peer can't be reached.
 */
public class CameraLink {
	public static final int RESULT_CONNECT_FAILED = -257;
	private static final int CONNECT_TIMEOUT = 2000;
	private static final int READ_TIMEOUT = 8000;

	/** Sends one line to host:port and returns the answer's fields, the code first. */
	public static String[] request(String host, int port, String line) {
		if (host == null || host.length() == 0) {
			return new String[] { "" + RESULT_CONNECT_FAILED };
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			socket.setSoTimeout(READ_TIMEOUT);
			OutputStream out = socket.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			if (answer == null || !answer.startsWith("RESULT^")) {
				return new String[] { "" + RESULT_CONNECT_FAILED };
			}
			return answer.substring("RESULT^".length()).split("\\^", -1);
		} catch (Exception e) {
			return new String[] { "" + RESULT_CONNECT_FAILED };
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	/** The line of a command for one camera, with its user, password and arguments. */
	public static String line(String cmd, DeviceInfo info, Object... args) {
		StringBuilder sb = new StringBuilder(cmd).append('^').append(info.getnDevID()).append('^')
				.append(nullToEmpty(info.getStrUsername())).append('^').append(nullToEmpty(info.getStrPassword()));
		for (Object arg : args) {
			sb.append('^').append(arg);
		}
		return sb.toString();
	}

	/**
	 * A setting command: it goes where the login reached the camera (its LAN address, or the cloud
	 * server in MR mode); without a login handle to the camera's own address.
	 */
	public static String[] call(DeviceInfo info, LoginHandle handle, String cmd, Object... args) {
		String host = info.getStrIP();
		int port = info.getnPort();
		if (handle != null) {
			host = handle.isMRMode() ? handle.getStrMRServer() : handle.getStrIP();
			port = handle.isMRMode() ? handle.getnMRPort() : handle.getnPort();
		}
		return request(host, port, line(cmd, info, args));
	}

	public static int code(String[] fields) {
		return toInt(fields[0]);
	}

	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean toBool(String s) {
		return "1".equals(s);
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
