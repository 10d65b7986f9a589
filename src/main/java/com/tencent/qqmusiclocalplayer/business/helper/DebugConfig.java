/*
 * Reports a release build whenever the shared AppState debug flag is off.
 */
package com.tencent.qqmusiclocalplayer.business.helper;

import com.tencent.music.common.AppState;

/**
 * 发布版不输出调试耗时等信息。
 */
public class DebugConfig {
    public static boolean isRelease() {
        return !AppState.isDebug;
    }
}
