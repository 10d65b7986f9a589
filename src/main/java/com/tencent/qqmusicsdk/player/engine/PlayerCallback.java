package com.tencent.qqmusicsdk.player.engine;

/**
 * Receives the engine's state codes (0 reset, 1 data source, 2 prepared, 3 prepare, 4 started,
 * 5 paused, 6 stopped, 7 completed, 9 error). reset reports the engine as lost.
 */
public interface PlayerCallback {
    void setState(int state);

    void reset();
}
