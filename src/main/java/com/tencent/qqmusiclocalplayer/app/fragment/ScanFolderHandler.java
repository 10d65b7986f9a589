/*
 * Hands loaded folders to the scan settings fragment: every message, whatever its what value,
 * calls onFoldersLoaded with the fragment's folders field.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;

import com.tencent.qqmusiclocalplayer.app.handler.WeakContextHandler;

class ScanFolderHandler extends WeakContextHandler<ScanSettingFragment> {
    final ScanSettingFragment owner;

    /**
     * The second argument goes to the base handler. The first is held in owner, and owner is the
     * one used in onMessage.
     */
    public ScanFolderHandler(ScanSettingFragment scanSettingFragment, ScanSettingFragment scanSettingFragment2) {
        super(scanSettingFragment2);
        owner = scanSettingFragment;
    }

    @Override
    protected void onMessage(ScanSettingFragment scanSettingFragment, Message msg) {
        // Uses owner and its folders field; the fragment argument and the message content are
        // ignored.
        owner.onFoldersLoaded(owner.folders);
    }
}
