/*
 * Finds devices on the local network by broadcasting a text search command over UDP and collecting
 * the replies into a table keyed by device ID. One shared instance does the work.
 * startSearchingDevices and stopSearchingDevices count callers, so a scan keeps running while any
 * caller has not yet stopped. Each scan opens a send socket and a receive socket, then starts a
 * sender thread that repeats the command every 200 ms and a receiver thread that parses binary
 * replies and "NVDEVRESULT" text replies. Both threads keep the search ID they were started with
 * and quit once nSearchID moves on. Every start, stop or reset therefore ends the previous pair.
 */
package com.ralnoto.sdk.tools;

import android.os.Handler;

import com.ralnoto.sdk.custom.DeviceAsSearch;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.LanSearchReault;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DeviceLanUDPScanner {
	public static int NET_TYPE_AP = 10;
	public static int NET_TYPE_STATION = 11;

	private static final int MAX_DATA_PACKET_LENGTH = 128;
	private static DeviceLanUDPScanner scanner = null;
	private static String searchCMD = "NVDEVSEARCH^100";

	/**
	 * Number of startSearchingDevices calls not yet matched by a stopSearchingDevices call; the
	 * scan is stopped when it falls to zero.
	 */
	private static Integer nSearchCount = 0;
	/** Guards nSearchCount and the scanner; nSearchCount itself is replaced by each ++ and --. */
	private static final Object searchLock = new Object();
	/** Where searches are sent: the LAN broadcast address and the cameras' search port. */
	public static String strSearchTarget = "255.255.255.255";
	public static int nSearchTargetPort = 10008;

	private int nNetType = NET_TYPE_STATION;
	private byte[] buffer = new byte[MAX_DATA_PACKET_LENGTH];
	/**
	 * Generation number of the current scan. It is volatile so the worker threads see increments
	 * made on the caller's thread; a thread whose ID no longer matches ends its loop.
	 */
	private volatile int nSearchID = 0;
	private boolean isSearching = false;
	// AP client Mode
	private DatagramSocket apUDPSocket = null;
	private InetAddress apServerAddress = null;
	private DatagramPacket apDataPacket = null;
	// Station Mode
	private DatagramSocket stationUDPBroadcastSocket = null, stationUDPReceiveSocket = null;
	private InetAddress stationServerAddress = null;
	private DatagramPacket stationDataPacket = null;

	/**
	 * Keyed by the device ID as a decimal string. Hashtable locks each call, so receiver puts and
	 * toArray snapshots do not interleave.
	 */
	private Hashtable<String, DeviceAsSearch> table = new Hashtable<String, DeviceAsSearch>();

	private DeviceLanUDPScanner() {
		super();
	}

	/**
	 * Reference-counted start. Example: two callers start, so the count is 2 and one scan runs.
	 * The first stop leaves the count at 1 and the scan keeps running; the second stop brings it
	 * to 0 and the scan stops.
	 */
	public static boolean startSearchingDevices() {
		boolean bResult = false;
		synchronized (searchLock) {
			if (null == scanner) {
				scanner = new DeviceLanUDPScanner();
			}
			if (null != scanner) {
				if (!scanner.isSearching) {
					scanner.startSearching();
				}
				// Counted even when a scan was already running, so each start needs its own stop.
				nSearchCount++;
				bResult = true;
			}
		}
		return bResult;
	}

	public static boolean stopSearchingDevices() {
		boolean bResult = true;
		synchronized (searchLock) {
			if (null != scanner) {
				// A stop with no outstanding start does nothing, and the method returns true in
				// every case.
				if (nSearchCount > 0) {
					nSearchCount--;
					if (nSearchCount == 0) {
						scanner.stopSearching();
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * Returns 0 before any scanner exists; otherwise the value from checkSearchStat (-1, -2 or the
	 * device count).
	 */
	public static int checkSearchList() {
		return (null != scanner) ? scanner.checkSearchStat() : 0;
	}

	/**
	 * Returns null before any scanner exists; otherwise a new list built from the table at the
	 * moment of the call.
	 */
	public static ArrayList<DeviceInfo> getDevicesList() {
		ArrayList<DeviceInfo> list = null;
		if (null != scanner) {
			list = scanner.getDevices();
		}
		return list;
	}

	/**
	 * 根据configId获取设备列表值
	 */
	public static ArrayList<DeviceInfo> getDevicesList(int nConfigId) {
		ArrayList<DeviceInfo> list = null;
		if (null != scanner) {
			list = scanner.getDevices(nConfigId);
		}

		return list;
	}

	/**
	 * Copies the table values into a new list, in reverse of the order Hashtable hands them out,
	 * which is not the order of arrival.
	 */
	private ArrayList<DeviceInfo> getDevices() {
		ArrayList<DeviceInfo> list = null;
		if (null != table) {
			list = new ArrayList<DeviceInfo>();
			Object[] array = table.values().toArray();
			for (int i = array.length - 1; i >= 0; i--) {
				list.add((DeviceInfo) array[i]);
			}
		}
		return list;
	}

	/**
	 * Keeps only entries whose config ID equals nConfigID. Null entries are skipped, and an empty
	 * list comes back when nothing matches.
	 */
	private ArrayList<DeviceInfo> getDevices(int nConfigID) {
		ArrayList<DeviceInfo> list = null;
		if (null != table) {
			list = new ArrayList<DeviceInfo>();
			Object[] array = table.values().toArray();
			for (int i = array.length - 1; i >= 0; i--) {
				DeviceAsSearch devcie = (DeviceAsSearch) array[i];
				if (null != devcie) {
					if (devcie.getnConfigId() == nConfigID) {
						list.add(devcie);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns the shared instance, creating it on first use without starting a scan.
	 */
	public static DeviceLanUDPScanner getScanner() {
		if (null == scanner) {
			scanner = new DeviceLanUDPScanner();
		}
		return scanner;
	}

	/**
	 * Bumping the ID makes the running sender and receiver threads exit at their next check, and
	 * each closes its own socket. isSearching and nSearchCount are left as they are.
	 */
	public static void reset() {
		getScanner().setSearchID();
	}

	/**
	 * Returns -1 when no scan is running, -2 if the table is missing, and otherwise the number of
	 * devices found so far.
	 */
	public int checkSearchStat() {
		return (!isSearching) ? -1 : (null != table) ? table.size() : -2;
	}

	public Hashtable<String, DeviceInfo> getDeviceList() {
		if (!isSearching) {
		}
		return null;
	}

	/**
	 * The sockets must be opened before the threads are constructed, because each thread captures
	 * the current socket field when it is created.
	 */
	public boolean startSearching() {
		boolean bResult = true;
		if (isSearching) {
			// Restarting ends the old threads and closes their sockets before the same ports are
			// bound again.
			stopSearching();
		}
		if (null == table) {
			table = new Hashtable<String, DeviceAsSearch>();
		}
		table.clear();
		isSearching = true;
		// Gives the new pair of threads an ID that the old pair does not have.
		nSearchID++;
		nNetType = NET_TYPE_STATION;
		initBroadcastSocket(nSearchID);
		new BroadcastSenderThread(nSearchID).start();
		new BroadcastReceiverThread(nSearchID).start();
		return bResult;
	}

	public boolean stopSearching() {
		boolean bResult = true;
		// The ID is bumped before closing, so the threads see the change. Closing the receive
		// socket makes a blocked receive throw, which ends the receiver loop.
		nSearchID++;
		releaseBroadcastSocket(nSearchID);
		isSearching = false;
		return bResult;
	}

	private void setSearchID() {
		nSearchID++;
	}

	private boolean initBroadcastSocket(int nOPID) {
		boolean result = false;
		try {
			// The send socket is bound to local port 10008. If that or the address lookup fails,
			// it returns false with no send socket, and the sender thread exits at its first
			// check.
			stationUDPBroadcastSocket = new DatagramSocket(10008);
			stationServerAddress = InetAddress.getByName(strSearchTarget);
		} catch (SocketException e) {
			try {
				if (null != stationUDPBroadcastSocket) {
					stationUDPBroadcastSocket.close();
				}
			} catch (Exception e1) {
			}
			stationUDPBroadcastSocket = null;
			return result;
		} catch (UnknownHostException e) {
			try {
				if (null != stationUDPBroadcastSocket) {
					stationUDPBroadcastSocket.close();
				}
			} catch (Exception e1) {
			}
			stationUDPBroadcastSocket = null;
			return result;
		}

		try {
			stationUDPReceiveSocket = new DatagramSocket(10009);
			// Asks for a 16384-byte receive buffer; the timeout is 50 ms, so receive returns often
			// enough to re-check the search ID.
			stationUDPReceiveSocket.setReceiveBufferSize(8192 * 2);
			stationUDPReceiveSocket.setSoTimeout(500 / 10);
		} catch (SocketException e) {
			if (null != stationUDPReceiveSocket) {
				try {
					stationUDPReceiveSocket.close();
				} catch (Exception e1) {
				}
				stationUDPReceiveSocket = null;
			}
		}
		// Returns true even when the receive socket could not be opened; the receiver loop then
		// ends at once, because it needs a non-null socket.
		return true;
	}

	/**
	 * A socket that is already null or closed throws, and that is ignored.
	 */
	private boolean releaseBroadcastSocket(int nOPID) {
		try {
			stationUDPBroadcastSocket.close();
		} catch (Exception e) {
		}
		try {
			stationUDPReceiveSocket.close();
		} catch (Exception e) {
		}

		return true;
	}

	/**
	 * Splits on '^' and takes token 2 as the MAC, 3 as the IP, 9 as the port (8800 if it is not a
	 * number) and 12 as the device ID. Without a token 12 it returns null.
	 */
	private DeviceInfo parseDevice(String strData) {
		int nTokenIndex = 0;
		int nDevID = 0;
		DeviceInfo info = null;
		String strName = null, strIP = null;
		int nPort = 8800;
		String strMac = null;
		boolean bIsOK = false;
		StringTokenizer st = new StringTokenizer(strData, "^");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			switch (nTokenIndex) {
			case 2:
				strMac = token;
				break;
			case 3:
				strIP = token;
				break;
			case 9:
				nPort = 8800;
				try {
					nPort = Integer.parseInt(token);
				} catch (Exception e) {
				}
				break;
			case 12:
				// A non-numeric ID token throws NumberFormatException out of this method.
				nDevID = Integer.parseInt(token);
				bIsOK = true;
				strName = "" + nDevID;
				break;
			}
			nTokenIndex++;
		}
		if (bIsOK) {
			info = new DeviceInfo(0, nDevID, strName, strIP, nPort, "admin",
					"", strMac, nDevID + ".ddns.example",
					Defines.SERVER_SAVE_TYPE_SEARCH);
		}
		return info;
	}

	public class BroadcastReceiverThread extends Thread {
		private Handler handler;
		private int m_nReceiverThreadID = 0;
		/** The receive socket of this thread's search; a later search has its own. */
		private DatagramSocket m_socket = stationUDPReceiveSocket;

		public BroadcastReceiverThread(int nThreadID) {
			this.m_nReceiverThreadID = nThreadID;
		}

		@Override
		public void run() {
			DeviceAsSearch device = null;
			if (null == table) {
				table = new Hashtable<String, DeviceAsSearch>();
			}
			byte[] recvData = new byte[2048];
			// Runs until a newer search ID exists or the shared receive socket is gone.
			while (nSearchID == m_nReceiverThreadID && null != stationUDPReceiveSocket) {
				// Zeroing stops bytes left from a longer earlier packet from leaking into the text
				// scan, which ends at the first zero byte.
				Arrays.fill(recvData, (byte) 0);
				DatagramPacket recvPacket = new DatagramPacket(recvData, recvData.length);
				try {
					stationUDPReceiveSocket.receive(recvPacket);
				} catch (SocketTimeoutException e) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
					}
					continue;
				} catch (IOException e) {
					break;
				}
				StringBuilder strBulder = new StringBuilder();
				byte[] receiveData = recvPacket.getData();
				if (null != receiveData && receiveData.length >= 512) {
					// The first four bytes, read as an int by Functions.BytesToInt, select the
					// binary reply format.
					int nCMD = Functions.BytesToInt(receiveData, 0);
					// binary device list answer
					if (nCMD == 1280) {
						LanSearchReault result = Functions.parseResult(receiveData);
						if (null != result && result.getnSubDeviceCount() > 0) {
							for (int i = result.getnSubDeviceCount() - 1; i >= 0; i--) {
								int nDeviceID = result.getSubDeviceID(i);
								// Only positive IDs are stored; every sub-device in the reply gets
								// the same IP, port and config ID.
								if (nDeviceID > 0 && nDeviceID < 99999999999L) {
									device = new DeviceAsSearch(0, nDeviceID, result.getnConfigID(), "",
											result.getStrIP(), result.getnPort(),
											"admin", "",
											"A:B:C:D:E", nDeviceID + ".ddns.example",
											Defines.SERVER_SAVE_TYPE_SEARCH);
									device.setnOnLineStat(101);
									device.setlOnLineStatChaneTime(System.currentTimeMillis());
									// The first reply for an ID is kept, and later replies for the
									// same ID do not replace it.
									if (!table.containsKey("" + device.getnDevID())) {
										table.put("" + device.getnDevID(), device);
									}
								}
							}
						}
					}
				}

				// Each byte up to the first zero becomes one char, so multi-byte text is not
				// decoded.
				for (int j = 0; j < receiveData.length; j++) {
					if (receiveData[j] == 0) {
						break;
					}
					strBulder.append((char) receiveData[j]);
				}
				// The reply prefix must sit at position 0.
				if (strBulder.indexOf("NVDEVRESULT^100") == 0 || strBulder.indexOf("NVDEVRESULT^200") == 0) {
					device = Functions.ParseDevice(strBulder.toString());
					if (null != device) {
						device.setnOnLineStat(101);
						device.setlOnLineStatChaneTime(System.currentTimeMillis());
						if (!table.containsKey("" + device.getnDevID())) {
							table.put("" + device.getnDevID(), device);
						}
					}
				}
			}
			// Closes this thread's own socket. It clears the shared field only if that field still
			// points to this socket, so a newer scan's socket is not dropped.
			try {
				if (null != m_socket) {
					m_socket.close();
					if (stationUDPReceiveSocket == m_socket) {
						stationUDPReceiveSocket = null;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public class BroadcastSenderThread extends Thread {
		private Handler handler;
		private int m_nSenderThreadID = 0;
		/** The broadcast socket of this thread's search; a later search has its own. */
		private DatagramSocket m_socket = stationUDPBroadcastSocket;

		public BroadcastSenderThread(int nThreadID) {
			this.m_nSenderThreadID = nThreadID;
		}

		@Override
		public void run() {
			DatagramPacket dataPacket;
			InetAddress addr;
			try {
				// The packet is built once: the bytes of searchCMD, sent to strSearchTarget on
				// nSearchTargetPort.
				dataPacket = new DatagramPacket(buffer, MAX_DATA_PACKET_LENGTH);
				byte[] data = searchCMD.getBytes();
				dataPacket.setData(data);
				dataPacket.setLength(data.length);
				dataPacket.setPort(nSearchTargetPort);
				addr = InetAddress.getByName(strSearchTarget);
				dataPacket.setAddress(addr);
			} catch (UnknownHostException e) {
				return;
			}
			while (true) {
				// Sends only while this thread's search is current and the send socket exists,
				// then pauses 200 ms.
				if (m_nSenderThreadID == nSearchID && null != stationUDPBroadcastSocket) {
					try {
						stationUDPBroadcastSocket.send(dataPacket);
						try {
							Thread.sleep(400 / 2);
						} catch (InterruptedException e) {
						}
					} catch (SocketException e) {
						try {
							if (null != stationUDPBroadcastSocket) {
								stationUDPBroadcastSocket.close();
							}
						} catch (Exception e1) {
						}
						stationUDPBroadcastSocket = null;
						break;
					} catch (UnknownHostException e) {
						try {
							if (null != stationUDPBroadcastSocket) {
								stationUDPBroadcastSocket.close();
							}
						} catch (Exception e1) {
						}
						stationUDPBroadcastSocket = null;
						break;
					} catch (IOException e) {
						try {
							if (null != stationUDPBroadcastSocket) {
								stationUDPBroadcastSocket.close();
							}
						} catch (Exception e1) {
						}
						stationUDPBroadcastSocket = null;
						break;
					}
				} else {
					// The search has moved on, so the thread closes the socket it captured at
					// creation and exits.
					try {
						if (null != m_socket) {
							m_socket.close();
						}
					} catch (Exception e) {
					}
					break;
				}
			}
		}
	}
}
