package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * Confirmation dialog for deleting a folder's songs. The list is stored under "songs", the same
 * key the song dialog uses.
 */
public class DeleteFolderDialogFragment extends ConfigurableDialog {

    public static DeleteFolderDialogFragment newInstance(ArrayList<SongInfo> songInfoList) {
        DeleteFolderDialogFragment dialog = new DeleteFolderDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songInfoList);
        dialog.g(args);
        return dialog;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        String title = k().getString(R.string.dialog_delete_song_from_device_folder);
        String confirmText = k().getString(R.string.dialog_delete_song_from_device_confirm);
        String cancelText = k().getString(R.string.dialog_delete_song_from_device_cancel);
        String content = "";
        ArrayList<SongInfo> songInfoList = h().getParcelableArrayList("songs");
        // A missing or empty list leaves the content blank.
        if (songInfoList == null || songInfoList.size() <= 0) {
            content = "";
        } else if (songInfoList.size() == 1) {
            // One song gives, for example, "title Foo ?".
            content = title + " " + songInfoList.get(0).getName() + " ?";
        } else {
            // Several songs give desc_folder + count + desc2, for example desc_folder + "4" +
            // desc2.
            content = k().getString(R.string.dialog_delete_song_from_device_desc_folder)
                    + songInfoList.size() + k().getString(R.string.dialog_delete_song_from_device_desc2);
        }
        // The confirm listener gets the same list, possibly null. Cancel goes to
        // FolderDialogCancelListener.
        return new MaterialDialog.Builder(j())
                .a(title)
                .b(content)
                .c(confirmText)
                .a(new DeleteFolderListener(this, songInfoList))
                .d(cancelText)
                .b(new FolderDialogCancelListener(this))
                .b();
    }

    /**
     * Result listener field; nothing in this class sets it.
     */
    DeleteResultListener deleteCallback;
}
