/*
 * Toggles a scan folder row's selection when its checkbox is tapped, reading the holder's current
 * adapter position at click time.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

import com.tencent.encoding.LogUtil;

class SelectClickListener implements View.OnClickListener {
    final ScanItemHolder holder;
    final ScanFolderAdapter adapter;

    SelectClickListener(ScanItemHolder holder, ScanFolderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A negative adapter position means the holder is not bound to a row, so the tap is
        // dropped; the log shows the data position.
        if(this.holder.getAdapterPosition() >= 0) {
            LogUtil.log("ScanMultiSelectAdapter:", this.holder.adapter.toDataPosition(this.holder.getAdapterPosition()));
            this.holder.adapter.toggleSelection(this.holder.getAdapterPosition());
        }

    }
}
