/*
 * Requests the next album page when the adapter reports load-more, but only when a loader exists
 * and hasMorePages() is true.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;

class AlbumListLoadMoreListener implements LoadMoreListener {
    final AlbumListFragment owner;

    AlbumListLoadMoreListener(AlbumListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.loader != null) {
            if (owner.loader.hasMorePages()) {
                // The footer with empty text acts as a loading row until a callback hides it.
                owner.adapter.setFooter(true);
                owner.adapter.setLoadMoreText("");
                owner.adapter.notifyDataSetChanged();
                owner.loader.loadMore();
            }
        }
    }
}
