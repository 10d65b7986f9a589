package com.tencent.qqmusiclocalplayer.app.rescan;

/**
 * 将列表滚动回调转发给 ScrollCallback2
 */
class ScrollCallbacksAdapter implements com.b.a.a.a.a_2 {
    final ScrollSyncController owner;

    ScrollCallbacksAdapter(ScrollSyncController owner){
        this.owner = owner;
    }

    @Override
    public void a(int scrollY, boolean firstScroll, boolean dragging) {
        if (owner.callback != null){
            owner.callback.onScrollChanged(scrollY, firstScroll, dragging, owner.recyclerView);
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.b.a.a.a.b buttonState) {
    }
}
