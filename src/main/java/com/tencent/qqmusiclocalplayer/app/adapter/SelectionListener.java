/*
 * Told by ScanFolderAdapter about selection changes, with positions as folder-list indexes.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

public interface SelectionListener {
    void onItemSelected(int position);

    void onItemDeselected(int position);

    void onClearSelection();

    void onSelectAll();
}
