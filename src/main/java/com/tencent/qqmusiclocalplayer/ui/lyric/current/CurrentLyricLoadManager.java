/*
 * Singleton that keeps one OnlineLyricTask for the song PlayerHelper is playing and fans lyric
 * lines, playback position, play state and load-result codes out to three listener lists. Player
 * status codes arrive through onStatusChanged and handleMessage, which push the position, re-read
 * the play mode or reload the lyric. Tasks call back into notifyLyricChanged and dispatchResult
 * from their onStateChanged, and the listener list is chosen by the task's class or by a type
 * constant. The public addListener and removeListener work only on songListeners.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.current;

import android.content.Context;

import com.tencent.storage.PathUtils;
import com.tencent.storage.SafeFile;
import com.tencent.storage.StoragePathManager;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.AbstractLyricLoader;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricCache;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrentLyricLoadManager implements PlayStateListener {
    public static final String TAG = "CurrentLyricLoadManager";
    /**
     * The three type constants are the keys dispatchResult switches on: LOCAL goes to
     * localListeners, ONLINE to songListeners, PENDING to onlineListeners.
     */
    public static final int CURRENT_TYPE_LOCAL = 256;
    public static final int CURRENT_TYPE_ONLINE = 257;
    public static final int CURRENT_TYPE_PENDING = 258;
    /**
     * Created lazily by getInstance, so PlayerHelper registration happens on the first call and
     * not at class load.
     */
    private static CurrentLyricLoadManager instance;
    private static Context context;
    /**
     * Ids passed to addSongId; a duplicate id is ignored and does not trigger a reload.
     */
    private List<Integer> requestedSongIds = new ArrayList();

    /**
     * Task for the song now playing; reloadCurrentLyric releases it and replaces it whenever
     * shouldReload returns true.
     */
    private OnlineLyricTask currentLyric;
    private List<LyricListener> songListeners = new ArrayList<LyricListener>();
    private List<LyricListener> localListeners = new ArrayList<LyricListener>();
    private List<LyricListener> onlineListeners = new ArrayList<LyricListener>();
    /**
     * Rewritten from PlayModeUtil.isLocalMode() on every play-state change and then passed to
     * listeners as the isPlaying flag.
     */
    private boolean lastLyricReflushCache = true;


    /**
     * Filled by PendingLyricTask when it reaches state 70 and handed whole to onlineListeners
     * through onWordsChanged.
     */
    ArrayList<PendingLyricTask> pendingTasks = null;

    private NetworkCallback loadCallback = new ManagerNetworkCallback(this);

    /**
     * If registration with PlayerHelper throws, the error is only printed and the manager never
     * receives onStatusChanged calls.
     */
    private CurrentLyricLoadManager() {
        try {
            PlayerHelper.getInstance().addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized on the class so that two threads making the first call concurrently cannot
     * create two managers.
     */
    public static synchronized CurrentLyricLoadManager getInstance() {
        if (instance == null)
            instance = new CurrentLyricLoadManager();
        return instance;

    }

    /**
     * Duplicates are skipped, so a listener registered twice is still notified once per event.
     */
    public void addListener(LyricListener listener) {
        if (!songListeners.contains(listener)) {
            songListeners.add(listener);
        }
    }

    public void removeListener(LyricListener listener) {
        if (songListeners.contains(listener))
            songListeners.remove(listener);
    }

    /**
     * Only a song id not seen before triggers work: the lyric is reloaded first and the play state
     * is then pushed, so listeners get position and state after the new task has been started.
     */
    public void addSongId(int songId) {

        if (context != null) {
            if (requestedSongIds.size() == 0) {
            }

        }
        if (!requestedSongIds.contains(songId)) {
            requestedSongIds.add(songId);
            reloadCurrentLyric();
            handlePlayStateChanged();

        }
    }

    public void removeSongId(int songId) {
        if (requestedSongIds.contains(songId)) {
            // Integer.valueOf makes this List.remove(Object), which removes the id value; a bare
            // int would call remove(int) and remove by index.
            requestedSongIds.remove(Integer.valueOf(songId));
        }
        if (requestedSongIds.size() == 0) {
            try {
                if (context != null) {
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Static so it can run without the singleton; it empties the in-memory LyricCache and then
     * deletes the storage directory returned for type 10.
     */
    public static void submitCacheTask() {
        LyricCache.clear();

        PathUtils.delete(new SafeFile(StoragePathManager.getPathByType(10)));
    }

    /**
     * Status 205 pushes only the position, 200 re-reads the play mode and pushes position and
     * state, and 202 reloads the lyric; any other code is ignored.
     */
    public void handleMessage(Context context, int m) {
        switch (m) {
            case 205:
                notifyProgress();
                break;
            case 200:
                handlePlayStateChanged();
                break;
            case 202:
                reloadCurrentLyric();
                break;
        }

    }

    /**
     * The task's class picks the audience: online tasks go to songListeners, local tasks to
     * localListeners, and pending tasks send the whole pendingTasks list to onlineListeners. The
     * tasks shown pass their state code (70) as the second argument.
     */
    void notifyLyricChanged(AbstractLyricLoader task, int currentTimeMillis) {
        LyricLine lyric = task.getLyric();
        LyricLine translatedLyric = task.getTranslatedLyric();
        LyricLine romaLyric = task.getRomaLyric();
        if (task instanceof OnlineLyricTask) {
            for (LyricListener l : songListeners){
                // Each listener call has its own try so that one throwing listener does not stop
                // delivery to the rest.
                try {
                    l.onLineChanged(lyric, translatedLyric, romaLyric, currentTimeMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (task instanceof LocalLyricTask) {
            for (LyricListener l : localListeners) {
                try {
                    l.onLineChanged(lyric, translatedLyric, romaLyric, currentTimeMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (task instanceof PendingLyricTask) {
            for (LyricListener l : onlineListeners) {
                try {

                    l.onWordsChanged(pendingTasks);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * The position defaults to 0 when PlayerHelper is null or throws, and it goes to songListeners
     * and onlineListeners but not to localListeners.
     */
    private void notifyProgress() {
        long currentTimeMillis = 0;
        try { currentTimeMillis = PlayerHelper.getInstance() != null ? PlayerHelper.getInstance().getCurrentPosition() : 0;
        }catch (Exception e){
            e.printStackTrace();
        }
        for (LyricListener l : songListeners) {
            try {
                l.onTimeChanged(currentTimeMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (LyricListener l : onlineListeners){
            try {
                l.onTimeChanged(currentTimeMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an empty text with the task's state code to the list that matches type; an unknown
     * type notifies no one.
     */
    void dispatchResult(int type, int code) {
        switch (type) {
            case CurrentLyricLoadManager.CURRENT_TYPE_LOCAL:
                for (LyricListener l : localListeners) {
                    try {
                        l.onTextChanged("", code);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case CurrentLyricLoadManager.CURRENT_TYPE_ONLINE:
                for (LyricListener l : songListeners) {
                    try {
                        l.onTextChanged("", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CurrentLyricLoadManager.CURRENT_TYPE_PENDING:
                for (LyricListener l : onlineListeners ){
                    try {
                        l.onTextChanged("", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * Fed from handlePlayStateChanged with the local-mode flag; localListeners are not told.
     */
    private void notifyPlayingChanged(boolean isPlaying) {
        for (LyricListener l : songListeners) {
            try {
                l.onStateChanged(isPlaying);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (LyricListener l : onlineListeners){
            try {
                l.onStateChanged(isPlaying);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when there is no task, when the task is in state 80, or when the songs differ. Example:
     * a task for song A in state 70 with currentInfo equal to A gives false, so only the offset is
     * reapplied; currentInfo B gives true; a task whose song is null gives true for any non-null
     * currentInfo.
     */
    private boolean shouldReload(SongInfo currentInfo, AbstractLyricLoader currentLyric) {
        boolean result = true;
        if (currentLyric != null && currentLyric.getState() != 80) {
            if (currentInfo == null) {
                result = (currentLyric.song != null);
            } else {
                result = ((currentLyric.song == null) || !currentInfo.equals(currentLyric.song));
            }
        }
        return result;
    }

    /**
     * With no current song nothing happens and the old task stays. Otherwise the old task is
     * released before the new one replaces it, so only one task reports to this manager at a time.
     */
    private void reloadCurrentLyric() {
        final SongInfo currentInfo;
        try {
            currentInfo = PlayerHelper.getInstance().getCurrentSong();
            if (currentInfo != null) {
                if (shouldReload(currentInfo, currentLyric)) {
                    if (currentLyric != null)
                        currentLyric.release();

                    currentLyric = new OnlineLyricTask(this, currentInfo);
                    currentLyric.loadAsync(true);
                } else {
                    if (currentLyric != null)
                        currentLyric.applyOffset();

                }
            }
        } catch (Exception e) {
            // Any exception is logged and leaves currentLyric as it was before the call.
            LogUtil.error(TAG, e);
        }
    }

    /**
     * In local mode, a task sitting in state 30 is started again; position and play flag are
     * pushed in both modes.
     */
    private void handlePlayStateChanged() {

        lastLyricReflushCache = PlayModeUtil.isLocalMode();
        LogUtil.debug(TAG, "handlePlayStateChanged lastLyricReflushCache = " + lastLyricReflushCache);
        if (lastLyricReflushCache) {
            if (currentLyric != null && currentLyric.getState() == 30)
                currentLyric.loadAsync(true);
        }
        notifyProgress();
        notifyPlayingChanged(lastLyricReflushCache);
    }

    /**
     * Forwards the status code with the static context field.
     */
    @Override
    public void onStatusChanged(int status) {
        handleMessage(context, status);

    }

    /**
     * Returns the current task's offset field, or 0 when there is no task.
     */
    public int getCurrentLyricType() {
        return currentLyric != null ? currentLyric.offset : 0;
    }


}
