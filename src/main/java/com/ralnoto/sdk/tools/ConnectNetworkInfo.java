/*
 * Stores a mobile operator code and a connection-type code, and combines any such pair into one
 * detail code. Operator codes are 1–4 and connection codes are 10–16. Detail codes 20–47 form four
 * blocks of seven, one block per operator, each in the same order as the connection codes.
 * getNetworkDetail reads the pair from the instance passed to it, not from the one it is called
 * on. The two setters store any int without checking it.
 */
package com.ralnoto.sdk.tools;

public class ConnectNetworkInfo {
	// Network Operator type
	// 网络运营商类型
	public static final int OPERATOR_TYPE_CHINA_MOBILE = 1;
	public static final int OPERATOR_TYPE_CHINA_UNICOM = 2;
	public static final int OPERATOR_TYPE_CHINA_TELECOM = 3;
	/**
	 * Default for mOperatorType. getNetworkDetail treats this value and any other code outside 1–3
	 * alike, through its final else branch.
	 */
	public static final int OPERATOR_TYPE_UNKNOWN = 4;

	// Network connect type
	// 网络连接类型
	public static final int NETWORK_TYPE_WIFI = 10;
	/**
	 * Generic mobile connection, kept apart from the generation-specific 4G/3G/2G codes that
	 * follow.
	 */
	public static final int NETWORK_TYPE_MOBILE = 11;
	public static final int NETWORK_TYPE_MOBILE_4G = 12;
	public static final int NETWORK_TYPE_MOBILE_3G = 13;
	public static final int NETWORK_TYPE_MOBILE_2G = 14;
	public static final int NETWORK_TYPE_NO_CONNECT = 15;
	/**
	 * Default for mNetworkType, and also the bucket that getNetworkDetail uses for any connection
	 * code outside 10–16.
	 */
	public static final int NETWORK_TYPE_MOBILE_UNKNOWN = 16;

	// Network detail connect type,
	// including China Mobile 2G/3g/4g,China Unicom 2g/3g/4g, China Telecom
	// 2g/3g/4g, unknown network operator
	// 网络详细连接类型, 包括中国移动2g/3g/4g, 中国联通2g/3g/4g, 中国电信2g/3g/4g, 未知网络运营商
	public static final int CHINA_MOBILE_WIFI = 20;
	/**
	 * Each block lists the codes in the same order as NETWORK_TYPE_*. So for valid inputs, detail
	 * = 20 + 7*(operator-1) + (network-10). For example, China Unicom (2) with 4G (12) gives
	 * 20+7+2 = 29, and China Telecom (3) with no connection (15) gives 20+14+5 = 39. The switch
	 * below spells out each case instead of computing this.
	 */
	public static final int CHINA_MOBILE_MOBILE = 21;
	public static final int CHINA_MOBILE_4G = 22;
	public static final int CHINA_MOBILE_3G = 23;
	public static final int CHINA_MOBILE_2G = 24;
	public static final int CHINA_MOBILE_NO_CONNECT = 25;
	public static final int CHINA_MOBILE_MOBILE_UNKNOWN = 26;

	public static final int CHINA_UNICOM_WIFI = 27;
	public static final int CHINA_UNICOM_MOBILE = 28;
	public static final int CHINA_UNICOM_4G = 29;
	public static final int CHINA_UNICOM_3G = 30;
	public static final int CHINA_UNICOM_2G = 31;
	public static final int CHINA_UNICOM_NO_CONNECT = 32;
	public static final int CHINA_UNICOM_MOBILE_UNKNOWN = 33;

	public static final int CHINA_TELECOM_WIFI = 34;
	public static final int CHINA_TELECOM_MOBILE = 35;
	public static final int CHINA_TELECOM_4G = 36;
	public static final int CHINA_TELECOM_3G = 37;
	public static final int CHINA_TELECOM_2G = 38;
	public static final int CHINA_TELECOM_NO_CONNECT = 39;
	public static final int CHINA_TELECOM_MOBILE_UNKNOWN = 40;

	public static final int UNKNOWN_OPERATOR_WIFI = 41;
	public static final int UNKNOWN_OPERATOR_MOBILE = 42;
	public static final int UNKNOWN_OPERATOR_4G = 43;
	public static final int UNKNOWN_OPERATOR_3G = 44;
	public static final int UNKNOWN_OPERATOR_2G = 45;
	public static final int UNKNOWN_OPERATOR_NO_CONNECT = 46;
	public static final int UNKNOWN_OPERATOR_MOBILE_UNKNOWN = 47;

	// Network operator type
	// 网络运营商类型
	private int mOperatorType = OPERATOR_TYPE_UNKNOWN;
	// Network connect type
	// 网络连接类型
	private int mNetworkType = NETWORK_TYPE_MOBILE_UNKNOWN;

	public int getOperatorType() {
		return mOperatorType;
	}

	/**
	 * No range check; a value outside 1–3 later acts as an unknown operator.
	 */
	public void setOperatorType(int operatorType) {
		this.mOperatorType = operatorType;
	}

	public int getNetworkType() {
		return mNetworkType;
	}

	/**
	 * No range check; a value outside 10–16 later maps to the operator's MOBILE_UNKNOWN detail
	 * code.
	 */
	public void setNetworkType(int networkType) {
		this.mNetworkType = networkType;
	}

