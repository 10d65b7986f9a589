/*
 * Dispatches scan-screen messages to the media scanner activity. Message 0 shows the custom scan
 * view and message 1 shows the scan settings.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Message;

import com.tencent.qqmusiclocalplayer.app.handler.WeakContextHandler;

class ScanMessageHandler extends WeakContextHandler<MediaScannerActivity> {

    final MediaScannerActivity activity;
    public ScanMessageHandler(MediaScannerActivity contextActivity, MediaScannerActivity activity){
        // The second argument is the activity handed to the weak holder. The activity field is set
        // to null, so the field never leads to the activity.
        super(activity);
        this.activity = null;
    }

    @Override
    protected void onMessage(MediaScannerActivity ref, Message msg) {
        // The weakly held ref is used here. Unknown codes are dropped.
        switch (msg.what) {
            case 0:
                ref.showCustomScan();
                break;
            case 1:
                ref.showScanSettings();

                break;
            default:
                break;
        }
    }
}
