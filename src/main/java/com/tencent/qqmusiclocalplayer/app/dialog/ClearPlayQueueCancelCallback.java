package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * ClearPlayQueueDialog中取消按钮的点击事件
 */
class ClearPlayQueueCancelCallback implements v {
    final ClearPlayQueueDialog dialog;

    ClearPlayQueueCancelCallback(ClearPlayQueueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(h dialog, c which) {
        // Only the cancel path calls a() on the dialog; confirm does not.
        this.dialog.a();
    }
}
