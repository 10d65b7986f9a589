package com.tencent.qqmusicsdk.player.playlist;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.PlayerCallback;
import com.tencent.qqmusicsdk.player.online.PlayerEngine;
import com.tencent.qqmusicsdk.service.QQMusicService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class MusicListManager implements PlayerCallback {

    public static long lastUpdateTime = 0;

    private PlayerEngine player;

    private static Context appContext;

    private final ArrayList<PlayEventListener> listeners = new ArrayList<PlayEventListener>();

    final PlayListInfo playList;

    int currentIndex = -1;

    private SongInfo currentSong;

    /**
     * 1003 means the engine is asked: getPlayState then returns player.getChannelCount(). Any
     * other value, such as 6 after a stop, is returned as is.
     */
    private int playStatus = 1003;

    private boolean isInitializing = false;

    /**
     * Re-entry gate for play, seek, initList and gotoNextSong. Each of these clears it and
     * schedules SafeAnchorTask. While it is false, those calls give up with code 10, and seek
     * returns getPlaybackTime instead.
     */
    boolean safeAnchor = true;

    private int playMode;

    private PlayListInfo pendingPlayList = null;

    private Set<Integer> skippedIndices = new HashSet<Integer>();

    private Thread loadThread;

    private final Object listenerLock = new Object();

    final Object playListLock = new Object();

    boolean skipLoad = false;

    private Timer anchorTimer = new Timer(true);

    SafeAnchorTask anchorTask;

    private Handler delayedPlayHandler = new MusicListHandler(this);

    private Handler notifyHandler = new RefreshHandler(this);

    public MusicListManager(Context context) {

        // appContext is static, so the context of the last constructed manager wins.
        appContext = context;
        playList = new PlayListInfo();
        player = PlayerFactory.createPlayer(context, this);
    }

    /**
     * A new task is built each time because a TimerTask can be scheduled only once. The timer
     * thread is a daemon, so it does not keep the process alive.
     */
    private void scheduleAnchor() {
        anchorTask = new SafeAnchorTask(this);
        anchorTimer.schedule(anchorTask, 500L);
    }

    public boolean isPlayListEmpty() {
        synchronized (playListLock) {
            if (playList == null || playList.getSongCount() <= 0) {
                return true;
            }
        }
        return false;
    }

    public void registerListener(PlayEventListener listener) {
        synchronized (listenerLock) {
            // A listener without a binder is rejected, and one already registered is not added
            // twice.
            if (listener == null || listener.asBinder() == null || listeners == null) {
                PlayerLog.error("MusicListManager","[registerListener] listener==null?" + (listener == null));
                return;
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterListener(PlayEventListener listener) {
        synchronized (listenerLock) {
            if (listener == null || listeners == null) {
                return;
            }
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * 设置播放模式
     */
    public int setPlayMode(int playMode) {
        // 0 and the current mode are ignored, which is how initListThenPlay keeps the mode.
        if (this.playMode == playMode || playMode == 0) {
            return this.playMode;
        }
        // The shuffle order is rebuilt, passing the current song, only on entering 104 or 105 from
        // another mode. Switching between 104 and 105 keeps it.
        if (this.playMode != 104
                && this.playMode != 105) {
            if ((playMode == 104
                    || playMode == 105)) {
                synchronized (playListLock) {
                    playList.rebuildShuffleList(currentSong);
                }
            }
        }
        this.playMode = playMode;
        notifyPlayModeChanged();
        synchronized (playListLock) {
            currentIndex = playList.indexOfSong(currentSong);
        }
        return this.playMode;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public SongInfo getCurrentSong() {
        return currentSong;
    }

    public int gotoNextSong(boolean byUser) {
        int ret = 10;
        // errorCode is set only when the index lookup throws, so the outer handlers report only
        // that case. A Throwable that is not an Exception is rethrown after reporting.
        int errorCode = 0;
        try {
            if (!safeAnchor) {
                notifyBackEventChanged(10,
                        "gotoNextSong PLAY_ERR_CANNT_PLAY_OTHER");
                return ret;
            }
            safeAnchor = false;
            PlayerLog.error("MusicListManager","gotoNextSong-->safeAnchor = false");
            scheduleAnchor();
            // Sequential modes use byUser as the direction: true moves forward, false steps back
            // one (see moveIndex).
            switch (playMode) {
            case 104:
            case 105: {
                moveIndex(true, byUser);
                break;
            }
            default: {
                moveIndex(false, byUser);
                break;
            }
            }
            SongInfo songInfo = null;
            synchronized (playListLock) {
                try {
                    songInfo = playList.getSong(currentIndex);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    errorCode = 10;
                }
            }
            if (songInfo == null) {
                notifyBackEventChanged(10, "gotoNextSong PLAY_ERR_CANNT_PLAY_OTHER");
                return ret;
            }
            ret = playSong(songInfo);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCode != 0) {
                notifyBackEventChanged(errorCode, "gotoNextSong PLAY_ERR_CANNT_PLAY_OTHER");
            }
            return ret;
        } catch (Throwable e) {
            if (errorCode != 0) {
                notifyBackEventChanged(errorCode, "gotoNextSong PLAY_ERR_CANNT_PLAY_OTHER");
            }
            throw e;
        }
        if (ret != 0) {
            notifyBackEventChanged(ret, "gotoNextSong PLAY_ERR_CANNT_PLAY_OTHER");
        }
        return ret;
    }

    private void stopWithError() {
        stop();
        notifyEventChanged(7, 0, 0);
    }

    private void handleSongCompleted(boolean manual) {

        // manual is true when called from an error event. Modes 100 and 101 then stop instead of
        // advancing; other modes record the failed index.
        if (manual) {
            if (playMode == 101
                    || playMode == 100) {
                stop();
                return;
            }
            skippedIndices.add(currentIndex);
        }

        // End of a round: shuffle has played every song, or mode 103 is on the last index. If
        // every song in the round was skipped, playback stops with event 7 instead of looping;
        // otherwise the skip record starts over.
        if (((playMode == 104 || playMode == 105) && playList
                .isAllPlayed())
                || (playMode == 103 && currentIndex == playList
                        .getSongCount() - 1)) {
            if (skippedIndices.size() == playList.getSongCount()) {
                skippedIndices.clear();
                stopWithError();
                return;
            }
            skippedIndices.clear();
        }

        switch (playMode) {
        // Mode 101 repeats the current song unless the next one was inserted by addSongNext and is
        // marked local. In that case it advances to it, and playSong clears the mark.
        case 101: {
            SongInfo mSongInfo = getSongAt(currentIndex + 1);
            if (mSongInfo != null && mSongInfo.isLocal()) {// 切换到本地歌曲
                moveIndex(false, true);
                break;
            }
            playSong(currentSong);
            return;
        }
        case 103: {
            moveIndex(false, true);
            break;
        }
        // Mode 104 stops at the last index; otherwise it falls through to the shuffle step shared
        // with 105.
        case 104:
            synchronized (playListLock) {
                if (currentIndex == playList.getSongCount() - 1) {
                    stopWithError();
                    return;
                }
            }
        case 105: {
            moveIndex(true, true);
            break;
        }
        default: {
            stopWithError();
            return;
        }
        }

        playSong(playList.getSong(currentIndex));
        return;
    }

    /**
     * 播放出错时滑动到下一首
     * 
     * @return 是否跳转到下一首
     */
    private boolean skipToNextOnError() {
        boolean skipped = false;

        if (playMode == 101 || playMode == 100) {
            stop();
            return skipped;
        }

        // Every failed index is recorded. Once as many indices have failed as the list holds,
        // playback stops rather than cycling forever.
        skippedIndices.add(currentIndex);

        synchronized (playListLock) {
            if (skippedIndices.size() == playList.getSongCount()) {
                stopWithError();
                return skipped;
            }
        }

        switch (playMode) {

        case 103:
            moveIndex(false, true);
            break;

        case 104:
        case 105:
            moveIndex(true, true);
            break;

        default:
            stopWithError();
            return skipped;
        }

        // The next song is started 100 ms later through delayedPlayHandler, not inside this player
        // callback.
        delayedPlayHandler.sendEmptyMessageDelayed(0, 100L);
        skipped = true;

        return skipped;
    }

    private int pickNextIndex() {
        return playList.getNextSongIndex(currentSong, true, false);
    }

    public PlayListInfo getPlayList() {
        // Returns the live list; the lock covers only this read.
        synchronized (playListLock) {
            return playList;
        }
    }

    public List<SongInfo> getPlayListRange(int start, int end) {

        synchronized (playListLock) {
            // subList is a view backed by the live list and is used after the lock is released. An
            // out-of-range pair throws IndexOutOfBoundsException.
            return playList.getSongs().subList(start, end);
        }
    }

    public int getPlayListSize() {
        synchronized (playListLock) {
            return playList.getSongCount();
        }
    }

    public SongInfo getPreviousSong() {
        SongInfo songInfo = null;
        if (playMode == 104 || playMode == 105) {
            songInfo = getAdjacentSong(false);
        } else {
            synchronized (playListLock) {
                // Sequential neighbours wrap around: the previous of index 0 is the last song, and
                // the next of the last is the first.
                if (currentIndex == 0) {
                    songInfo = playList.getSong(playList.getSongCount() - 1);
                } else {
                    songInfo = playList.getSong(currentIndex - 1);
                }
            }
        }
        return songInfo;
    }

    public SongInfo getNextSong() {
        SongInfo songInfo = null;
        if (playMode == 104 || playMode == 105) {
            songInfo = getAdjacentSong(true);
        } else {
            synchronized (playListLock) {
                if (currentIndex == playList.getSongCount() - 1) {
                    songInfo = playList.getSong(0);
                } else {
                    songInfo = playList.getSong(currentIndex + 1);
                }
            }
        }

        return songInfo;
    }

    private SongInfo getAdjacentSong(boolean nextSong) {
        synchronized (playListLock) {
            return playList.getNextSong(currentSong, nextSong);
        }
    }

    /**
     * 初始化播放列表
     */
    public int initPlayList(PlayListInfo pl, SongInfo currentSong, boolean push) {
        int ret = 0;
        // initPlayList checks the gate but does not clear it.
        if (safeAnchor) {

            if (pl == null) {
                pl = pendingPlayList;
            }
            if (pl == null) {
                ret = 7;
                notifyBackEventChanged(ret, "initPlayList playList == null");
                return ret;
            }

            synchronized (playListLock) {
                // An identical list with the same set of songs needs no work and is reported as 9.
                if (playList.equals(pl)
                        && isSamePlayList(playList.getSongs(), pl.getSongs(), false)) {
                    ret = 9;
                    notifyBackEventChanged(ret, "initPlayList PLAY_ERR_NONE_AND_NOPLAY");
                    return ret;
                }
            }
            // A push is accepted only for the same list whose songs include every current one;
            // anything else returns 9 without notifying.
            if (push) {
                synchronized (playListLock) {
                    if (!playList.equals(pl)
                            || !isSamePlayList(pl.getSongs(), playList.getSongs(), true)) {
                        ret = 9;

                        return ret;
                    }
                }
            }

            ret = loadPlayList(pl, currentSong);
            if (ret == 0) {
                notifyPlaySongChanged();
            }
        } else {
            ret = 10;
            notifyBackEventChanged(ret, "initPlayList PLAY_ERR_CANNT_PLAY_OTHER");
        }

        return ret;
    }

    /**
     * Each chunk's songs are copied into one pending list, so a sender that reuses its chunk
     * object does not change it; initList clears it.
     */
    public void setPendingPlayList(PlayListInfo pendingPlayList) {
        if (this.pendingPlayList == null) {
            this.pendingPlayList = new PlayListInfo();
        }
        this.pendingPlayList.addAll(pendingPlayList);
    }

    public int initListThenPlay(PlayListInfo pl, SongInfo songInfo) {
        // Index 0 is used only when songInfo is null, and mode 0 keeps the current play mode.
        int index = 0;
        int playMode = 0;
        pl = pl != null ? pl : pendingPlayList;
        return initList(songInfo, index, pl, playMode);
    }

    public int initListAtIndex(PlayListInfo pl, int index, int playMode) {
        pl = pl != null ? pl : pendingPlayList;
        return initList(null, index, pl, playMode);
    }

    private int initList(SongInfo songInfo, int index, PlayListInfo pl, int playMode) {
        int ret = 10;
        PlayerLog.warn("MusicListManager","initList------------------>1");
        try {
            try {
                if (!safeAnchor) {
                    return ret;
                }

                safeAnchor = false;
                PlayerLog.error("MusicListManager","initList-->safeAnchor = false");

                scheduleAnchor();
                PlayerLog.warn("MusicListManager","initList------------------>2");

                if (pl == null) {
                    ret = 7;
                    return ret;
                }

                // While skipLoad is set nothing is loaded. Lists over 500 songs get 28, others
                // keep the default 10, and both are reported in the finally block.
                if (skipLoad) {
                    int count = pl.getSongCount();
                    if (count > 500) {
                        ret = 28;
                    }
                    return ret;
                }

                PlayerLog.warn("MusicListManager","initList------------------>3");

                // Pick the start song: the given one, else the one at a valid index, else the
                // first song, else none, which later yields 25.
                if (songInfo != null) {
                } else if (index >= 0 && index < pl.getSongCount()) {
                    songInfo = pl.getSong(index);
                } else if (songInfo == null) {

                    if (pl.getSongCount() > 0) {
                        songInfo = pl.getSong(0);
                    } else {
                        songInfo = null;
                    }
                }

                PlayerLog.warn("MusicListManager","initList------------------>4");
                boolean equals;
                // When pl is a different list, the live list gets only the chosen song plus a
                // count override of pl's size, so playback can start at once. The rest is loaded
                // by PlayRunnable on loadThread below.
                synchronized (playListLock) {
                    equals = playList.equals(pl);
                    if (equals) {
                        index = playList.indexOfSong(songInfo);
                        setPlayMode(playMode);
                    } else if (pl.getSongCount() > 0) {
                        if (songInfo != null) {
                            currentSong = null;
                            setPlayMode(playMode);
                            playList.setCountOverridden(true);
                            playList.setCustomCount(pl.getSongCount());
                            playList.addSong(songInfo);
                        }
                    }
                }
                isInitializing = true;

                // For the same list, play by position in the existing list. changePlayList true
                // makes playIndexSafe call safePlay directly, because this call already cleared
                // the gate.
                if (equals) {
                    ret = playIndexSafe(index, true);
                    isInitializing = false;
                    return ret;
                }

                if (pl.getSongCount() <= 0 || songInfo == null) {
                    ret = 25;
                } else {
                    // The index is looked up in pl, not in the one-song live list.
                    currentIndex = pl.indexOfSong(songInfo);
                    ret = playSong(songInfo);
                    isInitializing = false;
                }
            } catch (Throwable e) {
                // failures up to here are not reported to listeners
                ret = 0;
                throw e;
            }

            PlayerLog.warn("MusicListManager","initList------------------>5");
            // With a single song nothing remains to load, so the count override is dropped here
            // and the change is reported directly.
            if (pl.getSongCount() > 1) {
                loadThread = new Thread(new PlayRunnable(this, pl, songInfo));
                loadThread.start();
            } else {
                playList.setCountOverridden(false);
                notifyPlaylistChanged();

                skippedIndices.clear();
            }
        } finally {
            if (ret != 0) {
                notifyBackEventChanged(ret, "initListThenPlay " + ret);
            }
            pendingPlayList = null;
        }
        return ret;
    }

    final int loadPlayList(PlayListInfo pl, SongInfo currentSong) {
        int ret = 0;
        PlayerLog.warn("MusicListManager","initList load2------------------>1");
        try {

            PlayerLog.warn("MusicListManager","initList load2------------------>2");
            if (pl.getSongCount() == 0) {
                ret = 7;
                PlayerLog.warn("MusicListManager","initList load2------------------>4");
                return ret;
            }

            boolean appendOnly = false;
            synchronized (playListLock) {

                // Different song sets must append; a false result or a NullPointerException from
                // appendPlayList both map to 7.
                if (!isSamePlayList(playList.getSongs(), pl.getSongs(), false)) {
                    PlayerLog.warn("MusicListManager","initList load2------------------>7");
                    try {
                        if (!playList.appendPlayList(pl)) {
                            ret = 7;
                            return ret;
                        }
                    } catch (NullPointerException e) {
                        ret = 7;
                        return ret;
                    }
                } else {
                    if (pl.equals(playList)) {
                        // 9 is returned without setting ret, so the finally block does not report
                        // it.
                        return 9;
                    }

                    PlayerLog.warn("MusicListManager","initList load2------------------>6");
                    playList.appendPlayList(pl);

                    appendOnly = true;
                }

            }

            notifyPlaylistChanged();
            skippedIndices.clear();

            synchronized (playListLock) {
                PlayerLog.warn("MusicListManager","initList load2------------------>8");
                // The requested song becomes current only if the list holds it, and the shuffle
                // order is rebuilt with it first. On a pure append with the same current song,
                // only the index is refreshed.
                if (currentSong != null && playList.containsSong(currentSong)) {
                    if (appendOnly && currentSong.equals(this.currentSong)) {
                        if (playMode == 104
                                || playMode == 105) {
                            playList.rebuildShuffleList(currentSong);
                        }
                        currentIndex = playList.indexOfSong(this.currentSong);
                    } else {
                        if (playMode == 104
                                || playMode == 105) {
                            playList.rebuildShuffleList(currentSong);
                        }
                        this.currentSong = currentSong;
                        currentIndex = playList.indexOfSong(this.currentSong);
                    }

                } else {
                    if (playMode == 104
                            || playMode == 105) {
                        playList.rebuildShuffleList(null);
                    }

                    // A requested song missing from the list is signalled with event 6 before
                    // falling back to the first song.
                    if (currentSong != null) {

                        notifyEventChanged(6, 0, 0);
                    }
                    currentIndex = 0;
                    this.currentSong = playList.getSong(currentIndex);
                }
            }
        } finally {
            if (ret != 0) {
                notifyBackEventChanged(ret, "initList " + ret);
            }
        }
        return ret;
    }

    public int play() {
        int ret = 0;
        try {
            if (safeAnchor) {
                safeAnchor = false;
                PlayerLog.error("MusicListManager","play-->safeAnchor = false");
                scheduleAnchor();
                ret = safePlay();
            } else {
                ret = 10;
                PlayerLog.error("MusicListManager","play failed:safeAnchor = false");
            }
        } finally {
            if (ret != 0) {
                notifyBackEventChanged(ret, "play" + ret);
            }
        }
        return ret;
    }

    private int safePlay() {
        SongInfo song = null;
        PlayerLog.warn("MusicListManager","safePlay------------------>1");
        synchronized (playListLock) {
            if (playList.getSongCount() == 0) {
                // An empty list gives 7 and event 2 with extra 10.
                int ret = 7;
                notifyEventChanged(2, 10, 0);
                return ret;
            }
            PlayerLog.warn("MusicListManager","safePlay------------------>2");
            song = playList.getSong(currentIndex);
        }
        int ret = playSong(song);
        PlayerLog.warn("MusicListManager","safePlay ret = " + ret);
        return ret;
    }

    int playSong(SongInfo songInfo) {
        int ret = 0;
        // Null returns 6 without notifying listeners; callers report it.
        if (songInfo == null) {
            return 6;
        }
        // Reset to 1003 so getPlayState reads the engine again for the new song.
        playStatus = 1003;

        // Title and URL come from the player logger. A DeadObjectException restarts the service,
        // and any failure here still lets the track be selected.
        try {
            songInfo.setEnabled(QQMusicService.getPlayerLogger().isUrlAvailable(songInfo));
            songInfo.setUrl(QQMusicService.getPlayerLogger().getUrl(songInfo));
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof DeadObjectException) {
                QQMusicService.restartService();
            }
        }
        int playState = player.selectTrack(songInfo);
        PlayerLog.warn("MusicListManager", "playLogic playState = " + playState);
        songInfo.setLocal(false);
        // State 22 leaves currentSong unchanged and returns 0. Any other state makes the song
        // current and is returned, and a nonzero one marks playback stopped.
        if (playState == 22) {
            PlayerLog.error("MusicListManager","Stop fail");
        } else {
            if (currentSong == null || !currentSong.equals(songInfo)) {
                currentSong = songInfo;
            }
            notifyPlaySongChanged();// 告知UI播放歌曲发生变化
            try {
                QQMusicService.getNotificationProvider().sendSong(songInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (playState != 0) {
                setStatusStopped();
            }
            ret = playState;
        }
        return ret;

    }

    public int resume() {
        int ret = 0;
        try {
            // Only a paused player (5 or 501) can resume; otherwise 21. Nonzero results are
            // reported in the finally block.
            if (getPlayState() == 5
                    || getPlayState() == 501) {
                synchronized (playListLock) {
                    if (playList.getSongCount() == 0) {
                        ret = 7;
                        return ret;
                    }
                }
                if (currentSong != null) {
                    player.setLooping(true);
                } else {
                    ret = 6;
                }
                return ret;
            } else {
                ret = 21;
                return ret;
            }
        } finally {
            if (ret != 0) {
                notifyBackEventChanged(ret, "resume" + ret);
            }
        }
    }

    @Override
    public void onPlayerEvent(int what, int extra, Object ex) {
        PlayerLog.warn("MusicListManager","notifyEvent what = " + what + ",subWhat = " + extra + ",ex = " + ex);
        // On event 4, outside mode 101, the song getNextSong picks is passed to the engine through
        // canSelectTrack.
        if (what == 4 && playMode != 101) {
            SongInfo songInfo = getNextSong();
            try {
                songInfo.setEnabled(QQMusicService.getPlayerLogger().isUrlAvailable(songInfo));
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    QQMusicService.restartService();
                }
            }
            player.canSelectTrack(songInfo);
        }
        int playState = 0;
        if (what == 1) {
            handleSongCompleted(false);
        }
        // ex must be a non-null Integer. Its value is forwarded to listeners as the play state,
        // and 12 first triggers a skip to the next song.
        if ((playState = (Integer) ex) == 12) {
            PlayerLog.error("MusicListManager","playState == PLAY_ERR_SONGINFO_CANNOT_PLAY");
            skipToNextOnError();
        }

        notifyEventChanged(what, extra, playState);

    }

    @Override
    public void onPlayerStateChanged(int playerstate) {
        notifyHandler.sendEmptyMessage(0);
    }

    @Override
    public void onPlayerProgress(int pos) {
    }

    /**
     * Listeners learn of a state change through onPlayBegin.
     */
    final void notifyStateChanged() {

        synchronized (listenerLock) {
            PlayEventListener badListener = null;
            if (listeners != null) {
                // Listeners that threw DeadObjectException are dropped after the loop, so the list
                // is not changed while iterated. Only the last such listener of a pass is removed.
                // unregisterListener re-enters listenerLock, which Java allows, and does nothing
                // for null.
                for (PlayEventListener listener : listeners) {
                    try {
                        listener.onPlayBegin();
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlayerLog.error("MusicListManager","[notifyStateChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            badListener = listener;
                        }
                    }
                }
                unregisterListener(badListener);
            }
        }

    }

    private void notifyEventChanged(int what, int extra, int playState) {
        PlayerLog.warn("MusicListManager","notifyEventChanged what = " + what + ",subWhat = " + extra + ",ex = " + playState);
        // For event 2, extra 4 with state 4, or extra 3 with state -4, moves on as a failed song.
        // Other extra-4 cases and any extra outside 1 to 3 mark playback stopped. The rest only
        // reach listeners.
        if (what == 2) {
            if (extra == 4) {
                if (playState == 4) {
                    handleSongCompleted(true);
                } else {
                    setStatusStopped();
                }
            } else if (extra == 3
                    || extra == 1
                    || extra == 2) {
                if ((extra == 3 && playState == -4)) {
                    handleSongCompleted(true);
                }
            } else {
                setStatusStopped();
            }
        }

        synchronized (listenerLock) {
            PlayEventListener badListener = null;
            if (listeners != null) {
                for (PlayEventListener listener : listeners) {
                    try {
                        listener.onPlayPositionChanged(what, extra, playState);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlayerLog.error("MusicListManager","[notifyEventChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            badListener = listener;
                        }
                    }
                }
                unregisterListener(badListener);
            }
        }

    }

    /**
     * Listeners learn of a mode change through onPlayStopped.
     */
    private void notifyPlayModeChanged() {

        synchronized (listenerLock) {
            PlayEventListener badListener = null;
            if (listeners != null) {
                for (PlayEventListener listener : listeners) {
                    try {
                        listener.onPlayStopped();
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlayerLog.error("MusicListManager","[notifyPlayModeChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            badListener = listener;
                        }
                    }
                }
                unregisterListener(badListener);
            }
        }

    }

    /**
     * Errors reach listeners through onPlayError with 0 as the second argument.
     */
    private void notifyBackEventChanged(final int errorCode, String msg) {
        synchronized (listenerLock) {
            PlayEventListener badListener = null;
            if (listeners != null) {
                for (PlayEventListener listener : listeners) {
                    try {
                        listener.onPlayError(errorCode, 0, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlayerLog.error("MusicListManager","[notifyBackEventChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            badListener = listener;
                        }
                    }
                }
                unregisterListener(badListener);
            }
        }

    }

    /**
     * Listeners learn of a list change through onPlayPaused.
     */
    private void notifyPlaylistChanged() {
        synchronized (listenerLock) {
            PlayEventListener badListener = null;
            if (listeners != null) {
                for (PlayEventListener listener : listeners) {
                    try {
                        listener.onPlayPaused();
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlayerLog.error("MusicListManager","[notifyPlaylistChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            badListener = listener;
                        }
                    }
                }
                unregisterListener(badListener);
            }
        }
    }

    /**
     * Listeners learn of a song change through onPlayResumed.
     */
    private void notifyPlaySongChanged() {

        synchronized (listenerLock) {
            PlayEventListener badListener = null;
            if (listeners != null) {
                for (PlayEventListener listener : listeners) {
                    try {
                        listener.onPlayResumed();
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlayerLog.error("MusicListManager","[notifyPlaySongChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            badListener = listener;
                        }
                    }
                }
                unregisterListener(badListener);
            }
        }

    }

    public int stopPlayback(boolean abandon) {
        int ret = stopPlayer(abandon);
        setStatusStopped();
        return ret;
    }

    private int stop() {
        return stopPlayback(false/* no abandon */);
    }

    private void setStatusStopped() {
        // Status 6 overrides the engine state in getPlayState until playSong resets it.
        // notifyHandler then gets message 0.
        playStatus = 6;
        onPlayerStateChanged(playStatus);
    }

    private int stopPlayer(boolean abandon) {
        player.setPaused(abandon);
        return 0;
    }

    public void releaseCore() {
        player.stop();
    }

    public int pause() {
        int ret = 0;
        try {
            // Pausing works only in local or DJ mode; otherwise 21 is reported.
            if (PlayModeUtil.isLocalMode() || PlayModeUtil.isDjMode()) {
                player.setMuted(true);
            } else {
                ret = 21;
            }
        } finally {
            if (ret != 0) {
                notifyBackEventChanged(ret, "pause");
            }
        }
        return ret;
    }

    public long seek(long position) {
        if (safeAnchor) {
            safeAnchor = false;
            scheduleAnchor();
            return player.getOffsetAt((int) position);
        }
        PlayerLog.error("MusicListManager","play-->safeAnchor = false when seek");
        return getPlaybackTime();
    }

    public int playIndex(int index) {
        return playIndexSafe(index, false);
    }

    private int playIndexSafe(int pos, boolean changePlayList) {
        int ret = 0;
        PlayerLog.warn("MusicListManager","playPosSafe------------------>1");
        synchronized (playListLock) {
            // Positions outside 0 to count-1 give 11.
            if (pos < 0 || pos >= playList.getSongCount()) {
                ret = 11;
                notifyBackEventChanged(ret, "playPosSafe PLAY_ERR_PLAYPOS_ERR");
                return ret;
            }
        }

        PlayerLog.warn("MusicListManager","playPosSafe------------------>2");
        // For the same index, resume if paused (5 or 501), then start playback only if the engine
        // is not playing; if it is, return 19.
        if (pos == currentIndex) {
            if (getPlayState() == 5
                    || getPlayState() == 501) {
                resume();
            }
            if (!player.isPlaying()) {
                ret = safePlay();
            } else {
                ret = 19;
            }
        } else {
            PlayerLog.warn("MusicListManager","playPosSafe------------------>3");
            // Shuffle modes also move the shuffle focus to the chosen position.
            if (playMode == 104
                    || playMode == 105) {
                playList.setPlayFocus(pos);
            }
            currentIndex = pos;
            if (changePlayList) {
                PlayerLog.warn("MusicListManager","playPosSafe------------------>4");
                ret = safePlay();
            } else {
                PlayerLog.warn("MusicListManager","playPosSafe------------------>5");
                // play() clears the gate and reports its own errors, so its result is returned
                // directly.
                return play();
            }
        }
        return ret;
    }

    public int getPlayState() {
        return playStatus == 1003 ? player.getChannelCount() : playStatus;
    }

    public long getCurrentPosition() {
        return PlayModeUtil.isOnlineMode(getPlayState()) ? 0 : player.getPosition();
    }

    public long getDuration() {
        return PlayModeUtil.isOnlineMode(getPlayState()) ? 0 : player.getDuration();
    }

    /**
     * 获取上次错误
     * 
     * @return 整型数据，错误码
     */
    public int getLastError() {
        return 0;
    }

    public long getPlaybackTime() {
        return player.getBufferedSize();
    }

    public long getBufferedPosition() {
        return PlayModeUtil.isOnlineMode(getPlayState()) ? 0 : player.getCacheSize();
    }

    /**
     * 释放播放引擎内核等资源
     */
    public void reset() {
        releaseCore();
        stop();
    }

    public int clearPlayList() {
        // Playback stops before the list is cleared. currentIndex goes back to -1, the initial
        // value.
        stopWithError();
        int ret = 0;
        synchronized (playListLock) {
            playList.clear();
        }
        currentIndex = -1;
        currentSong = null;
        notifyPlaylistChanged();
        return ret;
    }

    public void addSongs(ArrayList<SongInfo> musics) {
        if (musics != null && musics.size() > 0) {
            // Removes each given song, starting with the last.
            for (int i = musics.size(); i > 0; i--) {
                removeSong(musics.get(i - 1));
            }
        }
    }

    public int getPlayerStatus() {
        return player.getBitrate();
    }

    public int getAudioSessionId() {
        return player != null ? player.getState() : 0;
    }

    public void setVolume(int index) {
        player.setStreamType(index);
    }

    public void removeSong(SongInfo songInfo) {
        // Indices shift on removal, so recorded skipped indices no longer apply.
        skippedIndices.clear();

        final int index = indexOf(songInfo);
        if (index >= 0) {
            if (songInfo != null && songInfo.equals(currentSong)) {
                // 当前音乐，停掉
                final boolean removed;
                synchronized (playListLock) {
                    removed = playList.removeSong(index);
                }
                if (removed) {
                    if (PlayModeUtil.isLocalMode(getPlayState())) {
                        stop();
                        int count = 0;
                        synchronized (playListLock) {
                            count = playList.getSongCount();
                        }
                        if (count <= 0) {
                            currentIndex = -1;
                            currentSong = null;
                            notifyPlaySongChanged();
                            notifyPlaylistChanged();
                            return;
                        }
                        int posTemp = -1;
                        synchronized (playListLock) {
                            // Modes 103 and 101 play the song that slid into the removed slot,
                            // wrapping to the first. Removing index 4 from 5 songs leaves 4, and 4
                            // % 4 = 0. Other modes ask the shuffle order.
                            posTemp = getPlayMode() == 103
                                    || getPlayMode() == 101 ? index
                                    % playList.getSongCount() : pickNextIndex();
                        }
                        playIndex(posTemp);
                    } else {
                        int count = 0;
                        synchronized (playListLock) {
                            count = playList.getSongCount();
                        }
                        int posTemp = -1;
                        // Outside local mode the next song is only selected, not played.
                        if (count > 0) {
                            synchronized (playListLock) {
                                posTemp = index % playList.getSongCount();
                            }
                        }
                        currentIndex = posTemp;
                        if (currentIndex != -1) {
                            synchronized (playListLock) {
                                currentSong = playList.getSong(currentIndex);
                            }
                        } else {
                            currentSong = null;
                        }

                        stop();
                        notifyPlaySongChanged();
                    }
                }
            } else {
                synchronized (playListLock) {
                    playList.removeSong(index);
                    // Removing another song can shift the current one, so its index is looked up
                    // again.
                    currentIndex = indexOf(currentSong);
                }

            }
            notifyPlaylistChanged();
        }
    }

    /** Replaces the queued copy of the song with the same id by this one. */
    public void updateSong(SongInfo songInfo) {
        synchronized (playListLock) {
            int index = indexOf(songInfo);
            if (index >= 0) {
                getSongAt(index).copyFrom(songInfo);
            }
        }
    }

    public int indexOf(SongInfo songInfo) {
        synchronized (playListLock) {
            return playList.indexOfSong(songInfo);
        }
    }

    public SongInfo getSongAt(int index) {
        synchronized (playListLock) {
            return playList.getSong(index);
        }
    }

    public void addSongNext(SongInfo song) {
        ArrayList<SongInfo> temp = new ArrayList<SongInfo>();
        temp.add(song);
        // Sequential modes insert right after the current song and mark it local for mode 101.
        // Shuffle modes append it and swap it into the slot that plays next. song must be
        // non-null.
        if (playMode != 104 && playMode != 105) {
            song.setLocal(true);
            playList.addToPlayList(temp, currentIndex + 1, false);
        } else {
            playList.addToPlayList(temp, playList.getSongCount(), true);
            playList.swapSongs(pickNextIndex(), indexOf(song));
        }
        notifyPlaylistChanged();
    }

    /**
     * Example with 5 songs: manual from index 4 goes to 5 and wraps to 0; non-manual from 0 goes
     * to -1 and wraps to 4. From the initial -1, manual gives 0.
     */
    private void moveIndex(boolean fromRandom, boolean manual) {
        synchronized (playListLock) {
            if (fromRandom) {
                currentIndex = playList.getNextSongIndex(currentSong, manual);
            } else {
                if (manual) {
                    currentIndex++;
                    if (currentIndex >= playList.getSongCount() || currentIndex < 0) {
                        currentIndex = 0;
                    }
                } else {
                    currentIndex--;
                    if (currentIndex >= playList.getSongCount() || currentIndex < 0) {
                        currentIndex = playList.getSongCount() - 1;
                    }
                }
            }
        }
    }

    private boolean isSamePlayList(ArrayList<SongInfo> songs0,
            ArrayList<SongInfo> songs1, boolean containsAll) {
        if (songs0 == null || songs1 == null) {
            return false;
        }
        // Lists match only if their first songs agree when both are non-empty. With containsAll,
        // songs0 must hold every song of songs1; otherwise each must hold every song of the other.
        // Later order and duplicate counts are ignored: [A,B,C] and [A,C,B,B] match.
        if (songs0.size() > 0 && songs1.size() > 0) {
            SongInfo msc0 = songs0.get(0);
            if (msc0 != null && !msc0.equals(songs1.get(0))) {
                return false;
            }
        }
        return containsAll ? songs0.containsAll(songs1) : songs0.containsAll(songs1)
                && songs1.containsAll(songs0);
    }

    public void appendPlayList(PlayListInfo playList) {
        if (playList != null && playList.getSongCount() > 0) {
            synchronized (playListLock) {
                this.playList.addToPlayList(playList.getSongs(), this.playList.getSongCount(),
                        playMode == 104
                                || playMode == 105);
                notifyPlaylistChanged();
            }
        }
    }
    
    public void setSpeed(float speed) {
    	// Errors from the engine are ignored.
    	try {
			player.setVolume(speed);
		} catch (Exception e) {
		}
    }
}
