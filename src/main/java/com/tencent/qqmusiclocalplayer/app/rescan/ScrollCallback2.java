/*
 * Scroll listener that also receives the RecyclerView the scroll position came from.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动回调
 */
public interface ScrollCallback2 {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging, RecyclerView recyclerView);
}
