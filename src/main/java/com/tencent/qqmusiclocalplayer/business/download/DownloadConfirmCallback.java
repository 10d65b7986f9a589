/*
 * Confirm-button action for the download dialog: it keeps the context, song list and found package
 * info from downloadSongs and passes them to openByVersion when the positive button is pressed.
 */
package com.tencent.qqmusiclocalplayer.business.download;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

final class DownloadConfirmCallback implements MaterialDialog.SingleButtonCallback {
    DownloadConfirmCallback(Context context, List songList, PackageInfo packageInfo) {
        this.context = context;
        this.songList = songList;
        this.packageInfo = packageInfo;
    }

    final Context context;
    final List    songList;
    final PackageInfo packageInfo;

    @Override
    public void onClick(MaterialDialog mdDialog, DialogAction mdAction) {
        DownloadHelper.openByVersion(context, songList, packageInfo);
    }

}
