/*
 * Classifies the active network into integer codes: 1000 offline, 1030 Wi-Fi, 1021 to 1023 for
 * mobile generations, 1020 for unrecognised mobile and 1010 for other or unknown connections. The
 * no-argument methods use the context stored by setContext, so it must be set first. With a null
 * context the lookup throws, which is caught and reported as 1010.
 */
package com.tencent.encoding;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqmusiclocalplayer.util.PhoneUtil;

public class NetworkUtil {

    /**
     * Set by setContext and read by the no-argument methods.
     */
    private static Context appContext = null;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * 是否有联网
     */
    public static boolean isNetworkAvailable() {
        // Any code other than 1000 counts as online, including the 1010 returned after a failed
        // lookup.
        return getNetworkType(appContext) != 1000;
    }

    /**
     * 是否是wifi连接状态
     */
    public static boolean isWifi() {
        return getNetworkType(appContext) == 1030;
    }

    /**
     * 返回当前网络状态
     */
    public static int getNetworkState() {
        return getNetworkType(appContext);
    }

    // 1000: 未联网, 1030: wifi, 移动网络见 getMobileNetworkType, 其他为 1010
    public static int getNetworkType(Context context) {
        NetworkInfo networkInfo;
        int netType;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, and that case is
            // reported as offline.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return 1000;
            }
            // This is the default for a connected network that is neither Wi-Fi nor mobile.
            netType = 1010;
        } catch (Exception e) {
            LogUtil.logError("ApnManager", e);
            // Any failure reading connectivity yields 1010, so callers see online rather than
            // offline.
            return 1010;
        }
        try {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1030;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile networks are refined further, and an exception there leaves 1010.
                netType = getMobileNetworkType(context);
            }
        } catch (Exception e) {
        }
        return netType;
    }

    /**
     * Maps TelephonyManager types to 1021 for 2G-class (GPRS, EDGE, CDMA, 1xRTT, iDEN), 1022 for
     * 3G-class (UMTS, EVDO, HSPA family, eHRPD) and 1023 for LTE. Any other type, a null manager
     * or an exception leaves 1020.
     */
    private static int getMobileNetworkType(Context context) {
        int netType = 1020;
        try {
            TelephonyManager telephonyManager = PhoneUtil.getTelephonyManager(context);
            if (telephonyManager != null) {
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = 1021;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netType = 1021;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = 1021;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netType = 1021;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = 1022;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = 1021;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = 1023;
                        break;
                }
            }
        } catch (Exception e) {
        }
        return netType;
    }
}
