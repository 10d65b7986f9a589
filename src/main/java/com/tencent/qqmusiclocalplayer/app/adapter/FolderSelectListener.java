/*
 * Callback that LocalFolderAdapter fires with the clicked folder's data position.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

public interface FolderSelectListener {
    void onFolderSelected(int position);
}
