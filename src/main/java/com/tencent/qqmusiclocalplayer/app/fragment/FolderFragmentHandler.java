/*
 * Turns messages from the folder loader and the listeners into view switches on
 * FolderListFragment, run on the handler's thread. It calls its owner field rather than the
 * fragment passed to onMessage. Message codes other than 0 and 1 are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;

import com.tencent.qqmusiclocalplayer.app.handler.WeakContextHandler;

class FolderFragmentHandler extends WeakContextHandler<FolderListFragment> {

    public FolderFragmentHandler(final FolderListFragment owner, final FolderListFragment context) {
        super(context);
        this.owner = owner;

    }

    // 0: show the folder list, 1: show the songs of the folder at arg1
    @Override
    protected void onMessage(FolderListFragment fragment, Message msg) {
        switch (msg.what) {
            case 0:
                owner.showFolderList();
                break;
            case 1:
                owner.showFolderSongs(msg.arg1);
                break;

            default:
                break;
        }
    }

    final FolderListFragment owner;
}
