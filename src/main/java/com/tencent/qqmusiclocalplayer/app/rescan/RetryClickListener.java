package com.tencent.qqmusiclocalplayer.app.rescan;

import android.view.View;

/**
 * Calls the fragment's onRetry when the retry button is clicked; the base onRetry does nothing.
 */
class RetryClickListener implements View.OnClickListener {
    final BaseListFragment fragment;

    RetryClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onRetry();
    }
}
