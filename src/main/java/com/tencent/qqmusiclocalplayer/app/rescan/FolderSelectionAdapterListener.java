package com.tencent.qqmusiclocalplayer.app.rescan;

import com.tencent.qqmusiclocalplayer.app.adapter.FolderSelectListener;

/**
 * Forwards a folder click index to the fragment's folderListener.
 */
class FolderSelectionAdapterListener implements FolderSelectListener {
    final FolderListFragment fragment;

    FolderSelectionAdapterListener(FolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderSelected(int index) {
        // folderListener must be set through setFolderListener before any click, because it is
        // dereferenced without a null check.
        this.fragment.folderListener.onIndexChanged(index);
    }
}
