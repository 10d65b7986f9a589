/*
 * Plays a song from a URL through the engine while tracking how much of it has downloaded.
 * getProgress hands the URL to the engine with a Referer header built from its host, then moves
 * the engine and player states on. Buffering updates arrive in setEngineParam, which keeps
 * downloadPercent. That value caps seeks in getBufferTimeAt, is returned by getCacheSize and makes
 * isReady true at 100. Each instance owns a HandlerThread started in the constructor and ended by
 * setLooping.
 */
package com.tencent.qqmusicsdk.player.online;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.qqmusicsdk.net.NetUtils;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.engine.AndroidMediaPlayer;
import com.tencent.qqmusicsdk.player.engine.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class UrlPlayer extends AbstractTimedPlayer {

    private static TriState blacklistState = TriState.UNDEFINED;

    private static final String[] blacklistedModels = new String[]{
            "samsung SM-N9002",
            "samsung SM-N9006",
            "samsung SM-N9009",
            "samsung SM-N9008",
            "samsung SM-N9005",
            "HTC T528w",
            "Xiaomi MI 3",
            "samsung GT-I9508V",
            "samsung SM-G7108V",
            "samsung SM-N7508V",
            "samsung SM-G3858",
            "samsung GT-I9308I",
            "samsung SM-G9008V",
            "samsung SM-G7108U",
            "samsung GT-I9508V",
            "samsung SM-G3588V",
            "samsung SM-T2558",
            "samsung SM-N9009V"
    };

    private int downloadPercent;
    private long downloadStartTime;
    private boolean isPaused = false;
    private boolean needsReprepare = false;
    private int percent99Count = 0;
    private SongCallback networkPolicy;
    private HandlerThread handlerThread;
    
    /**
     * Starts a handler thread named "UrlPlayer" for this player; setLooping ends it.
     */
    public UrlPlayer(Context context, SongInfo song, String dataSource, int metaType, SongCallback policy, PlayerCallback pCallback) {
        super(context, song, metaType, dataSource, pCallback);
        networkPolicy = policy;
        handlerThread = new HandlerThread("UrlPlayer");
        handlerThread.start();
        // Event 5 goes out at the end of construction, after the handler thread is running.
        notifyPlayerEvent(5, 0, 0);
    }

    @Override
    protected int getProgress() {
        // Returns 4 when the source is rejected, 0 on success or when there is no engine, and 1
        // when any other step throws.
        try {
            if (engine != null) {
                startTimeMs = System.currentTimeMillis();
                PlayerLog.info("UrlPlayer", "UrlPlayer get play url:" + dataSource);
                String referer = NetUtils.getHost2(dataSource);
		if (!referer.startsWith("http://")) {
		    referer = "http://" + referer;
		}
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Referer", referer);
                try {
                    // From API 14 the engine is cast to AndroidMediaPlayer to reach the overload
                    // that takes headers.
                    if (Build.VERSION.SDK_INT >= 14) {
                        ((AndroidMediaPlayer) engine).setDataSource(context, Uri.parse(dataSource), headers);
                    } else {
                        // Try the header-aware overload reflectively, fall back to the plain URL
                        try {
                            engine.getClass().getMethod("setDataSource", Context.class, Uri.class, Map.class)
                                    .invoke(engine, context, Uri.parse(dataSource), headers);
                        } catch (Exception e) {
                            e.printStackTrace();
                            engine.setDataSource(dataSource);
                        }
                    }
                } catch (Exception e) {
                    PlayerLog.error("UrlPlayer", "setDataSource(): " + e);
                    return 4;
                }
                // These steps run only after the source was accepted: engine state 3, then
                // resumeEngine, then player state 101.
                engine.setState(3);
                resumeEngine();
                setState(101);
            }
            return 0;
        } catch (Exception localException) {
            PlayerLog.errorWithThrowable("onPrepare(): ", localException);
        }
        return 1;
    }

    @Override
    protected long getBufferTimeAt(int position) {
        if (engine != null) {
            // Seeking is limited to the part that has been downloaded so far
            int maxPosition = (int) (downloadPercent * getNetworkSpeed() / 100);
            // For example, downloadPercent 40 and getNetworkSpeed() 200000 give a cap of 80000, so
            // a request for 120000 seeks to 80000, and the clamped position is what gets returned.
            if (position > maxPosition) {
                position = maxPosition;
            }
            engine.seekTo(position);
            return position;
        }
        return 0;
    }

    @Override
    protected void pauseObserving() {
        super.pauseObserving();
    }

    /**
     * Releases the player as the base class does and ends its handler thread.
     */
    @Override
    protected void setLooping(boolean release) {
        super.setLooping(release);
        handlerThread.quit();
    }

    @Override
    protected long getCacheSize() {
        return downloadPercent;
    }

    @Override
    protected void configureEngine(MediaPlayer mp, int what, int extra) {
        // The policy is consulted only for extras -1004 and -1001 on ArmV7, and event (2, 3, 0) is
        // raised only when it returns false.
        if ((extra == -1004 || extra == -1001) && ApnManager.isArmV7() && !networkPolicy.onSongEvent(playMode, songInfo)) {
            notifyPlayerEvent(2, 3, 0);
        }
    }

    @Override
    protected void setEngineParam(MediaPlayer mp, int percent) {
        PlayerLog.error("UrlPlayer", "percent = " + percent);

        // Reports of 99 are counted across the whole download, not only in a row, and the count
        // resets only at 100, so the eleventh 99 is treated as 100.
        if (percent == 99) {
            percent99Count++;
        }
        if (percent == 99 && percent99Count > 10) {
            PlayerLog.error("UrlPlayer", "Some TV or box will still send 99% while download finished, fix it to 100%");
            percent = 100;
        }
        if (percent == 100) {
            PlayerLog.error("UrlPlayer", "finish download");
            percent99Count = 0;
            setBufferState(2);
        } else {
            setBufferState(1);
        }

        // downloadPercent latches at 100: later lower reports no longer change it, so isReady
        // stays true.
        if (downloadPercent != 100) {
            downloadPercent = percent;
        }
    }

    @Override
    protected boolean isBuffering() {
        // downloadStartTime receives the engine duration; an exception from super.isBuffering or
        // either later call makes this return false.
        try {
            super.isBuffering();
            notifyPlayerEvent(13, 0, 0);
            downloadStartTime = engine.getDuration();
            PlayerLog.error("UrlPlayer", "start download");
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void resumeObserving() {
        // When needsReprepare is set, the flag is cleared first, then observing is paused and
        // getProgress sets the data source again instead of the base resume.
        if (needsReprepare) {
            needsReprepare = false;
            pauseObserving();
            getProgress();
        } else {
            super.resumeObserving();
        }
    }

    @Override
    protected boolean isReady() {
        return downloadPercent == 100;
    }

    @Override
    protected int getEngineType() {
        return 1;
    }

}
