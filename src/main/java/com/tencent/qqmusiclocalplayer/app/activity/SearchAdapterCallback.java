package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.common.util.SearchHistoryStore;
import com.tencent.qqmusiclocalplayer.app.adapter.SearchAdapterListener;
import com.tencent.rzdtqqmusiclocalplayer.R;

class SearchAdapterCallback implements SearchAdapterListener {
    final SearchActivity activity;
    SearchAdapterCallback(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onListAction() {
        activity.handleListAction();
    }

    @Override
    public void onItemClicked(String text) {
        if (activity.searchView != null) {
            // The "clear history" entry clears stored queries instead of searching
            if (text.equals(activity.getResources().getString(R.string.search_clear_history))) {
                SearchHistoryStore.getInstance().clearHistory();
                // An empty query refreshes the results after history is cleared.
                activity.refreshResults("");
            } else {
                // Passing true submits the query, so this starts a search, not just a text fill.
                activity.searchView.setQuery(text, true);
            }
        }
    }

    @Override
    public void onSearchOnlineClicked() {
        // This reuses the click handler of the search-online view.
        activity.searchOnlineView.performClick();
    }
}
