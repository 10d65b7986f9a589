/*
 * Chooses one concrete player per song, drives it, and relays its events to an outer listener.
 * preparePlayer picks the player from where the song lives. A local or cached file gets
 * LocalPlayer, or DecryptPlayer when the path contains ".efe"; a URL gets OnlinePlayer or
 * UrlPlayer. Play requests go to PlayerMessageHandler as message 10, and fades go as messages 11
 * and 12. onPlayerEvent may consume an error or early-completion event and replay the song; every
 * other event is forwarded. Per-play statistics start in preparePlayer and are sent by
 * startPlayRecord, which selectTrack and setPaused call first.
 */
package com.tencent.qqmusicsdk.player.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.network.download.DownloadManager2;
import com.tencent.qqmusicsdk.player.engine.MediaPlayerFactory;
import com.tencent.qqmusicsdk.player.listener.AudioFocusManager;
import com.tencent.qqmusicsdk.player.listener.BluetoothStateMonitor;
import com.tencent.qqmusicsdk.playback.PlayerFlags;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicService;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioPlayerManager extends PlayerEngine implements PlayerCallback {
    /**
     * Set to this in the constructor; LowQualityFallback passes it as the callback of the
     * LocalPlayer it creates.
     */
    AudioPlayerManager managerRef = null;

    /**
     * Null when no song is prepared. preparePlayer builds nothing while this is non-null, so
     * resetPlayer must clear it first. LowQualityFallback also replaces it.
     */
    BasePlayer currentPlayer;

    /**
     * Set only by setStreamType; passed to every player, compared with the cached quality in
     * preparePlayer, and mapped to a URL index for statistics.
     */
    private int quality;
    Context context;

    /**
     * Keeps at most the two most recent PlayRecords.
     */
    private CopyOnWriteArrayList<PlayRecord> history = null;

    /**
     * Statistics for the current play. buildStatistics creates it only while it is null, and
     * startPlayRecord sends it and sets it back to null, so a replay keeps the record it started
     * with.
     */
    private PlayInfo pendingStat;

    private DownloadManager2 downloader;

    PlayerMessageHandler handler;

    /**
     * Held while volume is changed by the fade methods and while AudioRouteReceiver writes the two
     * connection flags below.
     */
    final Object stateLock = new Object();

    boolean headsetConnected;
    boolean a2dpConnected;
    /**
     * Static, so it is shared by every manager; AudioRouteReceiver cancels and replaces it on each
     * route broadcast.
     */
    static DelayedNotifyTask scheduledHeadsetTask;

    /**
     * Held by preparePlayer and resetPlayer when they set currentPlayer, and by startPlayRecord
     * while it reads the player.
     */
    final Object playerLock = new Object();

    /**
     * True while a fade-then-play message is queued; playInternal then skips posting message 10.
     * preparePlayer and resetPlayer clear it.
     */
    private boolean asyncPlay = false;
    private boolean retryPending = false;
    /**
     * Resume attempts made by retryOnComplete for the current online song; after two, the next
     * failure replays the song instead.
     */
    private int retryCount = 0;
    /**
     * 1 after a soft-to-hard decode replay and 2 after an abnormal completion or hard decode
     * error. startPlayRecord writes it to the statistics and then resets it to 0.
     */
    private int replayReason = 0;
    /**
     * When true, the next event 13 pauses playback once and resets the flag.
     */
    private boolean stopAfterSeek = false;
    private boolean repeat = false;
    /**
     * When false, onPlayerEvent skips all three replay handlers and forwards every event.
     */
    private boolean eventsEnabled = true;

    /**
     * 0 is the initial state; fadeOut moves to 2 and fadeInAndSend moves to 1. Only from 0 does a
     * fade call also set the volume immediately.
     */
    int fadeState = 0;

    float volume = 1.0f;
    /**
     * 0.15 for pause and stop fades, 0.5 before switching songs (playWithFadeIn).
     */
    float volumeStep = 0.15f;

    private SongCallback lowQualityListener = null;

    /**
     * Daemon timer (argument true), so its thread does not keep the process alive; it runs
     * DelayedNotifyTask.
     */
    Timer timer = new Timer(true);

    /**
     * Outer listener; every forward checks it for null, so events are dropped when none is given.
     */
    private com.tencent.qqmusicsdk.player.PlayerCallback eventListener;

    public AudioPlayerManager(Context context,
                              com.tencent.qqmusicsdk.player.PlayerCallback listener) {
        this.lowQualityListener = new LowQualityFallback(this);
        this.history = new CopyOnWriteArrayList<PlayRecord>();
        this.eventListener = listener;
        this.currentPlayer = null;
        this.context = context;

        // The route and settings receiver is registered only on API level 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.music.settingchanged");
            filter.addAction("com.android.music.settingrequest");
            filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");

            this.context.registerReceiver(new AudioRouteReceiver(this), filter);
        }

        managerRef = this;

        // Player locks are set up before the handler and downloader exist, ahead of any player
        // being built.
        BasePlayer.initLocks(context);
        handler = new PlayerMessageHandler(this);
        // May be null; canSelectTrack and preparePlayer then skip preloading and OnlinePlayer.
        downloader = loadDownloader();

        if (downloader != null) {
            downloader.init(this.context);
        }
    }

    // The download module is optional and looked up by reflection.
    private DownloadManager2 loadDownloader() {
        // Any failure (class absent, no getDefault, result of another type) is printed and yields
        // null.
        DownloadManager2 ret = null;
        try {
            Class<?> clazz = Class.forName("com.tencent.qqmusicsdk.network.DownloadService");
            Method getMethod = clazz.getMethod("getDefault");
            ret = (DownloadManager2) getMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Opens a PlayInfo for a new play and stores it in pendingStat. The source is 0 when the song
     * has a path, else 1; playType is 1 for a local file and 4 for a URL. The return value goes
     * unused in this file.
     */
    private PlayInfo buildStatistics(SongInfo song, String url, int quality, int playType) {

        long songId = song.getOffset();
        int playSource = song.hasPath() ? 0 : 1;
        pendingStat = new PlayInfo(songId, playSource, playType);

        BluetoothStateMonitor monitor = BluetoothStateMonitor.getInstance();

        boolean playDeviceSet = false;

        // Device 2 needs both an A2DP connection and a connected device; otherwise the
        // wired-headset check below decides between 1 and 0.
        if (monitor.isA2dpConnected()) {
            if (monitor.getConnectedA2dpDevice() != null) {
                pendingStat.setPlayDevice(2);
                playDeviceSet = true;
            } else
                PlayerLog.warn("AudioPlayerManager", "No a2dp devices");
        } else {
            PlayerLog.warn("AudioPlayerManager", "No a2dp connected");
        }

        if (!playDeviceSet) {
            boolean headset = false;
            AudioManager audioManager = (AudioManager) this.context
                    .getSystemService(Context.AUDIO_SERVICE);
            // If the service call throws, the wired-headset state alone decides.
            try {
                headset = QQMusicServiceBindHelper.service.isStopped();
                if (!headset && audioManager != null) {
                    headset = audioManager.isWiredHeadsetOn();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (audioManager != null) {
                    headset = audioManager.isWiredHeadsetOn();
                }
            }

            pendingStat.setPlayDevice(headset ? 1 : 0);
        }

        // Maps the quality to a URL index. For example, 128 gives 3 and 320 gives 6; a value not
        // listed, such as 64, gives 0.
        switch (quality) {
            case 24:
                pendingStat.setUrlIndex(1);
                break;
            case 48:
                pendingStat.setUrlIndex(4);
                break;
            case 96:
                pendingStat.setUrlIndex(5);
                break;
            case 128:
                pendingStat.setUrlIndex(3);
                break;
            case 192:
                pendingStat.setUrlIndex(8);
                break;
            case 320:
                pendingStat.setUrlIndex(6);
                break;
            case 700:
                pendingStat.setUrlIndex(10);
                break;
            case 800:
                pendingStat.setUrlIndex(9);
                break;
            default:
                pendingStat.setUrlIndex(0);
                break;
        }
        pendingStat.setCdnFromUrl(url);

        return pendingStat;
    }

    /**
     * Sends the pending statistics for the player now playing, before it is replaced. It does
     * nothing unless both pendingStat and currentPlayer are set. It fills the record from the
     * player, appends a PlayRecord to history, logs and dispatches the record, then clears it.
     */
    private void startPlayRecord() {

        try {
            synchronized (playerLock) {
                if (pendingStat != null && this.currentPlayer != null) {
                    PlayRecord rec = new PlayRecord(this);
                    pendingStat.setTime2(currentPlayer.getTotalTime());

                    // Divides by 1000 and rounds up; for example, 1500 gives 2.
                    long timeCost = (long) Math.ceil(currentPlayer.getDuration() / 1000.0);
                    pendingStat.setTime(timeCost);

                    pendingStat.setSecondCacheCount(currentPlayer.getBitrate() > 0 ? 1
                            : 0);
                    pendingStat.setSoftDecode(currentPlayer
                            .isExtendedEngine());
                    pendingStat.updateFileType();

                    pendingStat.setError(currentPlayer.sourceType);
                    pendingStat.setErrorCode(currentPlayer.sourceUrl);
                    pendingStat.setRetry(currentPlayer.getRetryCount());
                    pendingStat.setHijackFlag(currentPlayer.getSessionId());

                    pendingStat.setPlayerRetry(replayReason);
                    pendingStat.setAudioTime(currentPlayer.getNetworkSpeed());
                    // Sound effects 0 to 4 are stored as 1 to 5; any other value is stored as 6.
                    switch (QQMusicService.getSoundEffectManager().getCurrentSoundEffect()) {
                        case 0:
                            pendingStat.setSuperSound(1);
                            break;
                        case 1:
                            pendingStat.setSuperSound(2);
                            break;
                        case 2:
                            pendingStat.setSuperSound(3);
                            break;
                        case 3:
                            pendingStat.setSuperSound(4);
                            break;
                        case 4:
                            pendingStat.setSuperSound(5);
                            break;
                        default:
                            pendingStat.setSuperSound(6);
                            break;
                    }

                    SongInfo songInfo = currentPlayer.getSongInfo();

                    if (songInfo != null) {
                        rec.title = songInfo.getTitle();
                    }

                    rec.mode = currentPlayer.getBitrate();

                    if (currentPlayer.sourceType != 0) {
                        if (currentPlayer instanceof OnlinePlayer)
                            pendingStat
                                    .setErrUrl(((OnlinePlayer) currentPlayer).getUrl());
                    }

                    // Buffer flag: UrlPlayer gives 2; OnlinePlayer gives 1 when completed, which
                    // also marks the record, else 2. DecryptPlayer, LocalPlayer and any other type
                    // set nothing. DecryptPlayer is tested before OnlinePlayer, so it takes the
                    // no-flag path even if it is also an OnlinePlayer.
                    boolean validType = true;
                    int earlyFlag;

                    if (currentPlayer instanceof UrlPlayer) {
                        earlyFlag = 2;
                    } else if (currentPlayer instanceof DecryptPlayer
                            || currentPlayer instanceof LocalPlayer) {
                        validType = false;
                        earlyFlag = 3;
                    } else if (currentPlayer instanceof OnlinePlayer) {
                        pendingStat.setClippedNum(((OnlinePlayer) currentPlayer).getClipSegments());
                        if (((OnlinePlayer) currentPlayer).isCompleted()) {
                            rec.flagged = true;
                            earlyFlag = 1;
                        } else {
                            earlyFlag = 2;
                        }
                    } else {
                        validType = false;
                        earlyFlag = 3;
                    }

                    if (validType) {
                        pendingStat.setHasBuffer(earlyFlag);
                    }

                    history.add(rec);
                    // Adding a third record drops the oldest, so the list never exceeds two.
                    if (history.size() > 2) {
                        history.remove(0);
                    }

                    PlayerLog.info("AudioPlayerManager", pendingStat.describe());

                    QQMusicService.getNotificationProvider().dispatchEvent(
                            pendingStat);

                    pendingStat = null;
                }
            }
            // Runs even when nothing was recorded, so a replay reason never outlives the next
            // flush.
            clearReplayReason();
        } catch (Throwable e) {
            // Every throwable is swallowed; only a dead remote service triggers a restart.
            if (e instanceof DeadObjectException) {
                QQMusicService.restartService();
            }
        }
    }

    @Override
    public int selectTrack(SongInfo song) {
        // Sends the previous song's statistics before the new one starts a fresh record.
        startPlayRecord();

        return playInternal(song, repeat, false);
    }

    @Override
    public void setMuted(boolean muted) {
        // Player state 601 (getChannelCount forwards the player's getState) makes this a no-op;
        // setLooping checks it too.
        if (this.getChannelCount() == 601)
            return;

        // Not muted stops observing at once. Muted fades out only while playing, unless little
        // remains (see pauseWithFade).
        if (!muted) {
            pausePlayback();
        } else {
            if (!isPlaying()) {
                pausePlayback();
            } else {
                pauseWithFade();
            }
        }
    }

    @Override
    public void setLooping(boolean enabled) {
        if (this.getChannelCount() == 601)
            return;

        // Enabling calls onStopped when the player state is 501, otherwise it registers focus and
        // resumes observing; either way a 0.15-step fade-out follows. Disabling only registers
        // focus and resumes.
        if (enabled) {
            if (currentPlayer != null
                    && this.getChannelCount() == 501) {
                currentPlayer.onStopped();
            } else {
                stopCurrent();
            }
            stopFade();
        } else {
            stopCurrent();
        }
    }

    @Override
    public void setPaused(boolean preload) {
        startPlayRecord();
        // A null song with preload while playing starts the fade path with no next song. Otherwise
        // the player is released and given setLooping(true).
        startOrQueue(null, preload, true);
    }

    @Override
    public void stop() {
        if (currentPlayer != null)
            currentPlayer.initEngine();
    }

    private void startOrQueue(SongInfo song, boolean preload,
                              boolean allowPending) {
        // The fade path leaves the current player in place and queues message 12 carrying the
        // song; the other path releases the player at once.
        if (preload && isPlaying()) {
            asyncPlay = true;
            playWithFadeIn(song);
        } else {
            resetPlayer(null, allowPending);
        }
    }

    /**
     * Delegates to the player's getBufferTimeAt; 0 with no player.
     */
    @Override
    public long getOffsetAt(int percent) {
        long ret = 0;
        if (currentPlayer != null) {
            PlayerLog.warn("AudioPlayerManager", "seek");
            ret = currentPlayer.getBufferTimeAt(percent);
        }
        return ret;
    }

    /**
     * These getters forward to differently named player methods, each giving 0 with no player.
     * getDuration→getCacheSize, getPosition→getSeekPosition, getBufferedSize→getCurrentPosition,
     * getCacheSize→getNetworkSpeed, getChannelCount→getState, getBitrate→getChannelCount,
     * getState→getBufferPercent.
     */
    @Override
    public long getDuration() {
        return currentPlayer != null ? currentPlayer.getCacheSize() : 0L;
    }

    @Override
    public long getPosition() {
        return currentPlayer != null ? currentPlayer.getSeekPosition() : 0L;
    }

    @Override
    public long getBufferedSize() {
        return currentPlayer != null ? currentPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public long getCacheSize() {
        long networkSpeed = 0;
        // Exceptions from the player are printed and give 0, as in getChannelCount.
        try {
            if (currentPlayer != null) {
                networkSpeed = currentPlayer.getNetworkSpeed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkSpeed;
    }

    @Override
    public int getChannelCount() {
        int channelCount = 0;
        try {
            if (currentPlayer != null) {
                channelCount = currentPlayer.getState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelCount;
    }

    @Override
    public int getBitrate() {
        return currentPlayer != null ? currentPlayer.getChannelCount() : 0;
    }

    @Override
    public void setStreamType(int quality) {
        this.quality = quality;
    }

    @Override
    public int getState() {
        return currentPlayer != null ? currentPlayer.getBufferPercent() : 0;
    }

    @Override
    public boolean isPlaying() {
        return currentPlayer != null ? currentPlayer.isPlaying() : false;
    }

    /**
     * Starts a first-piece preload only for an enabled, path-less song that is not the current
     * one. The flag, the downloader, the ApnManager check and a context must all be present.
     * Returns true only when the preload was started.
     */
    @Override
    public boolean canSelectTrack(SongInfo info) {
        boolean result = false;
        if (PlayerFlags.enabled && downloader != null && ApnManager.isArmV7()
                && info != null && !info.hasPath() && info.isEnabled()
                && (currentPlayer == null || currentPlayer.getSongInfo() == null || !currentPlayer.getSongInfo().equals(info))
                && context != null) {
            AudioFirstPieceManager.getInstance().startPreload(info, downloader, quality);
            result = true;
        }
        return result;
    }

    @Override
    public void setVolume(float volume) {
        // Exceptions from the player are ignored.
        try {
            if (currentPlayer != null) {
                currentPlayer.setVolume(volume);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns 22 without doing anything when the current player is in state 601. Otherwise an
     * existing player is either kept for a fade (asyncPlay set) or released with
     * setLooping(false). Unless a fade is queued, message 10 is posted; the result is then 0.
     */
    private int playInternal(SongInfo song, boolean repeat, boolean preload) {
        int result = 0;

        if (currentPlayer != null) {
            if (this.getChannelCount() == 601)
                return 22;
            startOrQueue(song, preload, false);
        }

        PlayerLog.warn("AudioPlayerManager", "asyncPlay = " + asyncPlay);

        if (!asyncPlay)
            result = sendPlayMessage(song, repeat);

        return result;
    }

    @SuppressLint("NewApi")
    int preparePlayer(SongInfo song, boolean forceLocal) {

        int result = 0;
        int playType = 0;
        String baseUrl = null;
        boolean headsetOn = ApnManager.isWifi();

        // Drops queued fade messages 11 and 12, the ones fadeOut and fadeInAndSend post.
        handler.removeMessages(12);
        handler.removeMessages(11);

        if (song == null) {
            result = 6;
        } else {
            synchronized (playerLock) {
                if (this.currentPlayer != null) {
                    PlayerLog.error("AudioPlayerManager", "player is not null");
                    return result;
                }

                try {
                    String path = song.getPath();
                    if (!PathUtils.exists(path)) {
                        // Uses a cached lower-quality file when the requested quality does not
                        // exceed it. A request of 96 with a cached 128 rewrites the song's type
                        // and path to the cached file. A request of 320 with a cached 128 keeps
                        // the original path.
                        int lowQuality = SongCache.getInstance().getCachedQuality(song);

                        if (lowQuality != 0 && quality <= lowQuality) {
                            song.setType(lowQuality);
                            path = SongCache.buildCachePath(song, lowQuality);
                            song.setPath(path);
                        }
                    }

                    boolean localFile = PathUtils.exists(path);

                    if (!localFile) {
                        if (!song.isEnabled()) {
                            result = 12;
                        } else if (TextUtils.isEmpty(song.getUrl())) {
                            result = 12;
                        } else if (ApnManager.isArmV7()) {
                            baseUrl = song.getUrl();
                            if (baseUrl == null) {
                                baseUrl = "";
                            }
                            // OnlinePlayer needs the downloader, no forceLocal, and a
                            // MediaPlayerFactory answer other than supportedDefault; otherwise
                            // UrlPlayer streams the URL.
                            if (downloader != null && !forceLocal
                                    && MediaPlayerFactory.isSupported(song, quality) != MediaPlayerFactory.supportedDefault) {
                                PlayerLog.info("AudioPlayerManager", "use OnlinePlayer");
                                retryCount = 0;

                                currentPlayer = new OnlinePlayer(this.context, song, quality,
                                        baseUrl, headsetOn, lowQualityListener, this,
                                        downloader);
                            } else {
                                PlayerLog.info("AudioPlayerManager", "use urlPlayer");

                                currentPlayer = new UrlPlayer(this.context, song,
                                        baseUrl, quality, lowQualityListener, this);
                            }
                            playType = 4;
                        } else {
                            PlayerLog.info("AudioPlayerManager",
                                    "PlayLogic: Network is not available");
                            result = 5;
                        }
                    } else {
                        playType = 1;
                        PlayerLog.info("AudioPlayerManager", "file path is " + path);
                        // Any path containing ".efe" is played through DecryptPlayer.
                        if (path != null && path.indexOf(".efe") >= 0) {
                            PlayerLog.info("AudioPlayerManager", "use DecryptPlayer");
                            currentPlayer = new DecryptPlayer(this.context, song, quality, path, headsetOn, lowQualityListener, this);
                        } else {
                            PlayerLog.info("AudioPlayerManager", "use LocalPlayer");
                            currentPlayer = new LocalPlayer(this.context, song, quality, path, this);
                        }
                    }
                } catch (Exception e) {
                    PlayerLog.errorWithThrowable("AudioPlayerManager", e);
                    result = 1;
                }
            }

            try {
                if (this.currentPlayer != null) {
                    if (result == 0) {
                        PlayerLog.info("AudioPlayerManager", "Start to play " + song.getTitle()
                                + "and bit rate is "
                                + currentPlayer.getChannelCount());
                        // The player's getProgress return replaces the 0 result, so a failed start
                        // surfaces as its code.
                        result = currentPlayer.getProgress();
                    }

                    try {
                        // Only the first prepare of a play creates statistics; replays through
                        // playInternal do not flush, so the existing record is kept.
                        if (pendingStat == null) {
                            buildStatistics(song, baseUrl, quality, playType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                PlayerLog.errorWithThrowable("AudioPlayerManager", e);
            }


            // A failure code is stored on the player with setSource(1, code); with no player, as
            // for code 12, nothing is stored. Audio focus is requested only on success.
            if (result != 0) {
                if (currentPlayer != null)
                    currentPlayer.setSource(1,
                            Integer.toString(result));
            } else {
                AudioFocusManager.getInstance().register(this.context);
            }
            asyncPlay = false;
        }

        return result;
    }

    final void pausePlayback() {
        if (this.currentPlayer != null) {
            this.currentPlayer.stopObserving();
        }
    }

    /**
     * Releases the current player: it passes the flag to setLooping, forwards event 11 and
     * abandons audio focus. It then drops the reference under playerLock. With a song it prepares
     * the next one at once and reports a failure as event 2, extra 4, with the code.
     */
    final void resetPlayer(SongInfo song, boolean repeat) {

        try {
            if (currentPlayer != null) {
                currentPlayer.setLooping(repeat);

                if (this.eventListener != null) {
                    eventListener.onPlayerEvent(11,
                            0, 0);
                }

                AudioFocusManager.getInstance().unregister(this.context);
            }
            synchronized (playerLock) {
                this.currentPlayer = null;
                asyncPlay = false;
            }
            if (song != null) {
                int ret = preparePlayer(song, false);

                if (ret != 0) {
                    notifyListener(2, 4, ret);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests audio focus, then resumes observing.
     */
    private void stopCurrent() {
        if (currentPlayer != null) {
            AudioFocusManager.getInstance().register(this.context);

            this.currentPlayer.resumeObserving();
        }
    }

    /**
     * Events 3 and 8 mark the player's source, record an error with MediaPlayerFactory and replay
     * the song with reason 1. The listener gets event 8 with extra 1 when repeat is set.
     */
    private boolean switchToHardDecode(int event) {
        boolean handled = false;

        if (currentPlayer != null
                && (event == 3 || event == 8)) {
            currentPlayer.setSource(0, null);
            MediaPlayerFactory.onQQPlayerError();
            SongInfo song = currentPlayer.getSongInfo();
            PlayerLog.error("AudioPlayerManager",
                    "replay(soft decode -> hard decode) " + song.getTitle());
            setReplayReason(1);
            notifyListener(8, repeat ? 1 : 0, 0);
            playInternal(song, true, false);
            handled = true;
        }

        return handled;
    }

    /**
     * Handles event 1 from an OnlinePlayer whose isExtendedEngine is false. Ending within 10000 of
     * the getNetworkSpeed value counts as normal. With duration 200000, 195000 played is normal
     * (205000 ≥ 200000), and 150000 played is early. On an early end with extra 1 it resumes up to
     * two times, after which the song is replayed with reason 2.
     */
    private boolean retryOnComplete(int event, int extra) {
        boolean result = false;
        if (!(currentPlayer instanceof OnlinePlayer)) {
            return result;
        }
        if (event == 1
                && !currentPlayer.isExtendedEngine()) {
            if (currentPlayer == null)
                return true;

            long duration = currentPlayer.getNetworkSpeed();
            long curTime = currentPlayer.getPlayedTime();
            PlayerLog.error("AudioPlayerManager", "duration = " + duration
                    + " and curTime = " + curTime);
            if (curTime + 10000L >= duration) {
                MediaPlayerFactory.resetErrorCount();
                return result;
            }
            SongInfo song = currentPlayer.getSongInfo();

            if (extra == 1) {
                if (retryCount < 2) {
                    PlayerLog.error("AudioPlayerManager",
                            "Retry to resume " + song.getTitle());
                    stopCurrent();
                    retryCount++;
                    return true;
                } else
                    retryCount = 0;
            }
            // The early end is counted with MediaPlayerFactory before the replay.
            MediaPlayerFactory.incrementErrorCount();
            PlayerLog.error("AudioPlayerManager",
                    "replay(complete abnormal) " + song.getTitle());
            setReplayReason(2);
            notifyListener(8, 1, 0);
            playInternal(song, true, false);
            result = true;
        }
        return result;
    }


    /**
     * Replays on event 2 from an OnlinePlayer that is not a DecryptPlayer when extra is 7, extra 5
     * with arg not Integer.MIN_VALUE, or extra 4 with arg 1, 32 or 33. Any other extra 4 only
     * records arg on the player, and the event is still forwarded.
     */
    private boolean handleHardDecodeError(int event, int extra, int arg) {
        if (currentPlayer != null && event == 2) {
            if (currentPlayer instanceof OnlinePlayer
                    && !(currentPlayer instanceof DecryptPlayer)
                    && ((extra == 5 && arg != Integer.MIN_VALUE)
                    || (extra == 4 && (arg == 1
                    || arg == 32 || arg == 33))
                    || extra == 7)) {
                SongInfo song = currentPlayer.getSongInfo();
                PlayerLog.error("AudioPlayerManager",
                        "replay(hard decode error) " + song.getTitle());
                setReplayReason(2);
                notifyListener(8, 1, 0);
                playInternal(song, true, false);
                return true;
            }
            if (extra == 4) {
                currentPlayer.setSource(1,
                        Integer.toString(arg));
            }
        }
        return false;
    }


    @Override
    public void onPlayerEvent(int event, int extra, int arg) {
        PlayerLog.warn("AudioPlayerManager", "onPlayerEventNotify what = " + event + ",subwhat = " + extra + ",ex = " + arg);
        // Consumes the one-shot pause requested by stopAfterSeek, even if the event goes on to be
        // forwarded.
        if (event == 13
                && stopAfterSeek) {
            pausePlayback();
            stopAfterSeek = false;
        }

        if (this.eventsEnabled) {
            // The handlers are tried in order and the first that replays ends handling; an
            // exception in one is printed and the next is still tried.
            try {
                if (switchToHardDecode(event)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (retryOnComplete(event, extra)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (handleHardDecodeError(event, extra, arg)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        notifyListener(event, extra, arg);
    }

    private void setReplayReason(int reason) {
        this.replayReason = reason;
    }

    private void clearReplayReason() {
        this.replayReason = 0;
    }


    /**
     * From 0 it silences the player at once; from 0 or 1 it moves to 2 and posts message 11. In
     * state 2 a fade-out is already under way, so nothing happens.
     */
    private void fadeOut() {
        switch (fadeState) {
            case 0: {
                synchronized (this.stateLock) {
                    volume = 0f;
                    setVolume(volume);
                }
                fadeState = 2;
                handler.sendEmptyMessage(11);
                break;
            }
            case 1: {
                fadeState = 2;
                handler.sendEmptyMessage(11);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * From 0 it sets full volume first; from 0 or 2 it moves to 1. In every known state the
     * message is sent.
     */
    private void fadeInAndSend(Message msg) {
        switch (fadeState) {
            case 0: {
                synchronized (this.stateLock) {
                    volume = 1;
                    setVolume(volume);
                }
                fadeState = 1;
                handler.sendMessage(msg);
                break;
            }
            case 1: {
                handler.sendMessage(msg);
                break;
            }
            case 2: {
                fadeState = 1;
                handler.sendMessage(msg);
                break;
            }
            default:
                break;
        }
    }

    private void stopFade() {
        volumeStep = 0.15f;
        fadeOut();
    }

    /**
     * Pauses at once when 3000 or less remains, measured as getCacheSize minus getBufferedSize.
     * For example, 180000 − 178500 = 1500 pauses directly. With no player both values are 0, so
     * the direct branch runs and currentPlayer is not touched.
     */
    private void pauseWithFade() {
        if (getCacheSize() - getBufferedSize() <= 3000L) {
            pausePlayback();
        } else {
            volumeStep = 0.15f;
            currentPlayer.onError();

            Message msg = handler.obtainMessage(12);
            msg.arg1 = 13;
            fadeInAndSend(msg);
        }
    }


    private void playWithFadeIn(SongInfo song) {
        // Only reached while isPlaying is true, so currentPlayer is non-null here.
        volumeStep = 0.5f;
        currentPlayer.onCompletion();

        Message msg = handler.obtainMessage(12);
        msg.arg1 = 14;
        msg.obj = song;
        fadeInAndSend(msg);
    }

    final void notifyListener(int event, int extra, int arg) {
        if (this.eventListener != null) {
            eventListener.onPlayerEvent(event, extra,
                    arg);
        }
    }

    @Override
    public void onPercentChanged(int percent) {
        // Forwarded under a different name: onPlayerStateChanged receives the percent.
        if (this.eventListener != null)
            eventListener.onPlayerStateChanged(percent);
    }

    @Override
    public void onDownloadState(int downloadState) {
        // Forwarded as onPlayerProgress.
        if (eventListener != null)
            eventListener.onPlayerProgress(downloadState);
    }

    private int sendPlayMessage(SongInfo song, boolean repeat) {
        // arg1 carries the repeat flag and obj the song; this always returns 0.
        Message msg = handler.obtainMessage(10);
        msg.arg1 = repeat ? 1 : 0;
        msg.obj = song;
        handler.sendMessage(msg);
        return 0;
    }
}
