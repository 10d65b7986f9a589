/*
 * Five-level logging contract taking a tag and a message, used by the playback tasks and
 * PlayerUtil.
 */
package com.tencent.qqmusicsdk.playback;

public interface Logger {
    void info(String tag, String msg);
    void debug(String tag, String msg);
    void verbose(String tag, String msg);
    void warn(String tag, String msg);
    void error(String tag, String msg);
}
