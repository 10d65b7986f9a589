/*
 * Builds a confirmation dialog for deleting a folder's songs from the device. newInstance stores
 * the song list in the fragment arguments under "songs". onCreateDialog reads that list back to
 * word the content. It hands the same list to DeleteFolderListener for the confirm button and
 * gives FolderDialogCancelListener the cancel button.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class DeleteFolderDialogFragment extends ConfigurableDialog {

    public static DeleteFolderDialogFragment newInstance(ArrayList<SongInfo> songInfoList) {
        DeleteFolderDialogFragment dialog = new DeleteFolderDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songInfoList);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getResources().getString(R.string.dialog_delete_song_from_device_folder);
        String confirmText = getResources().getString(R.string.dialog_delete_song_from_device_confirm);
        String cancelText = getResources().getString(R.string.dialog_delete_song_from_device_cancel);
        String content = "";
        ArrayList<SongInfo> songInfoList = getArguments().getParcelableArrayList("songs");
        // A null or empty list leaves the content blank. One song gives the title, a space, its
        // name and " ?". Two or more put the count between two resource strings, so 3 songs give
        // desc_folder + "3" + desc2.
        if (songInfoList == null || songInfoList.size() <= 0) {
            content = "";
        } else if (songInfoList.size() == 1) {
            content = title + " " + songInfoList.get(0).getName() + " ?";
        } else {
            content = getResources().getString(R.string.dialog_delete_song_from_device_desc_folder)
                    + songInfoList.size() + getResources().getString(R.string.dialog_delete_song_from_device_desc2);
        }
        return new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .positiveText(confirmText)
                .onPositive(new DeleteFolderListener(this, songInfoList))
                .negativeText(cancelText)
                .onNegative(new FolderDialogCancelListener(this))
                .build();
    }

    /**
     * Package-visible result listener; nothing in this class assigns or reads it.
     */
    DeleteResultListener deleteCallback;
}
