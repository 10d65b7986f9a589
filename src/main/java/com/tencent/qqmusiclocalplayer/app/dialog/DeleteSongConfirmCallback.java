/*
 * Handles the confirm button of the delete-song dialog. It deletes the songs' files through
 * FileHelper. On success it removes the songs from the player, passes them with the fragment's
 * flag to its target, shows a success toast and reports success to deleteCallback. On failure it
 * shows a failure toast and calls deleteCallback.onFailure.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class DeleteSongConfirmCallback implements MaterialDialog.SingleButtonCallback {

    final DeleteSongDialogFragment fragment;
    final ArrayList songs;

    DeleteSongConfirmCallback(final DeleteSongDialogFragment fragment, final ArrayList songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        boolean isSuccess;
        isSuccess = FileHelper.deleteSongs(fragment.getContext(), songs);
        if (isSuccess) {
            // An exception while removing songs from the player is only printed, so the target and
            // deleteCallback are still notified and the success toast still shows.
            try {
                PlayerHelper.getInstance().removeSongs(songs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both listeners are optional; each is called only when it is non-null.
            if (fragment.target != null)
                fragment.target.onSuccess(songs, fragment.flag);
            ToastUtil.show(fragment.getContext(), Toast.LENGTH_SHORT, R.string.toast_success_delete_song);
            if (fragment.deleteCallback != null)
                fragment.deleteCallback.onSuccess(songs, true);
        } else {
            ToastUtil.show(fragment.getContext(), Toast.LENGTH_SHORT, R.string.toast_fail_delete_song);
            if (fragment.deleteCallback != null)
                fragment.deleteCallback.onFailure();
        }
    }
}
