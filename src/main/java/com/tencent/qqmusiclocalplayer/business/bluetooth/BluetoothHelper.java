package com.tencent.qqmusiclocalplayer.business.bluetooth;

/**
 * The name the start and the exit use for MetadataManager, which they init and release.
 */
public final class BluetoothHelper {
    public static MetadataManager getInstance() {
        return MetadataManager.getInstance();
    }
}
