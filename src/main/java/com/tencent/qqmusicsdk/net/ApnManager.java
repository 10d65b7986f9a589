/*
 * Sorts the device's current connection into the integer categories below, using the system
 * ConnectivityManager and TelephonyManager. The no-argument checks use a Context stored by
 * setContext, so setContext must be called before them. Any failure gives APN_NONET, or
 * APN_NET_MOBILE_OTHER on the mobile path, instead of throwing.
 */
package com.tencent.qqmusicsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqmusicsdk.log.PlayerLog;

public class ApnManager {
	/**
	 * Shared by isArmV7 and isWifi. Until setContext runs it is null, and getApnType then goes
	 * through its outer catch and returns APN_NONET.
	 */
	private static Context context;
	
	public static void setContext(Context ctx) {
		context = ctx;
	}
	
	/**
	 * The 102x values are the mobile categories: 1021, 1022 and 1023 for 2G, 3G and 4G, and 1020
	 * for any other mobile type.
	 */
	public static final int APN_NO_CONN = 1000;
	public static final int APN_NONET = 1010;
	public static final int APN_WIFI = 1030;
	public static final int APN_NET_2G = 1021;
	public static final int APN_NET_3G = 1022;
	public static final int APN_NET_4G = 1023;
	public static final int APN_NET_MOBILE_OTHER = 1020;
	
	// True when any network connection is active.
	public static boolean isArmV7() {
		return getApnType(context) != APN_NO_CONN;
	}
	
	public static boolean isWifi() {
		return getApnType(context) == APN_WIFI;
	}
	
	public static int getApnType(Context context) {
		try {
			ConnectivityManager connectivity = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
			// A network that exists but is not connected, such as one still connecting, counts as
			// no connection.
			if (netInfo == null || !netInfo.isConnected()) {
				return APN_NO_CONN;
			}
			
			try {
				int nType = netInfo.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					return APN_WIFI;
					
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					return getMobileApnType(context);
					
				}
			} catch (Exception e) { }
			// Reached for connected networks that are neither Wi-Fi nor mobile, for example
			// Ethernet, and also when reading the type throws.
			return APN_NONET;
			
		} catch (Exception e) {
			// Failures here are logged through PlayerLog, which may itself reach out to the
			// logging service.
			PlayerLog.errorWithThrowable("ApnManager", e);
			return APN_NONET;
		}
	}
	
	
	/**
	 * Maps the mobile network type to an APN category.
	 */
	private static int getMobileApnType(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without a telephony service the link is still known to be mobile, so the generic
			// mobile category is used.
			if(tm == null) {
				return APN_NET_MOBILE_OTHER;
			}
			// EDGE, GPRS, CDMA, 1xRTT and iDEN count as 2G. The EVDO, HSPA, UMTS and eHRPD family
			// counts as 3G, and LTE as 4G. Any other type, including ones added in later platform
			// versions, falls to the default.
			switch (tm.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return APN_NET_2G;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return APN_NET_2G;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return APN_NET_2G;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return APN_NET_2G;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return APN_NET_2G;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return APN_NET_3G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return APN_NET_4G;
			default:
				return APN_NET_MOBILE_OTHER;
			}
		}catch (Exception e) { }
		
		return APN_NET_MOBILE_OTHER;
	}
	
}
