/*
 * Handles a message for CustomScanFragment by passing owner.folders to onFoldersLoaded and then
 * writing a count label built around folders.size() into folderCountText.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;

import com.tencent.qqmusiclocalplayer.app.handler.WeakContextHandler;

class FolderCountHandler extends WeakContextHandler<CustomScanFragment> {
    final CustomScanFragment owner;


    public FolderCountHandler(CustomScanFragment owner, CustomScanFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    protected void onMessage(CustomScanFragment fragment, Message message) {
        // Reads everything through owner; the fragment argument passed to onMessage is not read.
        this.owner.onFoldersLoaded(owner.folders);
        this.owner.folderCountText.setText("\u5171\u6709" + owner.folders.size() + "\u4e2a\u5305\u542b\u97f3\u9891\u7684\u6587\u4ef6\u5939");
    }
}
