/*
 * Writes the current playlist's name and song count into the header text views, and does nothing
 * while no playlist is set.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

class PlaylistHeaderRunnable implements Runnable {
    final PlaylistDetailActivity activity;
    PlaylistHeaderRunnable(PlaylistDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.playlist != null){
            activity.infoText.setText(activity.playlist.getName());
            activity.subInfoText.setText(activity.playlist.getSongCount() + "歌曲");
        }
    }
}
