/*
 * Logger that writes each level straight to the matching android.util.Log method, keeping the tag;
 * PlayerManager.getLogger creates one when no other logger is set.
 */
package com.tencent.qqmusicsdk.playback;

import android.util.Log;

final class LogcatLogger implements Logger {

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
