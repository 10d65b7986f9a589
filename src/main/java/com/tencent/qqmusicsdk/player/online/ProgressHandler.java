/*
 * Polls playback on the given looper each time message 1 arrives. While the engine is not paused,
 * it rounds the position up to whole seconds (5200 ms gives 6) and raises event 14 the first time
 * that reaches 5, with hasPending keeping it to once. It then calls startEngine once
 * getMaxPlaySeconds is reached, or else posts message 1 again after 5000 ms on the owner's
 * observerHandler. A paused engine gets no repost, so polling stops until message 1 is sent again.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.player.engine.MediaPlayer;

class ProgressHandler extends Handler {
    final BasePlayer player;

    ProgressHandler(BasePlayer apl, Looper looper) {
        super(looper);
        player = apl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (!player.engine.isPaused()) {
                    double cost = Math.ceil((double) ((double) player.engine.getCurrentPosition() / 1000.0f));
                    PlayerLog.warn("APlayer", "curPlayTime = " + cost);
                    if (!player.hasPending && cost >= 5.0) {
                        player.hasPending = true;
                        player.notifyPlayerEvent(14, 0, 0);
                    }
                    if (cost >= MediaPlayer.getMaxPlaySeconds()) {
                        player.startEngine();
                    } else {
                        player.observerHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                }
            }
        }
    }
}
