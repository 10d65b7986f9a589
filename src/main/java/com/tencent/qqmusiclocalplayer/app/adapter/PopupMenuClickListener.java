package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

/**
 * 弹出菜单事件处理
 */
class PopupMenuClickListener implements View.OnClickListener {
    final AbsMultiSelectAdapter adapter;
    final ViewHolder holder;

    PopupMenuClickListener(AbsMultiSelectAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);

        // The menu is only inflated and shown for a non-negative holder.getAdapterPosition() and when no action
        // mode is active. Otherwise the new PopupMenu is simply dropped.
        if (holder.getAdapterPosition() >= 0 && adapter.actionMode == null) {
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(adapter.getMenuResId(), popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(this, v));
            // Runs before show, so changes the adapter makes to the menu are visible when it
            // opens.
            adapter.onPopupMenuCreated(popupMenu, holder.getAdapterPosition());

            popupMenu.show();
        }
    }
}
