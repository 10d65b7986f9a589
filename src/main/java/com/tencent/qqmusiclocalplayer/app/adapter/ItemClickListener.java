/*
 * Routes a tap on a list row: outside action mode it opens the item through the adapter, and
 * inside action mode it toggles that row's selection.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

/**
 * 列表项目的点击监听器。
 */
class ItemClickListener implements View.OnClickListener {

    final ViewHolder holder;
    final AbsMultiSelectAdapter adapter;

    ItemClickListener(ViewHolder holder, AbsMultiSelectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // view types 2 (spacer) and 3 (load more) are ignored
        if (holder.getAdapterPosition() >= 0 && holder.getItemViewType() != 2 && holder.getItemViewType() != 3) {
            if (holder.adapter.actionMode == null) {
                holder.adapter.onItemClicked(holder, v);
            } else {
                // Action Mode visible, toggle checkable mode instead
                holder.adapter.toggleSelection(holder.getAdapterPosition());
            }
        }
    }
}
