package com.tencent.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * What the requests, statistics and device report say about the device. Values that cannot be
 * read (no SIM, no permission) come back as "".
 */
public class DeviceUtil {

    /** The Android id, which stays the same for the app on this device. */
    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The mobile country code of the network, e.g. "460". */
    public static String getMcc(Context context) {
        String op = getOperator(context);
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    /** The mobile network code, e.g. "00". */
    public static String getMnc(Context context) {
        String op = getOperator(context);
        return op.length() > 3 ? op.substring(3) : "";
    }

    public static boolean isChinaMobile(Context context) {
        return isOperator(context, "46000", "46002", "46004", "46007", "46008");
    }

    public static boolean isChinaUnicom(Context context) {
        return isOperator(context, "46001", "46006", "46009");
    }

    public static boolean isChinaTelecom(Context context) {
        return isOperator(context, "46003", "46005", "46011");
    }

    /** Whether the system is a release build, signed with release keys. */
    public static boolean getSecureFlag() {
        return Build.TAGS == null || !Build.TAGS.contains("test-keys");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String getOperator(Context context) {
        try {
            String op = telephony(context).getNetworkOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isOperator(Context context, String... codes) {
        String op = getOperator(context);
        for (String code : codes) {
            if (code.equals(op)) {
                return true;
            }
        }
        return false;
    }
}
