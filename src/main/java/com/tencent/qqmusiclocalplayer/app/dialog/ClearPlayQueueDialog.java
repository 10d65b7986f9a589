package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.b.ad;

import com.afollestad.materialdialogs.m;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 清空播放队列操作弹窗
 */
public class ClearPlayQueueDialog extends ad {

    public static ClearPlayQueueDialog newInstance() {
        return new ClearPlayQueueDialog();
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        String title = k().getString(R.string.dialog_clear_play_queue);
        String confirm = k().getString(R.string.dialog_text_done);
        String cancel = k().getString(R.string.dialog_text_cancel);
        // Title and button texts are read from resources each time the dialog is built. Confirm
        // clears the player's play list; cancel calls a().
        return new m(j()).a(title)
                .c(confirm)
                .a(new ClearPlayQueueConfirmCallback(this))
                .d(cancel)
                .b(new ClearPlayQueueCancelCallback(this))
                .b();
    }
}
