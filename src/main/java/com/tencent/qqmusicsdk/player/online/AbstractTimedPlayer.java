/*
 * Runs a MediaPlayer engine through start, pause, stop and teardown while holding wake locks only
 * during playback, and measures how long playback took to begin. startObserving and
 * resumeObserving take the wake locks and start the engine. stopObserving pauses the engine and
 * drops the locks. pauseObserving stops and resets the engine, and setLooping calls it before
 * releasing the engine. Every engine call is skipped when engine is null.
 */
package com.tencent.qqmusicsdk.player.online;

import android.content.Context;

import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.engine.MediaPlayer;

/**
 * 计时播放器
 */
public abstract class AbstractTimedPlayer extends BasePlayer {

    /**
     * Stamped when the engine starts; getTotalTime subtracts startTimeMs, which subclasses set,
     * e.g. LocalPlayer while preparing its source.
     */
    protected long endTimeMs = 0;
    protected long startTimeMs = 0;
    /**
     * Only read, as getBitrate's result; neither this class nor LocalPlayer assigns it, so it
     * stays 0 there.
     */
    protected int state2;

    public AbstractTimedPlayer(Context context, SongInfo currentSongInfo,
            int startTime, String dataSource, PlayerCallback callback) {
        // 构造函数调用超类
        super(context, currentSongInfo, startTime, dataSource, callback);
    }

    @Override
    protected void startObserving() {
        super.startObserving();
        // The wake locks are taken before the engine starts, and stopObserving releases them only
        // after the pause.
        acquireWakeLocks();
        if (engine != null) {
            engine.start();
            // the engine(player) has started to play,
            // record the time
            endTimeMs = System.currentTimeMillis();
        }
    }

    @Override
    protected void stopObserving() {
        super.stopObserving();
        if (engine != null) {
            engine.pause();
        }
        releaseWakeLocks();
    }

    @Override
    protected void resumeObserving() {
        super.resumeObserving();
        acquireWakeLocks();
        if (engine != null) {
            engine.start();
        }
    }

    @Override
    protected void pauseObserving() {
        super.pauseObserving();
        if (engine != null) {
            // stop() is skipped while getState() is 0, but reset() runs in every case.
            if (getState() != 0) {
                engine.stop();
            }
            engine.reset();
        }
    }

    @Override
    protected void setLooping(boolean release) {
        if (engine != null) {
            // pauseObserving stops and resets the engine before release(); afterwards context is
            // null, so LocalPlayer.isBuffering skips its saved-position lookup.
            pauseObserving();
            engine.release();
        }
        if (release) {
            releaseWakeLocks();
        }
        context = null;
    }

    @Override
    protected boolean isBuffering() {
        // Starting playback is the whole effect; the result is always true.
        startObserving();
        return true;
    }

    @Override
    protected void attachEngine(MediaPlayer engine) {
        if (songInfo != null) {
            notifyPlayerEvent(1, 0, 0);
        }
    }

    /**
     * 返回播放引擎的时长，为0时改用歌曲信息中的值。
     */
    @Override
    protected long getNetworkSpeed() {
        // A null engine gives 0 before songInfo is read; engine duration 0 with song size 5000
        // gives 5000.
        return engine != null ? (engine.getDuration() == 0 ? songInfo.getSize()
                : engine.getDuration()) : 0;
    }

    @Override
    protected long getSeekPosition() {
        return 100L;
    }

    /**
     * 获取总的播放时间 (endTime - startTime)
     */
    @Override
    protected long getTotalTime() {
        // startTimeMs 1000 and endTimeMs 1350 give 350; if the engine never started, endTimeMs
        // stays 0 and the result is 0.
        return endTimeMs > startTimeMs ? (endTimeMs - startTimeMs) : 0;
    }

    @Override
    public long getPlayedTime() {
        return getCurrentPosition();// 直接返回当前位置
    }

    @Override
    protected void initEngine() {
        
    }    
    

    @Override
    public int getBitrate() {
        return state2;
    }

    @Override
    public int getSessionId() {
        return 0;
    }
    
    @Override
    public int getChannelCount() {
        return 0;
    }
}
