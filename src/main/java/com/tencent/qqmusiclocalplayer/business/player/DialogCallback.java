/*
 * Dialog button callback that holds a PlayerHelper, but its onClick does nothing, so the button
 * gets no action.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DialogCallback implements MaterialDialog.SingleButtonCallback {
    PlayerHelper helper;

    DialogCallback(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
    }
}
