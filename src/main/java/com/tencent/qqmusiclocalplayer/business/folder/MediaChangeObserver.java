/*
 * Debounces media-store changes: the first change clears FolderManager.safeAnchor and schedules
 * SafeAnchorTask, and further changes schedule nothing until that task sets the flag back. When
 * BaseArtworkActivity.activeCount is zero or less, it also sets
 * PlaylistSongFolderManager.initialized.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseArtworkActivity;

final class MediaChangeObserver extends ContentObserver
{
    MediaChangeObserver(Handler handler) {
        super(handler);
    }

    public void onChange(boolean paramBoolean) {
        super.onChange(paramBoolean);
        LogUtil.i("FolderManager", "onChange");
        if (BaseArtworkActivity.activeCount <= 0)
            PlaylistSongFolderManager.initialized = true;
        if (FolderManager.safeAnchor) {
            FolderManager.safeAnchor = false;
            FolderManager.scheduleAnchor();
        }
    }
}
