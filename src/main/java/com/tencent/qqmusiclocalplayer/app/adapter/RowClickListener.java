/*
 * Toggles a scan folder row's selection when the row itself is tapped, the same way
 * SelectClickListener does for its checkbox.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

import com.tencent.encoding.LogUtil;

class RowClickListener implements View.OnClickListener {
    final ScanItemHolder holder;
    final ScanFolderAdapter adapter;

    RowClickListener(ScanItemHolder holder, ScanFolderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition() is negative while the holder has no current position, so such taps
        // are ignored; toggleSelection converts to a data position itself.
        if(this.holder.getAdapterPosition() >= 0) {
            LogUtil.log("ScanMultiSelectAdapter:", this.holder.adapter.toDataPosition(this.holder.getAdapterPosition()));
            this.holder.adapter.toggleSelection(this.holder.getAdapterPosition());
        }

    }
}
