/*
 * Connects one QtObservableRecyclerView to one ScrollCallback2. attachRecyclerView registers a
 * ScrollCallbacksAdapter, so each scroll change of the list reaches the callback along with the
 * list. onChildAttached sends its value to the same callback. The stored top padding is applied
 * only inside attachRecyclerView, so setPaddingTop must be called first for it to take effect.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.qqmusiclocalplayer.ui.view.QtObservableRecyclerView;

/**
 * 索引和列表同步
 */
public class ScrollSyncController {
    private int paddingTop;
    QtObservableRecyclerView recyclerView;
    private com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks scrollCallbacks = new ScrollCallbacksAdapter(this);
    ScrollCallback2 callback;

    RecyclerView.OnScrollListener scrollListener = new RecyclerScrollTracker(this);

    public void setPaddingTop(int padding){
        paddingTop = padding;
    }

    /**
     * 设置列表
     */
    public void attachRecyclerView(QtObservableRecyclerView recyclerView){
        this.recyclerView = recyclerView;
        this.recyclerView.setScrollViewCallbacks(scrollCallbacks);
        this.recyclerView.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * 设置回调
     */
    public void setCallback(ScrollCallback2 callback){
        this.callback = callback;
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToOffset(int to, int current){
        if (recyclerView == null){
            return;
        }
        View view = recyclerView.getChildAt(0);
        if (view == null){
            return;
        }
        View item = view;
        int toIndex = 0;
        int toOffset = to;
        // Only forward jumps are split by row height, which is read from the first visible child
        // on the assumption that all rows are equal. With 120 px rows, to = 300 gives position 2
        // and offset 60. Otherwise the code scrolls to position 0 with the whole offset.
        if (current < to){
            int itemHeight = item.getHeight();
            toIndex = to/itemHeight;
            toOffset = to%itemHeight;
        }
        // scrollToPositionWithOffset needs a LinearLayoutManager. The offset is negated so the
        // target item is pulled up by toOffset pixels past the top.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)){
            return;
        }
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(toIndex, -toOffset);
    }

    /**
     * Passes a page's synced scroll offset on to the host, which moves the header only for the page shown.
     */
    public void onChildAttached(int index, View view){
        if (callback != null){
            callback.onScrollChanged(index, false, false, recyclerView);
        }
    }
}
