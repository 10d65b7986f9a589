package com.tencent.qqmusiclocalplayer.app.rescan;

import android.support.v7.widget.RecyclerView;

/**
 * Shows or hides the fragment's empty view after each full data change of the adapter.
 */
class ListEmptyObserver extends RecyclerView.AdapterDataObserver {
    final BaseListFragment fragment;

    ListEmptyObserver(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Does nothing when the layout has no empty view or when setShowEmpty(false) was called.
        if (this.fragment.emptyView != null && this.fragment.showEmpty) {
            // The empty view is hidden (8 is GONE) when there is at least one item or the error
            // view is visible (0 is VISIBLE); it is shown only when the data is null or empty and
            // no error view is showing.
            if (this.fragment.adapter.getData() != null && this.fragment.adapter.getData().size() > 0 || this.fragment.errorView != null && this.fragment.errorView.getVisibility() == 0) {
                this.fragment.emptyView.setVisibility(8);
            } else {
                this.fragment.emptyView.setVisibility(0);
            }

        }
    }
}
