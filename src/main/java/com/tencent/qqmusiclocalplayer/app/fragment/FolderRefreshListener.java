/*
 * On each change to the folder manager's songs, regroups a copy of them into the fragment's
 * folders. Unlike FolderLoadTask it posts no message, so it does not switch views.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;

import java.util.ArrayList;

class FolderRefreshListener implements FolderListener {

    FolderRefreshListener(final FolderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        ArrayList clonedSongs = (ArrayList) owner.songListManager.getSongs().clone();
        owner.folders = FileHelper.groupByFolder(clonedSongs);
    }

    final FolderListFragment owner;

}
