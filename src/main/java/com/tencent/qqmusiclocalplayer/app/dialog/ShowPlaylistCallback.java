package com.tencent.qqmusiclocalplayer.app.dialog;

import android.support.v4.b.aq;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

import java.util.ArrayList;

/**
 * Opens a PlaylistPickerDialog for the songs captured at construction, using the given fragment
 * manager and tag.
 */
final class ShowPlaylistCallback implements v {
    final ArrayList songs;
    final aq fragmentManager;
    final String tag;

    ShowPlaylistCallback(ArrayList songs, aq fragmentManager, String tag) {
        this.songs = songs;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    @Override
    public void a(h materialdialog, c dialogAction) {
        PlaylistPickerDialog.newInstance(songs).a(fragmentManager, tag);
    }
}
