/*
 * Adapts the SDK's Logger interface to the app's LogUtil, forwarding tag and message unchanged at
 * the same level for each of the five levels.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusicsdk.playback.Logger;

class LogDelegate implements Logger {
    PlayerHelper helper;

    LogDelegate(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void info(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        LogUtil.verbose(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        LogUtil.warn(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        LogUtil.error(tag, msg);
    }
}
