/*
 * Stand-in for the crash-report SDK's CrashReport (com.tencent.feedback.eup), which no package
 * registry serves. Crash reports go to the maker's servers, which this build does not reach, so
 * these calls only accept their settings.
 */
package com.tencent.feedback.eup;

import android.content.Context;

public class CrashReport {

    public static void setLogAble(boolean logcat, boolean file) {
    }

    public static void initCrashReport(Context context) {
    }

    public static void initNativeCrashReport(Context context, String dumpDir, boolean enabled) {
    }
}
