package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancel button of the delete-song dialog. It only forwards to owner.dismiss() and deletes nothing.
 */
class DeleteSongCancelCallback implements MaterialDialog.SingleButtonCallback {

    DeleteSongCancelCallback(final DeleteSongDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        owner.dismiss();
    }

    final DeleteSongDialogFragment owner;

}
