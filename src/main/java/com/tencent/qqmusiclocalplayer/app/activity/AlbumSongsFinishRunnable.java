/*
 * Runs on the UI thread after a delete. If the deleted songs included the one playing, it leaves
 * the album page the same way Back would.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

class AlbumSongsFinishRunnable implements Runnable {

    final AlbumSongsCallback owner;
    final boolean finishOnUpdate;

    AlbumSongsFinishRunnable(AlbumSongsCallback owner, boolean finishOnUpdate) {
        this.owner = owner;
        this.finishOnUpdate = finishOnUpdate;
    }

    @Override
    public void run() {
        if (finishOnUpdate) {
            owner.activity.onBackPressed();
        }
    }
}
