/*
 * Callback that receives a set of selected folder strings.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import java.util.HashSet;

public interface FolderSetCallback {
    public void onFoldersSelected(HashSet<String> folders);
}
