/*
 * Callbacks a player uses to report buffering, completion, errors, preparation, seek completion
 * and start, each naming the reporting player.
 */
package com.tencent.qqmusicsdk.player.engine;

public interface PlayerListener {
    void onBufferingUpdate(MediaPlayer player, int position);

    void onCompletion(MediaPlayer player);

    void onError(MediaPlayer player, int what, int extra);

    void onPrepared(MediaPlayer player);

    void onSeekComplete(MediaPlayer player);

    void onStarted(MediaPlayer player);
}
