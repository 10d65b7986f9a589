/*
 * Closes the lock screen activity when the application-exit broadcast arrives and ignores any
 * other action. Because the constant is on the left of equals, a null action simply counts as no
 * match.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    ExitReceiver(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.tencent.qqmusic.ACTION_APPLICATION_EXITQingTing".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
