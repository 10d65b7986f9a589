/*
 * Turns a folder pick into message 1 carrying oldIndex in arg1, so that FolderFragmentHandler
 * opens that folder's songs on its own thread.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;

import com.tencent.qqmusiclocalplayer.app.rescan.IndexChangeListener;

class FolderSelectListener implements IndexChangeListener {

    FolderSelectListener(final FolderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int oldIndex) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = oldIndex;
        owner.handler.sendMessage(msg);
    }

    final FolderListFragment owner;

}
