package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

/**
 * ClearPlayQueueDialog中确定按钮的点击事件
 */
class ClearPlayQueueConfirmCallback implements v {
    final ClearPlayQueueDialog dialog;

    ClearPlayQueueConfirmCallback(ClearPlayQueueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(h dialog, c which) {
        // Any exception from the player is caught and printed, so a failed clear gives the user no
        // message.
        try {
            PlayerHelper.getInstance().clearPlayList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
