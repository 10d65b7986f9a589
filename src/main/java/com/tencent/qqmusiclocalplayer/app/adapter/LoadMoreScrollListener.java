/*
 * Scroll listener that writes the layout manager's positions into its LoadMoreAdapter and asks for
 * more data when the list nears its end.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final LoadMoreAdapter adapter;
    final LinearLayoutManager layoutManager;

    LoadMoreScrollListener(LoadMoreAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // firstVisibleCount receives the index of the last item, and pageSize receives the last
        // visible position.
        adapter.firstVisibleCount = layoutManager.getItemCount() - 1;
        adapter.pageSize = layoutManager.findLastVisibleItemPosition();
        // 未在加载中且已滚动到阈值范围内时，触发加载更多
        if (adapter.loading || adapter.firstVisibleCount > adapter.currentPage + adapter.pageSize) {
            return;
        }
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.onLoadMore();
        }
        // Set even when no listener exists. Nothing here clears it, so later scrolls return early
        // until the flag is set false again.
        adapter.loading = true;
    }
}
