/*
 * Shows lyrics on Bluetooth audio devices by sending each lyric line as the track title of a music
 * metadata broadcast. The singleton registers a receiver, a lyric listener and a play-state
 * listener. These update the shared song, position, line list and line index, then post message 0
 * to PlayStateHandler on a private HandlerThread. Each tick sends the current line, advances the
 * index and schedules the next tick for the next line's start. sendTrackChanged also passes every
 * title to MetadataManager.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine2;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;

import java.util.ArrayList;

/**
 * 蓝牙歌词状态管理
 */
public class BluetoothManager {
    private static BluetoothManager instance;
    private static Context context;

    SongInfo currentSong;
    long position;
    /**
     * Index of the line the next tick sends; -1 stands for before the first line, when the song
     * name is sent instead.
     */
    int currentLyricIndex = -1;

    /**
     * Null while no lyrics are loaded; a tick returns early while it is null.
     */
    ArrayList<LyricLine2> lyricLines;

    boolean a2dpConnected = false;
    Object lock = new Object();

    BluetoothStateMonitor bluetoothStateMonitor;
    PlayStateListener playStateListener = new PlaybackStateListener(this);
    BroadcastReceiver receiver = new BluetoothReceiver(this);
    LyricListener lyricListener = new LyricLoadListener(this);

    private HandlerThread handlerThread;
    PlayStateHandler handler;

    public static synchronized BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    /**
     * init must run before the monitor is built, because the monitor receives the static context
     * that init sets. The thread must be started first, since getLooper returns null for a thread
     * that was never started.
     */
    private BluetoothManager() {
        Context c = MusicApplication.getAppContext();
        init(c);
        bluetoothStateMonitor = new BluetoothStateMonitor(context);
        handlerThread = new HandlerThread("BluetoothManager");
        handlerThread.start();
        handler = new PlayStateHandler(this, handlerThread.getLooper());
    }


    public static void init(Context c) {
        instance = null;
        context = c;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("com.tencent.qqmusic.ACTION_BLUETOOTH_LYRIC_TURN_ONQingTing");
        filter.addAction("com.tencent.qqmusic.ACTION_BLUETOOTH_LYRIC_TURN_OFFQingTing");
        context.registerReceiver(receiver, filter);

        CurrentLyricLoadManager.getInstance().addListener(lyricListener);
        try {
            PlayerHelper.getInstance().addListener(playStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        // One try covers all three removals, so an exception from unregisterReceiver, for example
        // for a receiver that is not registered, skips both listener removals.
        try {
            context.unregisterReceiver(receiver);
            PlayerHelper.getInstance().removeListener(playStateListener);
            CurrentLyricLoadManager.getInstance().removeListener(lyricListener);
        } catch (Exception e) {
            LogUtil.error("BluetoothManager", e.getMessage());
        }
    }

    /**
     * Resyncs the line with the player and resumes sending lyric lines as the title.
     */
    public void turnOnLyric() {
        synchronized (lock) {
            currentLyricIndex = findCurrentLyricIndex();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Stops the lyric ticks and sends the plain song name.
     */
    public void turnOffLyric() {
        synchronized (lock) {
            // Ends the tick chain until a listener or turnOnLyric posts a tick again.
            handler.removeMessages(0);
            if (currentSong != null) {
                sendTrackChanged(currentSong.getName());
            }
        }
    }

    //发送歌词
    final void updateLyricLine() {
        if (currentSong == null) {
            try {
                currentSong = PlayerHelper.getInstance().getCurrentSong();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentSong == null) {
                LogUtil.warn("BluetoothManager", "mCurSongInfo == null");
                return;
            }
        }
        try {
            synchronized (lock) {
                if (lyricLines == null) {
                    LogUtil.warn("BluetoothManager", "mSentencelist == null");
                    return;
                }

                // Clears ticks already waiting before this one schedules its successor.
                handler.removeMessages(0);

                if (currentLyricIndex == -1) {
                    sendTrackChanged(currentSong.getName());
                } else if (currentLyricIndex < lyricLines.size()) {
                    sendTrackChanged(lyricLines.get(currentLyricIndex).text);
                }

                position = PlayerHelper.getInstance().getCurrentPosition();

                currentLyricIndex++;
                // After the last line no tick is scheduled, and that line stays as the title.
                if (currentLyricIndex >= lyricLines.size()) {
                    return;
                }

                // Delay until the next line starts: a start of 15000 with position 12300 gives
                // 2700 ms. A negative delay yields a time already passed, so the tick runs as soon
                // as the queue reaches it.
                final long next = lyricLines.get(currentLyricIndex).startTime
                        - position;

                LogUtil.debug("BluetoothManager", "next = " + next);
                handler.sendEmptyMessageDelayed(0, next);
            }
        } catch (Exception e) {
            LogUtil.error("BluetoothManager", e);
        }
    }

    /**
     * Returns the index of the last line starting strictly before position, or -1 when no line
     * does or no lyrics are loaded. The scan stops at the first line at or after position, so it
     * depends on ascending start times. Example: starts 0, 5000, 9000 with position 7000 give 1;
     * position 0 gives -1, since 0 is not below 0.
     */
    final int findCurrentLyricIndex() {

        int currentPos = -1;
        synchronized (lock) {
            if (lyricLines == null) {
                return -1;
            }

            int index = 0;
            for (LyricLine2 line : lyricLines) {
                if (line.startTime < position) {
                    currentPos = index;
                    index++;
                } else {
                    break;
                }
            }

            if (currentPos > lyricLines.size()) {
                currentPos = -1;
            }

        }
        return currentPos;
    }


    /**
     * Sends the title with the current song's id, artist, album, duration and player position, so
     * currentSong must be non-null. If reading the position fails, that extra is left out. Without
     * a context no broadcast goes out, but MetadataManager still gets the text.
     */
    void sendTrackChanged(String text) {
        LogUtil.info("BluetoothManager", text);
        final Intent intent = new Intent("com.android.music.metachanged");
        intent.putExtra("id", currentSong.getId());
        intent.putExtra("artist", currentSong.getSinger());
        intent.putExtra("album", currentSong.getAlbum());
        intent.putExtra("track", text);
        intent.putExtra("ListSize", 1);
        intent.putExtra("duration", currentSong.getDuration());
        try {
            intent.putExtra("position", PlayerHelper.getInstance().getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }

        MetadataManager.getInstance().updateSong(currentSong, text);
    }

}
