package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;

/**
 * 在线专辑 LoadMore 监听器
 */
class OnlineAlbumLoadListener implements LoadMoreListener {
    final OnlineAlbumSongListFragment fragment;

    OnlineAlbumLoadListener(OnlineAlbumSongListFragment onlineAlbumSongListFragment) {
        this.fragment = onlineAlbumSongListFragment;
    }

    @Override
    public void onLoadMore() {
        // This acts only when another page exists. The footer is shown with empty text before
        // the next page is requested.
        if (this.fragment.loader != null && this.fragment.loader.hasMorePages()) {
            this.fragment.adapter.setFooter(true);
            this.fragment.adapter.setLoadMoreText("");
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.loader.loadMore();
        }
    }
}
