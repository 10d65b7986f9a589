/*
 * Button callback that opens a PlaylistPickerDialog for the given songs, shown with the stored
 * fragment manager and tag.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

final class ShowPlaylistCallback implements MaterialDialog.SingleButtonCallback {
    /**
     * A raw list handed straight to PlaylistPickerDialog.newInstance; its element type is not
     * checked here.
     */
    final ArrayList songs;
    final FragmentManager fragmentManager;
    final String tag;

    ShowPlaylistCallback(ArrayList songs, FragmentManager fragmentManager, String tag) {
        this.songs = songs;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    @Override
    public void onClick(MaterialDialog materialdialog, DialogAction dialogAction) {
        PlaylistPickerDialog.newInstance(songs).show(fragmentManager, tag);
    }
}
