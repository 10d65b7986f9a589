package com.tencent.encoding.util;

import android.os.Build;

public class SdkUtil {
    /** Whether the system's API level is at least min and, when max is above 0, at most max. */
    public static boolean checkVersion(int min, int max) {
        int sdk = Build.VERSION.SDK_INT;
        return sdk >= min && (max <= 0 || sdk <= max);
    }
}
