package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * Asks before deleting songs from the device. The song list travels in the arguments under
 * "songs", and the confirm callback receives that same list.
 */
public class DeleteSongDialogFragment extends ConfigurableDialog {
    /**
     * Optional result listener. When it is null, no success or failure notification is sent.
     */
    DeleteResultListener deleteCallback;

    /**
     * Wraps one song in a one-element list. A null song gives a list of size 1 holding null.
     */
    public static DeleteSongDialogFragment newInstance(SongInfo song) {
        ArrayList<SongInfo> songInfoList = new ArrayList<SongInfo>();
        songInfoList.add(song);
        return newInstance(songInfoList);
    }

    public static DeleteSongDialogFragment newInstance(ArrayList<SongInfo> songInfoList) {
        DeleteSongDialogFragment dialog = new DeleteSongDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songInfoList);
        dialog.g(args);
        return dialog;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        String title = k().getString(R.string.dialog_delete_song_from_device_title);
        String confirmText = k().getString(R.string.dialog_delete_song_from_device_confirm);
        String cancelText = k().getString(R.string.dialog_delete_song_from_device_cancel);
        String content = "";
        ArrayList<SongInfo> songInfoList = h().getParcelableArrayList("songs");
        // A missing or empty list leaves the content blank but still builds the dialog.
        if (songInfoList==null||songInfoList.size() <= 0) {

        } else if (songInfoList.size() == 1 && songInfoList.get(0) != null) {
            // One non-null song gives, for example, "title Foo ?". A single null entry falls
            // through to the count text below.
            content = title + " " + songInfoList.get(0).getName() + " ?";
        } else {
            // Several songs give desc1 + count + desc2, for example desc1 + "3" + desc2.
            content = k().getString(R.string.dialog_delete_song_from_device_desc1)
                    + songInfoList.size() + k().getString(R.string.dialog_delete_song_from_device_desc2);
        }
        // The list, possibly null, is handed unchanged to the confirm callback.
        return new MaterialDialog.Builder(j())
                .a(title)
                .b(content)
                .c(confirmText)
                .a(new DeleteSongConfirmCallback(this, songInfoList))
                .d(cancelText)
                .b(new DeleteSongCancelCallback(this))
                .b();
    }
}
