/*
 * RecyclerView reports only deltas, so onScrolled adds each dy to scrolledDistance (30 then -10
 * gives 20). It passes that running total to the owner's callback, if one is set, with both flags
 * false.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import android.support.v7.widget.RecyclerView;

/**
 * recycler滚动回调
 */
class RecyclerScrollTracker extends RecyclerView.OnScrollListener {
    final ScrollSyncController owner;
    int scrolledDistance = 0;

    RecyclerScrollTracker(ScrollSyncController owner){
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolledDistance += dy;
        if (owner.callback != null){
            owner.callback.onScrollChanged(scrolledDistance, false, false, owner.recyclerView);
        }
    }
}
