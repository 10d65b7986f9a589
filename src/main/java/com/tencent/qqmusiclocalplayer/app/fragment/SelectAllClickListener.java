/*
 * Toggles between selecting all and selecting none for the scan folder list when the header's
 * select-all row is clicked.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final ScanHeaderViewHolder holder;
    final ScanHeaderAdapter adapter;

    SelectAllClickListener(ScanHeaderViewHolder viewHolder, ScanHeaderAdapter headerAdapter) {
        holder = viewHolder;
        adapter = headerAdapter;
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped before the adapter call, and bindHeader sets it again from
        // isAllSelected the next time the header is bound.
        if (holder.headerAdapter.selectAllToggled) {
            holder.headerAdapter.selectAllToggled = false;
            holder.headerAdapter.clearSelection();
        } else {
            holder.headerAdapter.selectAllToggled = true;
            holder.headerAdapter.selectAll();
        }
    }
}
