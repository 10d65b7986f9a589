/*
 * Routes search-list events back to the search activity. Interactions go to its list handler, a
 * selected entry either reruns the search or clears history, and refresh simulates a tap on the
 * online search view.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.music.common.AppPreferences;
import com.tencent.qqmusiclocalplayer.app.adapter.ItemEventListener;
import com.tencent.rzdtqqmusiclocalplayer.R;

class SearchAdapterCallback implements ItemEventListener {
    final SearchActivity activity;
    SearchAdapterCallback(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInteraction() {
        activity.handleListAction();
    }

    @Override
    public void onItemSelected(String text) {
        // Until the search view exists, selections are ignored entirely, including the
        // clear-history entry.
        if (activity.searchView != null) {
            // The "clear history" entry clears stored queries instead of searching
            if (text.equals(activity.getResources().getString(R.string.search_clear_history))) {
                AppPreferences.getInstance().clearSearchHistory();
                // Results are refreshed with an empty query once the history is wiped.
                activity.refreshResults("");
            } else {
                // The true flag submits the query immediately instead of only filling the box.
                activity.searchView.setQuery(text, true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reuses the online search view's click handling rather than repeating it.
        activity.searchOnlineView.performClick();
    }
}
