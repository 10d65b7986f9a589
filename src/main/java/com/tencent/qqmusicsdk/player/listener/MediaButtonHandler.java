package com.tencent.qqmusicsdk.player.listener;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.MusicServiceBindHelper;

/**
 * Executes MediaButtonReceiver's message codes against the bound service; messages arriving while
 * it is unbound are dropped.
 */
class MediaButtonHandler extends Handler {
    final MediaButtonReceiver receiver;

    MediaButtonHandler(MediaButtonReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (MusicServiceBindHelper.isConnected()) {
                switch (msg.what) {
                    // Second release inside the window: cancel the static timer task armed by an
                    // earlier receiver instance, clear the flag and skip forward.
                    case 1:
                        MediaButtonReceiver.resetTask.cancel();
                        MediaButtonReceiver.resetPending = false;
                        MusicServiceBindHelper.service.skip(true);
                        break;
                    case 2:
                        MusicServiceBindHelper.service.skip(true);
                        break;
                    case 3:
                        MusicServiceBindHelper.service.skip(false);
                        break;
                    case 4:
                        MusicServiceBindHelper.service.stop();
                        break;
                    case 5:
                        MusicServiceBindHelper.service.pause();
                        break;
                    // Play resumes in radio mode and starts playback in every other mode.
                    case 6:
                        if (PlayModeUtil.isRadioMode())
                            MusicServiceBindHelper.service.resume();
                        else {
                            MusicServiceBindHelper.service.play();
                        }
                        break;
                    // Timer expired after a single release: clear the flag so the next release
                    // arms a new window.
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
