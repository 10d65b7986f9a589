/*
 * Callback that LoadMoreScrollListener fires once per loading cycle to request more items.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

public interface LoadMoreListener {
    void onLoadMore();
}