	@Override
	public String toString() {
		// Prints the raw integer codes, not names.
		return "operatorType = " + mOperatorType + " networkType = " + mNetworkType;
	}

	/**
	 * Looks up the operator block first, then the connection within it. It returns -1 only when
	 * info is null; every non-null input yields a code from 20 to 47.
	 */
	public int getNetworkDetail(ConnectNetworkInfo info) {
		// Stays -1 only if info is null, since every branch below assigns a value.
		int result = -1;
		if (null != info) {
			int operatorType = info.getOperatorType();
			int networkType = info.getNetworkType();
			if (operatorType == OPERATOR_TYPE_CHINA_MOBILE) {
				// 中国移动运营商环境下
				switch (networkType) {
				case NETWORK_TYPE_WIFI:
					result = CHINA_MOBILE_WIFI;
					break;
				case NETWORK_TYPE_MOBILE:
					result = CHINA_MOBILE_MOBILE;
					break;
				case NETWORK_TYPE_MOBILE_4G:
					result = CHINA_MOBILE_4G;
					break;
				case NETWORK_TYPE_MOBILE_3G:
					result = CHINA_MOBILE_3G;
					break;
				case NETWORK_TYPE_MOBILE_2G:
					result = CHINA_MOBILE_2G;
					break;
				case NETWORK_TYPE_NO_CONNECT:
					result = CHINA_MOBILE_NO_CONNECT;
					break;
				case NETWORK_TYPE_MOBILE_UNKNOWN:
					result = CHINA_MOBILE_MOBILE_UNKNOWN;
					break;
				// A connection code outside 10–16, such as 99, is folded into the unknown-mobile
				// code, 26 here.
				default:
					result = CHINA_MOBILE_MOBILE_UNKNOWN;
					break;
				}
			} else if (operatorType == OPERATOR_TYPE_CHINA_UNICOM) {
				// 中国联通运营商环境下
				switch (networkType) {
				case NETWORK_TYPE_WIFI:
					result = CHINA_UNICOM_WIFI;
					break;
				case NETWORK_TYPE_MOBILE:
					result = CHINA_UNICOM_MOBILE;
					break;
				case NETWORK_TYPE_MOBILE_4G:
					result = CHINA_UNICOM_4G;
					break;
				case NETWORK_TYPE_MOBILE_3G:
					result = CHINA_UNICOM_3G;
					break;
				case NETWORK_TYPE_MOBILE_2G:
					result = CHINA_UNICOM_2G;
					break;
				case NETWORK_TYPE_NO_CONNECT:
					result = CHINA_UNICOM_NO_CONNECT;
					break;
				case NETWORK_TYPE_MOBILE_UNKNOWN:
					result = CHINA_UNICOM_MOBILE_UNKNOWN;
					break;
				default:
					result = CHINA_UNICOM_MOBILE_UNKNOWN;
					break;
				}
			} else if (operatorType == OPERATOR_TYPE_CHINA_TELECOM) {
				// 中国电信运营商环境下
				switch (networkType) {
				case NETWORK_TYPE_WIFI:
					result = CHINA_TELECOM_WIFI;
					break;
				case NETWORK_TYPE_MOBILE:
					result = CHINA_TELECOM_MOBILE;
					break;
				case NETWORK_TYPE_MOBILE_4G:
					result = CHINA_TELECOM_4G;
					break;
				case NETWORK_TYPE_MOBILE_3G:
					result = CHINA_TELECOM_3G;
					break;
				case NETWORK_TYPE_MOBILE_2G:
					result = CHINA_TELECOM_2G;
					break;
				case NETWORK_TYPE_NO_CONNECT:
					result = CHINA_TELECOM_NO_CONNECT;
					break;
				case NETWORK_TYPE_MOBILE_UNKNOWN:
					result = CHINA_TELECOM_MOBILE_UNKNOWN;
					break;
				default:
					result = CHINA_TELECOM_MOBILE_UNKNOWN;
					break;
				}
			} else {
				// 未知运营商环境下
				switch (networkType) {
				// Reached for OPERATOR_TYPE_UNKNOWN and for any operator code outside 1–3, such as
				// 0 or 9. Those inputs therefore give codes 41–47.
				case NETWORK_TYPE_WIFI:
					result = UNKNOWN_OPERATOR_WIFI;
					break;
				case NETWORK_TYPE_MOBILE:
					result = UNKNOWN_OPERATOR_MOBILE;
					break;
				case NETWORK_TYPE_MOBILE_4G:
					result = UNKNOWN_OPERATOR_4G;
					break;
				case NETWORK_TYPE_MOBILE_3G:
					result = UNKNOWN_OPERATOR_3G;
					break;
				case NETWORK_TYPE_MOBILE_2G:
					result = UNKNOWN_OPERATOR_2G;
					break;
				case NETWORK_TYPE_NO_CONNECT:
					result = UNKNOWN_OPERATOR_NO_CONNECT;
					break;
				case NETWORK_TYPE_MOBILE_UNKNOWN:
					result = UNKNOWN_OPERATOR_MOBILE_UNKNOWN;
					break;
				default:
					result = UNKNOWN_OPERATOR_MOBILE_UNKNOWN;
					break;
				}
			}
		}
		return result;
	}
}
