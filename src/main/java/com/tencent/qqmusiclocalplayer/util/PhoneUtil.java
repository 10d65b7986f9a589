/*
 * Returns the telephony service only when the phone-state permission has not been denied. It
 * prefers a shared instance and otherwise looks the service up through the given context.
 */
package com.tencent.qqmusiclocalplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.tencent.qqmusiclocalplayer.service.SystemServices;

/**
 * 获取 TelephonyManager
 */
public class PhoneUtil {
    public static TelephonyManager getTelephonyManager(Context context) {
        if (context != null) {
            // 读取电话状态的权限被拒绝时返回 null
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED) { return null; }

            // A non-null shared instance from SystemServices is returned as it is, and the context
            // lookup is skipped.
            TelephonyManager telephonyManager = SystemServices.telephonyManager;
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            return telephonyManager;
        }
        // A null context yields null, the same result as a denied permission, so callers must
        // null-check.
        return null;
    }
}
