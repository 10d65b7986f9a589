/*
 * Removes one search history entry when its delete button is tapped: it is deleted from
 * AppPreferences and from the adapter's list, then every row is redrawn.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

import com.tencent.music.common.AppPreferences;

class RemoveClickListener implements View.OnClickListener {
    final int position;
    final SearchResultAdapter adapter;

    RemoveClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only rows before the last two qualify; at a count of 3 only position 0 does, and the
        // list is cleared rather than left with two rows.
        if(this.position < this.adapter.getItemCount() - 2) {
            AppPreferences.getInstance().removeSearchHistory((String)this.adapter.items.get(this.position));
            if(this.adapter.getItemCount() == 3) {
                this.adapter.items.clear();
            } else {
                this.adapter.items.remove(this.position);
            }

            this.adapter.notifyDataSetChanged();
        }

    }
}
