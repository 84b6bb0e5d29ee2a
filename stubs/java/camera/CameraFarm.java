/*
 * The constructor binds TCP and UDP on the loopback address and starts two daemon loops. The TCP
 * loop gives each connection its own thread, which reads one line and writes one RESULT line or a
 * frame stream. STAT, PUSHREG and PUSHDEVS are answered without credentials. Other commands are
 * checked in a fixed order (camera known, online, user, password, version) and then run while
 * holding that camera's lock. Streams reuse the same checks through a LOGIN answer. The UDP loop
 * sends each configured camera's search answer to port 10009 of the asker. A smart-link packet
 * puts every unconfigured camera on the named Wi-Fi. stop closes both sockets, which ends both
 * loops.
 */
package camera;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cameras and their cloud server, which can't be had here: one process that
 * plays any number of cameras and the cloud (MR and push) server on 127.0.0.1. TCP serves the
 * camera wire protocol (one line in, {@code RESULT^code[^fields]} out; LIVE and PLAYBACK then
 * stream frames), UDP answers LAN searches and hears smart link. Every answer comes from the
 * state of the cameras, which callers set and read back.
 */
public class CameraFarm {
	public static final int DONE = 256, NO_CAMERA = -259, WRONG_PASSWORD = -260, WRONG_USER = -261, TOO_OLD = -262,
			UNREACHABLE = -257;

	/** One camera's state. */
	public static class Camera {
		public final int id;
		public volatile String user = "admin", password = "";
		public volatile int camType = 0, version = 2;
		/** Online for the cloud; configured = on the Wi-Fi network, so it answers searches. */
		public volatile boolean online = true, configured = true;
		/** The GETALARM fields in SETALARM order; [8] is the alarm push switch. */
		public final int[] alarm = { 1, 1, 1, 1, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 23, 59, 59, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		public volatile int netMode = 1001;
		public volatile String apName, apPassword = "", wifiName = "", wifiPassword = "";
		public volatile boolean disableDHCP = false;
		public volatile String ip = "127.0.0.1", mask = "255.255.255.0", gateway = "127.0.0.1", dns1 = "127.0.0.1", dns2 = "";
		/** The camera's clock runs from clockBase at the moment it was set. */
		public volatile long clockBase = System.currentTimeMillis(), clockSetAt = System.currentTimeMillis();
		public volatile int timeType = 0, zoneEnable = 1, zone = 8;
		public volatile String appVer = "1.0.2", appDate = "2026-01-10", kernelVer = "3.10", kernelDate = "2025-11-02",
				hwVer = "H1", hwDate = "2025-09-01", newVersion = "";
		public volatile boolean sdCard = true, autoRecord = true, alarmRecord = false, audio = true;
		public volatile int diskSize = 30720, diskRemain = 10240, frameSize = 1001, fullRecordOP = 0;
		/** Recordings as fileId|fileName|startH|startM|startS|seconds. */
		public final List<String> recordings = Collections.synchronizedList(new ArrayList<String>());
		/** Alarm messages as time|type; the time in milliseconds. */
		public final List<String> alarmMessages = Collections.synchronizedList(new ArrayList<String>());
		/** Networks the camera sees, as ssid|protectDesc|flags. */
		public final List<String> wifiList = Collections.synchronizedList(new ArrayList<String>());
		/** Frames a live stream sends: YUV420P grey stripes that move a little with each frame. */
		public volatile int frameWidth = 64, frameHeight = 48, framesSent = 0;

		public Camera(int id) {
			this.id = id;
			apName = "MV" + id;
		}

		public String clock() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
					.format(new Date(clockBase + System.currentTimeMillis() - clockSetAt));
		}
	}

