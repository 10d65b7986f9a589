/*
 * Dismisses the lock screen when a broadcast whose action is exactly USER_PRESENT arrives,
 * finishing the activity without a transition animation. Every received action is logged first.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.encoding.LogUtil;

class UserPresentReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    UserPresentReceiver(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info("LockScreen#LockScreenActivity", "onReceive " + intent.getAction());
        // The action must be non-null here, since equals is called on it.
        if(intent.getAction().equals("USER_PRESENT")) {
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }
}
