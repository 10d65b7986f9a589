/*
 * Opens the create-playlist dialog after the user confirms the warning dialog built in
 * PlaylistListFragment. It is registered through onPositive, ignores the dialog and button it
 * receives, and uses the create-playlist action string as the fragment tag.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.CreatePlaylistDialog;
import com.tencent.rzdtqqmusiclocalplayer.R;

class CreatePlaylistDialogCallback implements MaterialDialog.SingleButtonCallback {
    final PlaylistListFragment owner;

    CreatePlaylistDialogCallback(PlaylistListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        CreatePlaylistDialog.newInstance().show(owner.getFragmentManager(), owner.getResources().getString(R.string.action_create_playlist));
    }
}
