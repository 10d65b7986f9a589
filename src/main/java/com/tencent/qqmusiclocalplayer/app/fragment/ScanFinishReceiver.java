package com.tencent.qqmusiclocalplayer.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the scan manager's finish broadcast and shows the finished state (message 2).
 */
class ScanFinishReceiver extends BroadcastReceiver {
    private final MediaScannerFragment fragment;

    ScanFinishReceiver(MediaScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.uiHandler.sendEmptyMessage(2);
    }
}
