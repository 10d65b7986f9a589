package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 清空播放队列操作弹窗
 */
public class ClearPlayQueueDialog extends DialogFragment {

    public static ClearPlayQueueDialog newInstance() {
        return new ClearPlayQueueDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getResources().getString(R.string.dialog_clear_play_queue);
        String confirm = getResources().getString(R.string.dialog_text_done);
        String cancel = getResources().getString(R.string.dialog_text_cancel);
        // Title and button texts are read from resources each time the dialog is built. Confirm
        // clears the player's play list; cancel calls dismiss().
        return new MaterialDialog.Builder(getActivity()).title(title)
                .positiveText(confirm)
                .onPositive(new ClearPlayQueueConfirmCallback(this))
                .negativeText(cancel)
                .onNegative(new ClearPlayQueueCancelCallback(this))
                .build();
    }
}
