/*
 * When the shown folder can no longer be found, posts message 0 to the fragment's handler, which
 * switches back to the folder list.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

class FolderBackListener implements FolderEmptyCallback {

    FolderBackListener(final FolderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFolderEmpty() {
        owner.handler.sendEmptyMessage(0);
    }

    final FolderListFragment owner;

}
