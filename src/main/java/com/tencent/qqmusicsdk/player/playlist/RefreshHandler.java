/*
 * Handler that asks the manager to notify its state change on every message, whatever it holds.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    private final MusicListManager manager;

    RefreshHandler(MusicListManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.notifyStateChanged();
    }
}
