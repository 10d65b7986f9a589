/*
 * Called when the shown folder's path is no longer among the grouped folders.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

public interface FolderEmptyCallback {
    void onFolderEmpty();
}
