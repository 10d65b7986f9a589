package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

/**
 * Long press toggles selection in action mode, acts as a plain click when holder.getItemViewType() is 0, and
 * otherwise starts multi-select.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final ViewHolder holder;
    final AbsMultiSelectAdapter adapter;

    ItemLongClickListener(ViewHolder holder, AbsMultiSelectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.getAdapterPosition() >= 0 && holder.getItemViewType() != 2) {
            if (holder.adapter.actionMode != null) {
                holder.adapter.toggleSelection(holder.getAdapterPosition());
            } else if (holder.getItemViewType() == 0) {
                // 有些列表item 不参与刚点选编辑模式
                holder.adapter.onItemClicked(holder, v);
            } else {
                // Records the statistics hook with 0 before multi-select begins. Here the argument
                // is not a count of removed items.
                holder.adapter.onItemsRemoved(0);
                return holder.adapter.startMultiSelect();
            }
        }
        // The press is consumed on every path except multi-select, which returns
        // startMultiSelect's result.
        return true;
    }
}
