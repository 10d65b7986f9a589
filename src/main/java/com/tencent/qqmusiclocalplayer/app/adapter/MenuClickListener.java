/*
 * Opens the overflow popup for one search result row. The row's view type, read for the position
 * captured at bind time, picks which menu the adapter inflates and which listener handles it, then
 * the popup is shown anchored on the tapped button.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;
import android.widget.PopupMenu;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class MenuClickListener implements View.OnClickListener {
    final int position;
    final SearchResultAdapter adapter;

    MenuClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        // Types 0, 1 and 2 are song, album and singer; a ClickStatistics is built for song and
        // album rows but not for singer rows, and any other type gets nothing inflated.
        switch(this.adapter.getItemViewType(this.position)) {
            case 0:
                new ClickStatistics(30350);
                SearchResultAdapter.inflateSongMenuFor(this.adapter, v, popupMenu, this.position);
                break;
            case 1:
                new ClickStatistics(30359);
                this.adapter.inflateAlbumMenu(v, popupMenu, this.position);
                break;
            case 2:
                this.adapter.inflateSingerMenu(v, popupMenu, this.position);
        }

        popupMenu.show();
    }
}
