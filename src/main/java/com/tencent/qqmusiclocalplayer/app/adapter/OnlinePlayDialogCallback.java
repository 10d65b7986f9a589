/*
 * Dismisses the online-song notice shown by PlayableSongAdapter when its confirm button is
 * pressed, and takes no further action.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 在线歌曲提醒弹窗回调
 */
class OnlinePlayDialogCallback implements MaterialDialog.SingleButtonCallback {

    final PlayableSongAdapter adapter;

    OnlinePlayDialogCallback(PlayableSongAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
