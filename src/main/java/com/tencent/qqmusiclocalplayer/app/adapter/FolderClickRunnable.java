/*
 * Delivers a delayed folder click to the adapter's FolderSelectListener.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

class FolderClickRunnable implements Runnable {
    final LocalFolderAdapter adapter;
    final ViewHolder holder;

    FolderClickRunnable(LocalFolderAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Position and listener are read when the runnable runs, not at click time. A null
        // listener here throws NullPointerException.
        adapter.clickListener.onFolderSelected(adapter.getDataPosition(holder));
    }
}