	public final Map<Integer, Camera> cameras = new ConcurrentHashMap<Integer, Camera>();
	/** The cloud's push role: the PUSHREG fields of each phone and the camera IDs it asked for. */
	public final Map<String, String[]> pushPhones = new ConcurrentHashMap<String, String[]>();
	public final Map<String, String> pushDevices = new ConcurrentHashMap<String, String>();
	/** Every command line received, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private final ServerSocket server;
	private final DatagramSocket udp;
	private volatile boolean running = true;

	/** Serves TCP on 127.0.0.1:tcpPort and UDP search on 127.0.0.1:udpPort. */
	public CameraFarm(int tcpPort, int udpPort) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(local, tcpPort));
		udp = new DatagramSocket(new java.net.InetSocketAddress(local, udpPort));
		daemon(new Runnable() {
			public void run() {
				acceptLoop();
			}
		});
		daemon(new Runnable() {
			public void run() {
				udpLoop();
			}
		});
	}

	public Camera add(int id, String password) {
		Camera camera = new Camera(id);
		camera.password = password;
		cameras.put(id, camera);
		return camera;
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
		}
		udp.close();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "CameraFarm");
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		while (running) {
			try {
				final Socket socket = server.accept();
				if (!running) {
					// closing a listening socket takes effect once accept returns
					socket.close();
					return;
				}
				daemon(new Runnable() {
					public void run() {
						serve(socket);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			if (line == null) {
				return;
			}
			received.add(line);
			OutputStream out = socket.getOutputStream();
			String[] f = line.split("\\^", -1);
			if (("LIVE".equals(f[0]) || "PLAYBACK".equals(f[0])) && f.length >= 4) {
				stream(f, out);
			} else {
				out.write(("RESULT^" + answer(f) + "\n").getBytes(StandardCharsets.UTF_8));
			}
			out.flush();
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** The code and fields after RESULT for one command. */
	String answer(String[] f) {
		String cmd = f[0];
		if ("STAT".equals(cmd)) {
			Camera c = f.length > 1 ? cameras.get(toInt(f[1])) : null;
			return c == null ? "" + NO_CAMERA : "0^" + (c.online ? 1 : 0) + "^" + (c.alarm[8] == 1 ? 2 : 1);
		}
		if ("PUSHREG".equals(cmd) && f.length >= 12) {
			pushPhones.put(f[1], f);
			return "" + DONE;
		}
		if ("PUSHDEVS".equals(cmd) && f.length >= 3) {
			pushDevices.put(f[1], f[2]);
			return "" + DONE;
		}
		if (f.length < 4) {
			return "" + NO_CAMERA;
		}
		Camera c = cameras.get(toInt(f[1]));
		if (c == null) {
			return "" + NO_CAMERA;
		}
		if (!c.online) {
			return "" + UNREACHABLE;
		}
		if (!c.user.equals(f[2])) {
			return "" + WRONG_USER;
		}
		if (!c.password.equals(f[3])) {
			return "" + WRONG_PASSWORD;
		}
		if (c.version < 1) {
			return "" + TOO_OLD;
		}
		synchronized (c) {
			return command(c, cmd, f);
		}
	}

	private String command(Camera c, String cmd, String[] f) {
		int n = f.length;
		switch (cmd) {
		case "LOGIN":
			return join(DONE, c.camType, c.version, 1, 1, 0, 0, 0, 0, c.id * 7 % 100000, c.id * 13 % 100000);
		case "ONEKEYALARM":
			c.alarm[8] = toInt(arg(f, 4));
			return "" + DONE;
		case "GETALARM": {
			StringBuilder sb = new StringBuilder("" + DONE);
			for (int v : c.alarm) {
				sb.append('^').append(v);
			}
			return sb.toString();
		}
		case "SETALARM":
			if (n < 4 + c.alarm.length) {
				return "-1";
			}
			for (int i = 0; i < c.alarm.length; i++) {
				c.alarm[i] = toInt(f[4 + i]);
			}
			return "" + DONE;
		case "GETNET":
			return join(DONE, c.netMode, c.apName, c.apPassword, c.wifiName, c.wifiPassword);
		case "SETNET":
			c.netMode = toInt(arg(f, 4));
			if (c.netMode == 1001) {
				c.apName = arg(f, 5);
				c.apPassword = arg(f, 6);
			} else {
				c.wifiName = arg(f, 5);
				c.wifiPassword = arg(f, 6);
			}
			return join(DONE, c.netMode, c.apName, c.apPassword, c.wifiName, c.wifiPassword);
		case "WIFILIST": {
			StringBuilder sb = new StringBuilder("" + DONE);
			for (String w : new ArrayList<String>(c.wifiList)) {
				sb.append('^').append(w);
			}
			return sb.toString();
		}
		case "GETIP":
			return join(DONE, c.disableDHCP ? 1 : 0, c.ip, c.mask, c.gateway, c.dns1, c.dns2);
		case "SETIP":
			c.disableDHCP = "1".equals(arg(f, 4));
			c.ip = arg(f, 5);
			c.mask = arg(f, 6);
			c.gateway = arg(f, 7);
			c.dns1 = arg(f, 8);
			c.dns2 = arg(f, 9);
			return "" + DONE;
		case "GETREC":
			return join(DONE, c.sdCard ? c.diskSize : 0, c.sdCard ? c.diskRemain : 0, c.autoRecord ? 1 : 0,
					c.alarmRecord ? 1 : 0, c.audio ? 1 : 0, c.frameSize, c.sdCard ? 0 : -11, c.fullRecordOP);
		case "SETREC":
			c.autoRecord = "1".equals(arg(f, 4));
			c.alarmRecord = "1".equals(arg(f, 5));
			c.fullRecordOP = toInt(arg(f, 6));
			c.frameSize = toInt(arg(f, 7));
			c.audio = toInt(arg(f, 8)) == 1000;
			return command(c, "GETREC", f);
		case "FORMATSD":
			if (!c.sdCard) {
				return "-11";
			}
			c.recordings.clear();
			c.diskRemain = c.diskSize;
			return "1001";
		case "GETTIME":
			return join(DONE, c.clock(), c.timeType, c.zoneEnable, c.zone);
		case "SETTIME":
			try {
				c.clockBase = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(arg(f, 4)).getTime();
			} catch (Exception e) {
				return "-1";
			}
			c.clockSetAt = System.currentTimeMillis();
			c.timeType = toInt(arg(f, 5));
			c.zoneEnable = toInt(arg(f, 6));
			c.zone = toInt(arg(f, 7));
			return join(DONE, c.clock(), c.timeType, c.zoneEnable, c.zone);
		case "GETVER":
			return join(DONE, c.appVer, c.appDate, c.kernelVer, c.kernelDate, c.hwVer, c.hwDate, c.newVersion);
		case "UPDATE":
			if (c.newVersion.length() == 0) {
				return "-1";
			}
			c.appVer = c.newVersion;
			c.newVersion = "";
			return command(c, "GETVER", f);
		case "SETPWD":
			c.password = arg(f, 4);
			return "" + DONE;
		case "RECLIST": {
			StringBuilder sb = new StringBuilder("" + DONE);
			for (String r : new ArrayList<String>(c.recordings)) {
				sb.append('^').append(r);
			}
			return sb.toString();
		}
		case "ALARMMSG": {
			long since = Long.parseLong(arg(f, 4).length() == 0 ? "0" : arg(f, 4));
			StringBuilder sb = new StringBuilder("" + DONE);
			for (String m : new ArrayList<String>(c.alarmMessages)) {
				if (Long.parseLong(m.split("\\|")[0]) >= since) {
					sb.append('^').append(m);
				}
			}
			return sb.toString();
		}
		case "PTZX":
			return "" + DONE;
		default:
			return "-1";
		}
	}

	/** LIVE^id^user^pwd^channel^stream or PLAYBACK^id^user^pwd^fileId^fileName: frames follow. */
	private void stream(String[] f, OutputStream out) throws IOException {
		String code = answer(new String[] { "LOGIN", f[1], f[2], f[3] }).split("\\^")[0];
		Camera c = cameras.get(toInt(f[1]));
		int frames = Integer.MAX_VALUE;
		if ("PLAYBACK".equals(f[0]) && "256".equals(code)) {
			frames = 0;
			for (String r : new ArrayList<String>(c.recordings)) {
				String[] p = r.split("\\|");
				if (p[0].equals(arg(f, 4))) {
					frames = toInt(p[5]);
				}
			}
			code = frames > 0 ? code : "-1";
		}
		out.write(("RESULT^" + code + "\n").getBytes(StandardCharsets.UTF_8));
		if (!"256".equals(code)) {
			return;
		}
		int w = c.frameWidth, h = c.frameHeight;
		for (int i = 0; i < frames && running; i++) {
			byte[] frame = new byte[w * h * 3 / 2];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					frame[y * w + x] = (byte) (x * 4 + y * 2 + i * 8);
				}
			}
			java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
			out.write(("FRAME^" + w + "^" + h + "^" + System.currentTimeMillis() + "^" + frame.length + "\n")
					.getBytes(StandardCharsets.UTF_8));
			out.write(frame);
			out.flush();
			c.framesSent++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		out.write("END\n".getBytes(StandardCharsets.UTF_8));
	}

	private void udpLoop() {
		byte[] buf = new byte[512];
		while (running) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				udp.receive(packet);
			} catch (IOException e) {
				return;
			}
			String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
			received.add(text);
			String[] f = text.split("\\^", -1);
			if (text.startsWith("NVDEVSEARCH^")) {
				for (Camera c : cameras.values()) {
					if (c.configured) {
						byte[] answer = ("NVDEVRESULT^100^00:11:22:33:44:" + (c.id % 90 + 10) + "^" + c.ip + "^" + c.mask + "^"
								+ c.gateway + "^" + c.dns1 + "^IPC" + c.id + "^" + c.camType + "^" + server.getLocalPort() + "^"
								+ c.appVer + "^0^" + c.id).getBytes(StandardCharsets.UTF_8);
						try {
							udp.send(new DatagramPacket(answer, answer.length, packet.getAddress(), 10009));
						} catch (IOException e) {
						}
					}
				}
			} else if (text.startsWith("NVSMARTLINK^") && f.length >= 3) {
				for (Camera c : cameras.values()) {
					synchronized (c) {
						if (!c.configured) {
							c.configured = true;
							c.netMode = 1002;
							c.wifiName = f[1];
							c.wifiPassword = f[2];
						}
					}
				}
			}
		}
	}

	private static String join(Object... values) {
		StringBuilder sb = new StringBuilder();
		for (Object v : values) {
			sb.append(sb.length() > 0 ? "^" : "").append(v == null ? "" : v);
		}
		return sb.toString();
	}

	private static String arg(String[] f, int i) {
		return i < f.length ? f[i] : "";
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Runs the farm: TCP 8800, UDP search 10018, and the cameras given as id:password ... */
	public static void main(String[] args) throws Exception {
		CameraFarm farm = new CameraFarm(8800, 10018);
		for (String arg : args) {
			String[] p = arg.split(":", 2);
			farm.add(Integer.parseInt(p[0]), p.length > 1 ? p[1] : "");
		}
		System.out.println("camera stand-in on 127.0.0.1:8800 (UDP 10018) with cameras " + farm.cameras.keySet());
		Thread.sleep(Long.MAX_VALUE);
	}
}
