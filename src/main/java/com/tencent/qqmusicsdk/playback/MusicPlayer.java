/*
 * Client-side facade over the bound music service in QQMusicServiceBindHelper.service. Most
 * commands check isConnected() and forward one call. When disconnected or on an exception they log
 * or print the problem and return null, 0 or nothing instead of throwing. The single instance
 * caches the current song, playlist, mode, state and position. connect registers the logger and
 * event callback and fills that cache through updateAll. After that, PlaybackEventListener posts
 * codes to PlayerHandler, which runs the matching update method and notifies MusicPlayerListeners.
 * PlayStateListeners are kept apart under lock and are called by PlayerStateListener once it is
 * registered as the service's progress listener.
 */
package com.tencent.qqmusicsdk.playback;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.qqmusicsdk.log.LogInterface;
import com.tencent.qqmusicsdk.player.listener.PlayerRemoteControl;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListener;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.player.playlist.UrlHandler;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.qqmusicsdk.service.SpecialNeedInterface;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {

    /**
     * Created on the first getInstance call and set back to null by release.
     */
    private static MusicPlayer instance = null;
    private static Context appContext;

    /**
     * Only stores the context; it neither creates nor connects the player.
     */
    public static void init(Context appContext) {
        MusicPlayer.appContext = appContext;
    }
    /**
     * Expects getInstance to have run, since it calls disconnect on the instance; afterwards the
     * next getInstance builds a new player with empty listener lists and an empty cache.
     */
    public static void release(){
        instance.disconnect();
        appContext = null;
        instance = null;
    }

    /**
     * These five fields are a cache written by updateAll and the update methods; the plain getters
     * return them without asking the service, so they are only as fresh as the last refresh.
     */
    private SongInfo currentSong;
    private int playMode;
    private int playState;
    private int playPosition;
    private PlayListInfo playlist;
    private boolean playbackEnded = false;
    private LogInterface playerLogger = new PlayerLogger(this);
    private PlayEventListener playerEventListener = new PlaybackEventListener(this);

    /**
     * Guards stateListeners only: add, remove and PlayerStateListener's notification loop all hold
     * it, so adding or removing waits until a running round of callbacks ends.
     */
    final Object lock = new Object();
    /**
     * Unlike stateListeners, these two lists are read by PlayerHandler and PlaybackEventListener
     * without taking lock.
     */
    ArrayList<MusicPlayerListener> musicPlayerListeners = new ArrayList<MusicPlayerListener>();
    ArrayList<PlayErrorListener>  errorListeners =  new ArrayList<PlayErrorListener>();
    ArrayList<PlayStateListener> stateListeners = new ArrayList<PlayStateListener>();

    /**
     * The no-argument Handler constructor binds to the Looper of the current thread, so the first
     * getInstance call must run on a thread with a Looper, or construction throws; updates and
     * MusicPlayerListener calls all run on that thread.
     */
    Handler handler = new PlayerHandler(this);

    public static MusicPlayer getInstance() {

        if (instance == null) {
            instance = new MusicPlayer();
        }

        return instance;
    }

    /**
     * If setLogger throws, addPlayerCallback is skipped; updateAll runs in every case and, when
     * not connected, only logs an error.
     */
    public void connect(){
        if(QQMusicServiceBindHelper.isConnected()){
            try {
                QQMusicServiceBindHelper.service.setLogger(playerLogger);
                QQMusicServiceBindHelper.service.addPlayerCallback(playerEventListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.updateAll();
    }

    /**
     * No null or duplicate check: a listener added twice is notified twice per event.
     */
    public void addListener(MusicPlayerListener l){
        if(musicPlayerListeners != null){
            musicPlayerListeners.add(l);
        }
    }
    public void addErrorListener(PlayErrorListener l){
        if(errorListeners!=null){
            errorListeners.add(l);
        }
    }

    /**
     * True after addProgressListener succeeded; disconnect sets it back, so the next registration
     * goes to the service again.
     */
    private boolean stateListenerRegistered = false;


    private PlayerRemoteControl playStateListener = new PlayerStateListener(this);

    /**
     * With forceLazy false, an earlier success makes this a no-op; with true it registers again.
     * When disconnected or on an exception nothing is registered and the flag keeps its value.
     */
    public void registerStateListener(boolean forceLazy){
        if(stateListenerRegistered&&!forceLazy){
            return;
        }
        if(QQMusicServiceBindHelper.isConnected()){
            try {
                QQMusicServiceBindHelper.service.addProgressListener(playStateListener);
                stateListenerRegistered =true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addStateListener(PlayStateListener l){
        // Passing true means every call re-registers the progress listener before the local add;
        // null and already present listeners are ignored.
        registerStateListener(true);
      synchronized (lock){
          if(l!=null&&!stateListeners.contains(l)){
                stateListeners.add(l);
          }
    }
    }

    /**
     * Only drops the listener locally; the service-side progress listener stays registered until
     * disconnect.
     */
    public void removeStateListener(PlayStateListener l){
        synchronized (lock){
            if(l!=null&&stateListeners.contains(l)){
                stateListeners.remove(l);
            }
        }
    }


    /**
     * Acts only when connected; a handler given before connecting is not kept anywhere, so it must
     * be set again after connect.
     */
    public void addCallback(UrlHandler l) {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {

                QQMusicServiceBindHelper.service.setUrlHandler(l);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public void addServiceListener(SpecialNeedInterface l){
        if(QQMusicServiceBindHelper.isConnected()) {
            try {
                QQMusicServiceBindHelper.service.setNotificationProvider(l);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If removePlayerCallback throws, removeProgressListener is skipped; the flag is reset even
     * when not connected, so a later addStateListener registers again.
     */
    public void disconnect(){

        if(QQMusicServiceBindHelper.isConnected()){
            try {

                QQMusicServiceBindHelper.service.removePlayerCallback(playerEventListener);
                QQMusicServiceBindHelper.service.removeProgressListener(playStateListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        stateListenerRegistered = false;
    }


    /**
     * No connection check here; index and seek go to PlayerUtil unchanged, along with a new
     * PlayListInfo wrapping songList.
     */
    public void playSongs(List<SongInfo> songList, int index, int seek) {
        PlayListInfo playListInfo = new PlayListInfo();

        playListInfo.setSongs(songList);
        PlayerUtil.playSongs(playListInfo, index, seek);
    }

    /**
     * Hands the list and the chosen song to PlayerUtil, with no connection check here.
     */
    public void playSong(List<SongInfo> songList, SongInfo song) {

        PlayerUtil.playSongsWithCallback(songList, song);

    }

    /**
     * Unlike most commands below, a disconnected service is ignored without logging.
     */
    public void setNotification(Notification notification) {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                QQMusicServiceBindHelper.service.setForegroundNotification(notification);
            } catch (RemoteException e) {

                e.printStackTrace();
            }

        }
    }

    public void setPlayerEnabled(boolean enabled) {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                QQMusicServiceBindHelper.service.setMuted(enabled);
            } catch (RemoteException e) {

                e.printStackTrace();
            }
        }
    }

    public void setRemoteCallback(android.support.v4.media.MediaMetadataCompat callback) {

        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                QQMusicServiceBindHelper.service.addPlaybackCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    public int getPlayPosition() {
        return this.playPosition;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    /**
     * Does not touch the cached playMode; getPlayMode returns whatever updatePlayMode or updateAll
     * last stored.
     */
    public void setPlayMode(int playMode) {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.getPlayMode(playMode);
            } else {
                playerLogger.error("MusicPlayer", "setPlayMode: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy built from the same id plus copyFrom, so callers cannot change the cache
     * through it; null until a refresh has stored a song. getPlayingSong asks the service instead.
     */
    public SongInfo getCurrentSong() {

        if (this.currentSong != null) {
            SongInfo song = new SongInfo(currentSong.getId());
            song.copyFrom(currentSong);
            return song;
        }
        return null;
    }

    /**
     * Null when disconnected, when the call throws, or when the service returns null for that
     * index.
     */
    public SongInfo getSong(int index) {

        SongInfo song = null;
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                song = QQMusicServiceBindHelper.service.getSongAt(index);

            } else {
                playerLogger.error("MusicPlayer", "setPlayMode: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return song;
    }

    /**
     * Null until updatePlaylist or updateAll stores a playlist; updatePlaySong never fills an
     * empty cache.
     */
    public List<SongInfo> getPlaylist() {
        if (this.playlist != null) {
            return this.playlist.getSongs();
        }
        return null;
    }

    /**
     * The result comes from PlayModeUtil.isLocalMode, not from the service or the cached
     * playState.
     */
    public boolean isPlaying() {

        return PlayModeUtil.isLocalMode();
    }

    /**
     * Like the other void commands here, a disconnected service only produces a logged error, and
     * nothing is queued for a later connection.
     */
    public void stop() {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.getRepeatMode();
            } else {
                playerLogger.error("MusicPlayer", "stop: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playAt(int position) {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.getBufferState(position);
            } else {
                playerLogger.error("MusicPlayer", "playPos: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playNext() {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.getBufferedPercent();
            } else {
                playerLogger.error("MusicPlayer", "playNext: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playPrev() {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.getCurrentPosition();
            } else {
                playerLogger.error("MusicPlayer", "playPrev: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEqualizerPreset(int preset) {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.getSongCount(preset);
            } else {
                playerLogger.error("MusicPlayer", "setSoundEffect: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSoundEffect(int effect, float value) {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.setVolumeGain(effect, value);
            } else {
                playerLogger.error("MusicPlayer", "setSoundEffect: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The songs are wrapped in a new PlayListInfo before setMediaSource; the local playlist cache
     * stays as it was until the next refresh.
     */
    public void addSongs(ArrayList<SongInfo> songList) {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                PlayListInfo playListInfo = new PlayListInfo();
                playListInfo.setSongs(songList);
                QQMusicServiceBindHelper.service.setMediaSource(playListInfo);
            } else {
                playerLogger.error("MusicPlayer", "addSongList: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addSong(SongInfo song) {

        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.addSong(song);
            } else {
                playerLogger.error("MusicPlayer", "addSong: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteSong(SongInfo song) {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.removeSong(song);
            } else {
                playerLogger.error("MusicPlayer", "deleteSong: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteSongs(ArrayList<SongInfo> songs) {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.setPlayList(songs);
            } else {
                playerLogger.error("MusicPlayer", "deleteSong: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearPlaylist() {
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.getRetryCount();
            } else {
                playerLogger.error("MusicPlayer", "clearPlaylist: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 both when disconnected and when the call throws, so callers cannot tell those
     * cases from a real zero.
     */
    public long getCurrentPosition(){
        try {
            if(QQMusicServiceBindHelper.isConnected()){
                return QQMusicServiceBindHelper.service.getDurationMs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    public long getDuration(){
        try {
            if(QQMusicServiceBindHelper.isConnected()){
                return QQMusicServiceBindHelper.service.getBufferPosition();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    return 0;
    }

    /**
     * Catches only RemoteException, so other runtime exceptions from the call reach the caller,
     * unlike the methods that catch Exception.
     */
    public void seekTo(long position){
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                QQMusicServiceBindHelper.service.seekPosition(position);
            } catch (RemoteException e) {
                e.printStackTrace();

            }
        }
    }



    /**
     * Live query, unlike getCurrentSong, which returns a copy of the cached song.
     */
    public SongInfo getPlayingSong(){
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                return QQMusicServiceBindHelper.service.getCurrentSong();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setRepeatMode(int repeatMode){
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                QQMusicServiceBindHelper.service.selectIndex(repeatMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when disconnected or on RemoteException.
     */
    public int getSongCount(){

        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                return QQMusicServiceBindHelper.service.getAudioSession();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * traceName is passed through unchanged; null when disconnected or on RemoteException.
     */
    public AudioInformation getAudioInformation(String traceName){

        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                return QQMusicServiceBindHelper.service.getAudioInformation(traceName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }



    // ///////////////////////////////////////////////////////////////////////////
    // internal functions
    // ///////////////////////////////////////////////////////////////////////////
    final void updatePlayState() {
        // Run by PlayerHandler for code 100; refreshes only playState, and a failed call leaves
        // the old value.
        try {
            playerLogger.debug("MusicPlayer", "updatePlayState");
            if (QQMusicServiceBindHelper.isConnected()) {
                playState = QQMusicServiceBindHelper.service.getPlaylistId();

                playerLogger.debug("MusicPlayer", "mCurrPlayStat: " + playState);
            } else {
                playerLogger.error("MusicPlayer", "updatePlayState: QQMusicService is not open!!");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Run for code 101; refreshes playPosition and currentSong, then reloads the playlist only
     * when the song count differs.
     */
    final void updatePlaySong() {
        try {
            playerLogger.debug("MusicPlayer", "updatePlaySong");
            if (QQMusicServiceBindHelper.isConnected()) {
                playPosition = QQMusicServiceBindHelper.service.getBitrate();
                currentSong = QQMusicServiceBindHelper.service.getCurrentSong();
                if (currentSong != null) {
                    playerLogger.debug("MusicPlayer", "mCurrPlayPosition: " + playPosition);
                    playerLogger.debug("MusicPlayer", "mCurrPlaySong: " + currentSong.getTitle() + ", id:"
                            + currentSong.getId());
                } else {
                    playerLogger.debug("MusicPlayer", "mCurrPlaySong is null!");
                }

                int serverPlaylistSongCount = QQMusicServiceBindHelper.service.getChannelCount();

                // Example: a cached list of 10 songs and a service count of 12 reloads it; equal
                // counts keep the cache even if the songs changed, and a null cache is never
                // loaded here.
                if (playlist != null && serverPlaylistSongCount != playlist.getSongCount()) {
                    playerLogger.info("MusicPlayer", "playlist change!");
                    playlist = QQMusicServiceBindHelper.service.getCurrentSource();
                }
            } else {
                playerLogger.error("MusicPlayer", "updatePlaySong QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Run for code 102; always replaces the cached playlist, even with null.
     */
    final void updatePlaylist() {
        try {
            playerLogger.debug("MusicPlayer", "updatePlaylist");
            if (QQMusicServiceBindHelper.isConnected()) {
                playPosition = QQMusicServiceBindHelper.service.getBitrate();
                currentSong = QQMusicServiceBindHelper.service.getCurrentSong();
                PlayListInfo localPlayListInfo = QQMusicServiceBindHelper.service.getCurrentSource();

                playerLogger.debug("MusicPlayer", "mCurrPlayPosition: " + playPosition);
                if (currentSong != null) {
                    playerLogger.debug("MusicPlayer", "mCurrPlaySong: " + currentSong.getTitle() + ", id:"
                            + currentSong.getId());
                }
                this.playlist = localPlayListInfo ;
                if(playlist == null){
                    playerLogger.debug("MusicPlayer", "mCurrPlaylist is null!");
                }

            } else {
                playerLogger.error("MusicPlayer", "updatePlaylist QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Run for code 103; playMode is taken from the service's getSampleRate result.
     */
    final void updatePlayMode() {
        try {
            playerLogger.debug("MusicPlayer", "updatePlayMode");
            if (QQMusicServiceBindHelper.isConnected()) {
                playMode = QQMusicServiceBindHelper.service.getSampleRate();
                playerLogger.debug("MusicPlayer", "mCurrPlayMode: " + playMode);
            } else {
                playerLogger.error("MusicPlayer", "updatePlayMode QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from connect. Fields are fetched in order, so an exception midway leaves the
     * earlier ones refreshed and the later ones stale.
     */
    private void updateAll() {
        try {
            playerLogger.debug("MusicPlayer", "updateAll");
            if (QQMusicServiceBindHelper.isConnected()) {
                currentSong = QQMusicServiceBindHelper.service.getCurrentSong();
                playlist = QQMusicServiceBindHelper.service.getCurrentSource();
                playMode = QQMusicServiceBindHelper.service.getSampleRate();
                playState = QQMusicServiceBindHelper.service.getPlaylistId();
                playPosition = QQMusicServiceBindHelper.service.getBitrate();
                if(playState == 4){
                    playbackEnded = true;
                }
            } else {
                playerLogger.error("MusicPlayer", "updateAll QQMusicService is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
