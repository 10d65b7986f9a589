package com.tencent.qqmusiclocalplayer.app.rescan;

import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;

/**
 * Reloads the fragment's data by calling loadData each time the folder manager reports a change.
 */
class ListDataListener implements FolderListener {
    final BaseListFragment fragment;

    ListDataListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        this.fragment.loadData();
    }
}
