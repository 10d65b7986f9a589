/*
 * Builds the confirmation dialog for deleting songs from the device. Both factories store a list
 * under the "songs" argument, and the single-song factory wraps its song in a one-element list.
 * onCreateDialog reads that list back and words the content by its size. It wires
 * DeleteSongConfirmCallback to confirm, and that callback reads this fragment's deleteCallback,
 * target and flag; DeleteSongCancelCallback handles cancel.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class DeleteSongDialogFragment extends ConfigurableDialog {
    /**
     * Optional; the confirm callback checks it for null before reporting success or failure.
     */
    DeleteResultListener deleteCallback;

    public static DeleteSongDialogFragment newInstance(SongInfo song) {
        ArrayList<SongInfo> songInfoList = new ArrayList<SongInfo>();
        songInfoList.add(song);
        return newInstance(songInfoList);
    }

    public static DeleteSongDialogFragment newInstance(ArrayList<SongInfo> songInfoList) {
        DeleteSongDialogFragment dialog = new DeleteSongDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songInfoList);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getResources().getString(R.string.dialog_delete_song_from_device_title);
        String confirmText = getResources().getString(R.string.dialog_delete_song_from_device_confirm);
        String cancelText = getResources().getString(R.string.dialog_delete_song_from_device_cancel);
        String content = "";
        ArrayList<SongInfo> songInfoList = getArguments().getParcelableArrayList("songs");
        // A null or empty list keeps the content empty. A single non-null song gives the title,
        // its name and " ?". Any other list, including one holding a single null entry, puts the
        // count between desc1 and desc2, so 4 songs give desc1 + "4" + desc2.
        if (songInfoList==null||songInfoList.size() <= 0) {

        } else if (songInfoList.size() == 1 && songInfoList.get(0) != null) {
            content = title + " " + songInfoList.get(0).getName() + " ?";
        } else {
            content = getResources().getString(R.string.dialog_delete_song_from_device_desc1)
                    + songInfoList.size() + getResources().getString(R.string.dialog_delete_song_from_device_desc2);
        }
        return new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .positiveText(confirmText)
                .onPositive(new DeleteSongConfirmCallback(this, songInfoList))
                .negativeText(cancelText)
                .onNegative(new DeleteSongCancelCallback(this))
                .build();
    }
}
