package com.tencent.qqmusiclocalplayer.app.rescan;

import android.support.v7.widget.RecyclerView;

/**
 * Enables the adapter's load-more only while the list is settling, and refreshes the adapter when
 * a settle ends.
 */
class ListScrollListener extends RecyclerView.OnScrollListener {
    final BaseListFragment fragment;

    ListScrollListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (this.fragment.adapter != null) {
            // state 2 is the settling (fling) state
            this.fragment.adapter.setLoadMoreEnabled(newState == 2);
            // Example: moving from state 1 to 2 enables load-more; moving from 2 to 0 disables it
            // and calls notifyDataSetChanged.
            if (this.fragment.scrollState == 2 && newState != 2) {
                this.fragment.adapter.notifyDataSetChanged();
            }

            // Stored on the fragment so that the next call can tell whether a settle just ended.
            this.fragment.scrollState = newState;
        }

    }
}
