package com.tencent.music.encoding.platform;

import android.content.Context;

/**
 * The platform hook initComponents calls before the log starts. This build runs on the plain
 * Android platform, which needs no set-up of its own.
 */
public class PlatformInit {
    public static void init(Context context) {
    }
}
