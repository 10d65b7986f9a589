package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;

/**
 * Shows the footer with empty text and asks the loader for the next page. This happens only when a loader exists
 * and hasMorePages() is true.
 */
class SongListLoadMoreListener implements LoadMoreListener {
    final SongListFragment owner;

    SongListLoadMoreListener(SongListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.loader != null && owner.loader.hasMorePages()) {
            owner.adapter.setFooter(true);
            owner.adapter.setLoadMoreText("");
            owner.adapter.notifyDataSetChanged();
            owner.loader.loadMore();
        }
    }
}
