/*
 * Receives true when the folder list is shown and false when a single folder's songs are shown.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

public interface FolderModeListener {
   void onFolderModeChanged(boolean folderMode);
}
