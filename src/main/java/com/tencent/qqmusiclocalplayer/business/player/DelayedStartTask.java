/*
 * Runnable that sets up the app's own equalizer on the player's audio session, which it reaches
 * through the callback's helper; PlayerCallback posts it after a stream buffer ends.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.os.Build;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerLauncher;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerManager;

class DelayedStartTask implements Runnable {
    PlayerCallback callback;

    DelayedStartTask(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Throwable is caught, so errors thrown during equalizer setup are logged instead of
        // escaping the handler.
        try {
            // 初始化均衡器
            if (!EqualizerLauncher
                    .isEqualizerPanelAvailable(PlayerHelper.appContext)
                    || Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
                // Init runs when the system equalizer panel is unavailable, or on any device whose
                // manufacturer matches ignoring case.
                EqualizerManager.getInstance().init(callback.helper.getAudioSessionId());
            }
        } catch (Throwable e) {
            LogUtil.exception("MusicPlayerHelper", e);
        }
    }
}
