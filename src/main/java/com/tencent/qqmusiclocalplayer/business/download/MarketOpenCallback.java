/*
 * Positive-button action for the dialog shown when the music app is not installed; it holds the
 * context and opens the store listing through openMarket.
 */
package com.tencent.qqmusiclocalplayer.business.download;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class MarketOpenCallback implements MaterialDialog.SingleButtonCallback {
    MarketOpenCallback(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public void onClick(MaterialDialog mdDialog, DialogAction mdAction) {
        DownloadHelper.openMarket(context);
    }
}
