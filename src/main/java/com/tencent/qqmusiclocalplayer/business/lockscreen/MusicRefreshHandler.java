/*
 * Handler for lock-screen refresh messages; handleMessage logs under LockScreenMusicView.TAG and
 * does nothing else with the message.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.os.Handler;
import android.os.Message;

import com.tencent.encoding.LogUtil;

class MusicRefreshHandler extends Handler {
    final LockScreenMusicView lockScreen;

    MusicRefreshHandler(LockScreenMusicView lockScreen) {
        // The no-argument Handler constructor binds to the constructing thread's Looper, so it
        // must be created on a thread that has one.
        super();
        this.lockScreen = lockScreen;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.debug(LockScreenMusicView.TAG, "handleMessage refreshMusic");
    }
}
