/*
 * Builds a soft player for a file at prepare, forwards control calls to it and turns its events
 * into listener calls. setDataSource and setFileTotalLength only store values that prepare reads,
 * so they must come first; prepare then picks a CircleBufferPlayer or a CommonPlayer and prepares
 * it. Before prepare and after release no player exists: control calls do nothing, getDuration,
 * getCurrentPosition and getSessionId return 0, and isPlaying returns false.
 */
package com.tencent.mediaplayer;

/**
 * Soft-decoding media player over a BPlayer for the file's format, with MediaPlayer-like calls
 * and listeners. Errors arrive as onError(player, stage, detail), stage 91 for prepare.
 */
public class SDMediaPlayer {
    public interface OnErrorListener {
        boolean onError(SDMediaPlayer player, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(SDMediaPlayer player);
    }

    public interface OnStartedListener {
        void onStarted(SDMediaPlayer player);
    }

    public interface OnPreparedListener {
        void onPrepared(SDMediaPlayer player);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(SDMediaPlayer player, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(SDMediaPlayer player);
    }

    /**
     * Null before prepare and after release; each forwarding method checks it.
     */
    private BPlayer player;
    private String path;
    /**
     * 0 unless set; a positive value makes prepare choose the streaming player.
     */
    private long fileTotalLength;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnStartedListener onStartedListener;
    private OnPreparedListener onPreparedListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    /**
     * Turns the decode thread's events into listener calls; listener fields are read when each
     * event fires, so a listener set after prepare is still called. playThreadStart, playerPaused
     * and playerStopped reach no listener.
     */
    private final PlayerCallback callback = new PlayerCallback() {
        @Override
        public void playThreadStart() {
        }

        @Override
        public void playerPrepared() {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(SDMediaPlayer.this);
            }
        }

        @Override
        public void playerStarted() {
            if (onStartedListener != null) {
                onStartedListener.onStarted(SDMediaPlayer.this);
            }
        }

        @Override
        public void playerPaused() {
        }

        @Override
        public void playerSeeked() {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(SDMediaPlayer.this);
            }
        }

        @Override
        public void playerStopped() {
        }

        @Override
        public void playerEnded() {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(SDMediaPlayer.this);
            }
        }

        @Override
        public void playerException(int type, int detail) {
            // The return value of onError is ignored.
            if (onErrorListener != null) {
                onErrorListener.onError(SDMediaPlayer.this, type, detail);
            }
        }
    };

    public void setDataSource(String path) {
        this.path = path;
    }

    /**
     * A file whose total length was given is still being downloaded: a CircleBufferPlayer plays it
     * and takes its duration from that length. A complete file gets a CommonPlayer.
     */
    public void prepare() {
        // An unknown extension, or a null path, gives UNSUPPORT, and a player is still built for
        // it.
        AudioFormat.AudioType type = AudioRecognition.getAudioType(path);
        // Read only here, so a length set after prepare does not change the player already built.
        if (fileTotalLength > 0) {
            CircleBufferPlayer circleBufferPlayer = new CircleBufferPlayer(path, type, callback);
            circleBufferPlayer.setFileTotalLength(fileTotalLength);
            player = circleBufferPlayer;
        } else {
            player = new CommonPlayer(path, type, callback);
        }
        // The outcome arrives later through the callback, not as a return value.
        player.prepare(path);
    }

    public void start() {
        if (player != null) {
            // Calls play, not start(path); the path was already handed over at prepare.
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            // Cleared so that later calls do nothing until prepare builds a new player.
            player = null;
        }
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seek(msec);
        }
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurPosition() : 0;
    }

    /** The whole file is local, so this is the play position. */
    public long getCurrentPositionFromFile() {
        return getCurrentPosition();
    }

    public boolean isPlaying() {
        // 4 is the playing state in PlayerState's numbering; pausing, paused and seeking all count
        // as not playing.
        return player != null && player.getPlayerState() == 4;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    public void setFileTotalLength(long length) {
        fileTotalLength = length;
    }

    public int getSessionId() {
        return player != null ? player.getSessionId() : 0;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnStartedListener(OnStartedListener l) {
        onStartedListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }
}
