/*
 * Saves the dialog checkbox state as the skip-confirmation setting; once it is true, downloadSongs
 * calls openByVersion directly without the dialog.
 */
package com.tencent.qqmusiclocalplayer.business.download;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;

final class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.getInstance().setNoMoreDownloadSongDialog(isChecked);
    }
}
