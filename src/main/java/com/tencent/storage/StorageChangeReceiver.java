package com.tencent.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by StorageManager2 for media mount changes; it makes the manager detect the volumes
 * again.
 */
class StorageChangeReceiver extends BroadcastReceiver {

    private final StorageManager2 manager;

    StorageChangeReceiver(StorageManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.updateStorageVolumes();
    }
}
