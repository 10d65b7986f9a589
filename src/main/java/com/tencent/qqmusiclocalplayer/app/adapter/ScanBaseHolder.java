/*
 * Base ViewHolder for the folder scan list, holding the ScanFolderAdapter that created it.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScanBaseHolder extends RecyclerView.ViewHolder {
    final ScanFolderAdapter owner;

    public ScanBaseHolder(ScanFolderAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
    }
}
