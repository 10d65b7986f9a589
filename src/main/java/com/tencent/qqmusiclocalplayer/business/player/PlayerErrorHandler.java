/*
 * Logs every SDK play error and, for subWhat 4 only, asks helper.handler to show an error toast.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.os.Message;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusicsdk.playback.PlayErrorListener;
import com.tencent.rzdtqqmusiclocalplayer.R;

class PlayerErrorHandler implements PlayErrorListener {
    PlayerHelper helper;

    PlayerErrorHandler(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPlayError(int what, int subWhat, String ex) {
        LogUtil.debug("MusicPlayerHelper", "what = " + what + ", subwhat = " + subWhat
                + ", ex = " + ex);
        if (subWhat == 4) {
            Message msg = new Message();
            // Message what 0 carries the toast's string resource id in arg1.
            msg.what = 0;
            msg.arg1 = R.string.toast_play_error_message;
            helper.handler.sendMessage(msg);
        }
    }
}
