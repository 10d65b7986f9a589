/*
 * Handler on the looper of the thread that creates it. Message 0 finishes the lock screen
 * activity, and overridePendingTransition(0, 0) suppresses the exit animation; other codes are
 * ignored.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.os.Handler;
import android.os.Message;

import com.tencent.encoding.LogUtil;

class UnlockHandler extends Handler {
    final LockScreenActivity activity;

    UnlockHandler(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0: {
                LogUtil.info("LockScreen#LockScreenActivity", "handleMessage unlock");
                this.activity.finish();
                this.activity.overridePendingTransition(0, 0);
                break;
            }
        }
    }
}
