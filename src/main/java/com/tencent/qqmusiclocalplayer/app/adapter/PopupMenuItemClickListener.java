/*
 * Handles taps on the items of a row's popup menu by forwarding them to the adapter's
 * onItemMenuClicked, using the holder and anchor view of the listener that opened the menu.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * 弹出菜单里选项的点击监听器。
 */
class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PopupMenuClickListener listener;
    final View anchorView;

    PopupMenuItemClickListener(PopupMenuClickListener listener, View anchorView) {
        this.listener = listener;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true, consuming the click without dispatching it, when the row has lost its
        // adapter position or an action mode is active; otherwise it returns what
        // onItemMenuClicked returns.
        return listener.holder.getAdapterPosition() < 0 || listener.adapter.actionMode != null ||
                listener.adapter.onItemMenuClicked(listener.holder, anchorView, item);
    }
}
