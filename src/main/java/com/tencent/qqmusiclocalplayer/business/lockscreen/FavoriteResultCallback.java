/*
 * Reacts to FolderChangeListener callbacks by showing the delete or add success toast; each
 * callback posts through activity.runOnUiThread so the toast runs on the UI thread whichever
 * thread calls it.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.qqmusiclocalplayer.business.folder.FolderChangeListener;

class FavoriteResultCallback implements FolderChangeListener {
    final LockScreenMusicView lockScreen;

    FavoriteResultCallback(LockScreenMusicView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onSongsRemoved() {
        lockScreen.activity.runOnUiThread(new DeleteFavToastRunnable(this));
    }

    @Override
    public void onSongsAdded() {
        lockScreen.activity.runOnUiThread(new AddFavToastRunnable(this));
    }
}
