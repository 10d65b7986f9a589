package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * ClearCacheDialog中取消按钮的点击事件回调
 */
class ClearCacheCancelCallback implements v{
    final ClearCacheDialog dialog;

    ClearCacheCancelCallback(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(h dialog, c which) {
        // The click is recorded before a() runs.
        new ClickStatistics(30019);
        this.dialog.a();
    }
}
