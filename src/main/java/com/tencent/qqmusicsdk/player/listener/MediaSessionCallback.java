/*
 * Routes session media button intents into a new MediaButtonReceiver, run synchronously with the
 * helper's context. super is not called, so the base class's key handling does not run, and true
 * reports the event as handled.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.tencent.qqmusicsdk.log.PlayerLog;

class MediaSessionCallback extends MediaSessionCompat.Callback {
    final MediaButtonHelper helper;

    MediaSessionCallback(MediaButtonHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onMediaButtonEvent(Intent intent) {
        PlayerLog.debug(MediaButtonHelper.TAG, "onMediaButtonEvent");
        MediaButtonReceiver recevier = new MediaButtonReceiver();
        recevier.onReceive(this.helper.context, intent);
        return true;
    }
}
