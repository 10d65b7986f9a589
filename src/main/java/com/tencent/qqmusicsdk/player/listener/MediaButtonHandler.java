/*
 * Carries out media button commands queued by MediaButtonReceiver and DelayedResetTask as message
 * codes. It calls the bound service only while that service is connected, and messages arriving
 * while disconnected are dropped.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

class MediaButtonHandler extends Handler {
    final MediaButtonReceiver receiver;

    MediaButtonHandler(MediaButtonReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                switch (msg.what) {
                    // Code 1 is a second key release within the one-second window: the pending
                    // reset task is cancelled and its flag cleared before acting.
                    case 1:
                        MediaButtonReceiver.resetTask.cancel();
                        MediaButtonReceiver.resetPending = false;
                        QQMusicServiceBindHelper.service.setShuffle(true);
                        break;
                    case 2:
                        QQMusicServiceBindHelper.service.setShuffle(true);
                        break;
                    case 3:
                        QQMusicServiceBindHelper.service.setShuffle(false);
                        break;
                    case 4:
                        QQMusicServiceBindHelper.service.getRepeatMode();
                        break;
                    case 5:
                        QQMusicServiceBindHelper.service.getQueueSize();
                        break;
                    case 6:
                        // Code 6 comes from the play key; which service call it makes depends on
                        // whether radio mode is active.
                        if (PlayModeUtil.isRadioMode())
                            QQMusicServiceBindHelper.service.getCurrentIndex();
                        else {
                            QQMusicServiceBindHelper.service.getPlayState();
                        }
                        break;
                    // Code 0 comes from DelayedResetTask when no second release came in time;
                    // clearing the flag lets the next release start a new window.
                    case 0:
                        PlayModeUtil.getPlayState();
                        MediaButtonReceiver.resetPending = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
