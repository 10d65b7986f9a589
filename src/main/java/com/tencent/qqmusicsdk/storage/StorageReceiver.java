package com.tencent.qqmusicsdk.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-reads the storage volumes when media is mounted, removed or shared.
 */
class StorageReceiver extends BroadcastReceiver {
    private final StorageManager2 manager;

    StorageReceiver(StorageManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.updateVolumes();
    }
}
