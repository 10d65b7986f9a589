/*
 * Sends a tap on the search results footer straight to the adapter's ItemEventListener as
 * onRefresh(), so the callback must already be set.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;

    HeaderClickListener(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onRefresh();
    }
}
