/*
 * Folder listener that makes Back finish the detail activity once the watched folder reports a
 * change.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;

class PlaybackStateListener implements FolderListener {

    final BaseDetailActivity activity;

    PlaybackStateListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        ((BaseDetailActivity) activity).finishOnBack = true;
    }
}
