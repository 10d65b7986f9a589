/*
 * Handles the cancel button of the create-playlist dialog. A click only constructs a
 * ClickStatistics with code 30100; it neither touches the dialog nor creates or changes any
 * playlist.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class CreatePlaylistCancelCallback implements MaterialDialog.SingleButtonCallback {

    CreatePlaylistCancelCallback(final CreatePlaylistDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        new ClickStatistics(30100);
    }

    final CreatePlaylistDialog owner;

}
