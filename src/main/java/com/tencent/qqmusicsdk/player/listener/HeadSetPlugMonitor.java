/*
 * Tracks whether a wired headset is plugged in, with HeadSetPlugReceiver updating headsetPlugged
 * from plug broadcasts once registerReceiver has been called.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HeadSetPlugMonitor {
    /**
     * Stays false until the first plug broadcast reaches the receiver.
     */
    boolean headsetPlugged = false;
    private BroadcastReceiver plugReceiver = new HeadSetPlugReceiver(this);
    final Context context;

    public HeadSetPlugMonitor(Context context) {
        this.context = context;
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        this.context.registerReceiver(this.plugReceiver, filter);
    }

    public boolean isHeadsetPlugged() {
        return this.headsetPlugged;
    }
}
