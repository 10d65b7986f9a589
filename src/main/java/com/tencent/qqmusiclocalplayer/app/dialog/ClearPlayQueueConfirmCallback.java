/*
 * Handles the clear-play-queue confirm button by asking PlayerHelper to clear its play list.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

/**
 * ClearPlayQueueDialog中确定按钮的点击事件
 */
class ClearPlayQueueConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final ClearPlayQueueDialog dialog;

    ClearPlayQueueConfirmCallback(ClearPlayQueueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Any exception from the player is printed and swallowed. This callback does not call
        // dismiss() itself.
        try {
            PlayerHelper.getInstance().clearPlayList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
