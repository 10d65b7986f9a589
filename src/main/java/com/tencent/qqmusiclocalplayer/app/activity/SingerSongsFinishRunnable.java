/*
 * Runs on the UI thread. When finishOnUpdate is true, meaning the deleted songs included the one
 * playing, it calls the activity's back handling.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

class SingerSongsFinishRunnable implements Runnable {

    final SingerSongsCallback owner;
    final boolean finishOnUpdate;

    SingerSongsFinishRunnable(SingerSongsCallback owner, boolean finishOnUpdate) {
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
