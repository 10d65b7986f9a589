/*
 * Runs whenever the watched folder changes. It asks the search activity to refresh its results and
 * does no work of its own.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;

/**
 * Refreshes the search results when the folder changes.
 */
class SearchRefreshListener implements FolderListener {

    final SearchActivity activity;

    SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.refreshResults();
    }
}
