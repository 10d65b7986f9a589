package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * Expanding always returns true. Collapsing finishes the activity only when finishOnBack is set and
 * shouldExitOnBack agrees, and always returns false.
 */
class SearchMenuListener implements MenuItemCompat.OnActionExpandListener {
    final SearchActivity activity;

    SearchMenuListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (SearchActivity.finishOnBack) {
            if (activity.shouldExitOnBack()) {
                activity.finish();
            }
        } else {
            // One-shot: a cleared flag skips a single finish and is then restored.
            SearchActivity.finishOnBack = true;
        }
        return false;
    }
}
