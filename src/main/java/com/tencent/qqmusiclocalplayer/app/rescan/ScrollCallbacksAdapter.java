/*
 * Adapts the observable-scroll-view library's callbacks for the owner's list. Each scroll change
 * is passed unchanged to the owner's ScrollCallback2, together with the owner's recyclerView, but
 * only when a callback is set. Touch down, up and cancel events are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

/**
 * 将列表滚动回调转发给 ScrollCallback2
 */
class ScrollCallbacksAdapter implements com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks {
    final ScrollSyncController owner;

    ScrollCallbacksAdapter(ScrollSyncController owner){
        this.owner = owner;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (owner.callback != null){
            owner.callback.onScrollChanged(scrollY, firstScroll, dragging, owner.recyclerView);
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState buttonState) {
    }
}
