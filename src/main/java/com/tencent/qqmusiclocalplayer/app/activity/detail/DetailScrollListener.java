/*
 * Forwards list scroll events to BaseDetailActivity.updateScrollOffset after adding scrollBase
 * (the image height), so with a 600-pixel image a reported -600 arrives as 0.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.support.v7.widget.RecyclerView;

import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;

class DetailScrollListener implements ScrollCallback2 {

    final BaseDetailActivity activity;

    DetailScrollListener(BaseDetailActivity basedetailactivity) {
        activity = basedetailactivity;
    }

    @Override
    public void onScrollChanged(int i, boolean flag, boolean flag1, RecyclerView recyclerview) {
        activity.updateScrollOffset(
                activity.scrollBase + i, flag, flag1, recyclerview);
    }
}
