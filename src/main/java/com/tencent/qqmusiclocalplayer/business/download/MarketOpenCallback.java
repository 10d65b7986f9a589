package com.tencent.qqmusiclocalplayer.business.download;

import android.content.Context;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Opens the market page for the missing app from the dialog's confirm action.
 */
final class MarketOpenCallback implements v {
    MarketOpenCallback(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public void a(h mdDialog, c mdAction) {
        DownloadHelper.openMarket(context);
    }
}
