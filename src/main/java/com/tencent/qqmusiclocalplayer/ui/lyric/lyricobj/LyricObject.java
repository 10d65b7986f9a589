/*
 * Holds one song's lyric identity and the state of finding its files. load tries, in order: a .lrc
 * file beside the song, the name-derived qrc and lrc paths, cache files when offline, file-name
 * lrc paths, and finally an online request. Whatever is found is recorded as file paths plus
 * translation, romanization and qrc flags; downloaded text is written by LyricParseThread, which
 * fills the text fields when writing fails. Every setState notifies the registered listeners under
 * a lock, and cacheKey identifies the same lyric across instances.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj;

import android.text.TextUtils;

import com.tencent.storage.PathUtils;
import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.encoding.StringUtils;
import com.tencent.common.util.text.StringChecker;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.LyricLoadRequest;
import com.tencent.qqmusiclocalplayer.network.response.model.body.LyricLoadObjectXmlBody;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.LyricFileNames;
import com.tencent.qqmusiclocalplayer.ui.lyric.LyricPathUtil;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class LyricObject {
    public static final String TAG = "LyricObject";
    // state
    private static final int STATE_INIT = 0;
    /**
     * load starts work only from INIT, from FAILED, or from PARSED when the last hit was a sibling
     * .lrc; LOADING, NO_LYRIC and SAVE_FAILED make it return without doing anything.
     */
    private static final int STATE_LOADING = 1;
    static final int STATE_NO_LYRIC = 2;
    static final int STATE_FAILED = 3;
    static final int STATE_SAVE_FAILED = 4;
    static final int STATE_PARSED = 5;
    /**
     * Static, so it is shared by every instance. It is set when a sibling .lrc is used, which lets
     * a PARSED object load again, and it is cleared by the next load of any instance that does not
     * find such a file.
     */
    public static boolean localLrcLoaded = false;


    private int state = STATE_INIT;
    private SongInfo songInfo = null;
    private long requestTime = 0;
    private NetworkCallback responseCallback = new LyricNetworkCallback(this);

    /**
     * Set to -1 when the SongInfo constructor gets no info or the info has no QQ song id.
     */
    public final long songId;
    public final String songName;
    public final String singerName;
    public final String albumName;
    public final String fileName;
    public final long duration;
    public final String filePath;
    /**
     * Built once from id and names only, so two objects for the same song in different files or
     * with different durations compare equal.
     */
    public final String cacheKey;
    private final ArrayList<LyricObjectListener> listeners;
    private final Object lock = new Object();
    /**
     * True only when a qrc file was found locally or downloaded; every lrc hit sets it false.
     */
    boolean localLyric;
    boolean translationAvailable;
    private boolean romajiAvailable;
    private String cachedFilePath;
    /**
     * Path fields stay null until a file is found; the getters then fall back to paths derived
     * from song, singer and album.
     */
    private String qrcFilePath;
    private String lrcFilePath;
    private String transFilePath;
    private String romaFilePath;
    /**
     * The text fields are filled only when LyricParseThread fails to write the file, so readers
     * must check them when the file is absent.
     */
    String lyricText;
    String transText;
    String romaText;

    /**
     * Set when load ends on an offline cache hit instead of sending a request.
     */
    private boolean waitingForDownload = false;

    public int getState() {
        return state;
    }

    /**
     * Notifies listeners on every call, even if the state is unchanged. load assigns LOADING
     * directly, bypassing this method, so listeners are never told about LOADING.
     */
    public void setState(int state) {
        this.state = state;
        notifyListeners();
    }

    public boolean isLocalLyric() {
        return localLyric;
    }

    public boolean hasTranslation() {
        return translationAvailable;
    }

    public boolean hasRomaji() {
        return romajiAvailable;
    }

    /**
     * Only drops listeners; the state and the recorded paths are kept.
     */
    public void release() {
        clearListeners();
    }

    public String getQrcPath() {
        return qrcFilePath != null ? qrcFilePath :
                LyricFileNames.getLyricPath(songName, singerName, albumName, true);
    }

    public String getLyricText() {
        return lyricText;
    }
    public String getLrcPath() {
        return lrcFilePath != null ? lrcFilePath :
                LyricFileNames.getLyricPath(songName, singerName, albumName, false);
    }

    public String getTransText() {
        return transText;
    }

    public String getTransPath() {
        return transFilePath != null ? transFilePath :
                LyricFileNames.getTransLrcPath(songName, singerName, albumName);
    }

    public String getRomaText() {
        return romaText;
    }

    public String getRomaPath() {
        return romaFilePath != null ? romaFilePath :
                LyricFileNames.getRomaLrcPath(songName, singerName, albumName);
    }

    public String getCachedPath() {
        return cachedFilePath;
    }



    /**
     * A null info gives id -1, empty names and paths, and duration 0. songInfo is kept for
     * buildRequestBody and for the direct sibling lookup, which needs a non-null SongInfo.
     */
    public LyricObject(SongInfo info) {
        this(info != null && info.hasQQSongID() ? info.getId() : -1,
                info == null ? "" : info.getName(), info == null ? "" : info.getSinger(),
                info == null ? "" : info.getAlbum(), info == null ? "" : info.getFileName(),
                info == null ? 0 :info.getDuration(), info == null ? "" : info.getFilePath());
        this.songInfo = info;

    }

    /**
     * Null strings become empty and a non-positive duration becomes 0, so later code can use the
     * fields without null checks.
     */
    public LyricObject(long songId, String songName, String singerName, String albumName, String fileName, long duration, String filePath) {
        this.songId = songId;
        if (songName != null)
            this.songName = songName;
        else
            this.songName = "";

        if (singerName != null) {
            this.singerName = singerName;
        } else {
            this.singerName = "";
        }

        if (albumName != null) {
            this.albumName = albumName;
        } else {
            this.albumName = "";
        }

        if (fileName != null) {
            this.fileName = fileName;
        } else {
            this.fileName = "";
        }
        if (duration > 0)
            this.duration = duration;
        else
            this.duration = 0l;


        if (filePath != null)
            this.filePath = filePath;
        else
            this.filePath = "";

        // Must come after the field assignments, because buildCacheKey reads the normalised
        // fields.
        cacheKey = buildCacheKey(this);
        listeners = new ArrayList<>();
    }

    /**
     * Equality by cacheKey; a null argument gives false.
     */
    public boolean isSameAs(LyricObject other) {
        return other != null ? cacheKey.equals(other.cacheKey) : false;

    }

    public static String buildCacheKey(LyricObject obj) {
        return obj == null ? "" : buildCacheKey(obj.songId, obj.songName, obj.singerName, obj.albumName);
    }

    /**
     * Null parts are left out but their separators are kept. Example: id 7, song "A", singer "B",
     * album null gives "l_7_A_B_".
     */
    public static String buildCacheKey(long songId, String songName, String singerName, String albumName) {
        StringBuffer sb = new StringBuffer("l_");
        sb.append(songId + "");
        sb.append("_");
        if (songName != null)
            sb.append(songName);
        sb.append("_");
        if (singerName != null)
            sb.append(singerName);
        sb.append("_");
        if (albumName != null)
            sb.append(albumName);
        return sb.toString();
    }

    /**
     * Synchronized, so concurrent calls cannot both move an object from INIT to LOADING.
     * checkLocal enables the file lookups, checkCacheOnOffline allows the cache step when offline,
     * and loadDirectly enables the sibling .lrc check first.
     */
    public synchronized void load(boolean checkLocal, boolean checkCacheOnOffline, boolean loadDirectly) {
        if (state == STATE_INIT || (localLrcLoaded && state == STATE_PARSED)) {
            state = LyricObject.STATE_LOADING;
            if (loadDirectly) {
                String songPath = this.songInfo.getFilePath();
                if (songPath != null) {
                    // .lrc file beside the song file, same name without the extension
                    int dot = songPath.lastIndexOf('.');
                    // Swaps the extension for .lrc, but only when the last dot comes after the
                    // last slash. Example: "/m/a.b/song.mp3" gives "/m/a.b/song.lrc", while
                    // "/m/a.b/song" has its last dot before the slash and gives "/m/a.b/song.lrc"
                    // by appending.
                    String lrcPath = (dot > songPath.lastIndexOf('/') ? songPath.substring(0, dot) : songPath) + ".lrc";
                    // On a sibling hit the translation, romanization and qrc flags are cleared and
                    // PARSED is set at once, so no other source is consulted.
                    if (new File(lrcPath).exists()) {
                        localLrcLoaded = true;
                        lrcFilePath = lrcPath;
                        translationAvailable = false;
                        romajiAvailable = false;
                        localLyric = false;
                        setState(LyricObject.STATE_PARSED);
                        return;
                    }
                }
            }

            // Clears the previous sibling hit so that its path is not reported for a different
            // lyric.
            if (localLrcLoaded) {
                localLrcLoaded = false;
                lrcFilePath = null;
            }
            if (checkLocal) {
                // Name-derived qrc and lrc files win over cache and file-name lookups.
                if (loadLocalQrc()) return;

                // The cache is consulted only when the network is unavailable; a hit sets PARSED
                // and returns without going online.
                if (checkCacheOnOffline && !NetworkUtil.isNetworkAvailable() && loadFromCache()) {
                    waitingForDownload = true;
                    return;
                }
                if (loadLocalLrc())return;
            }

            // Reached when checkLocal is false or every local lookup missed.
            requestOnline();

        } else if (state == STATE_FAILED) {
            state = LyricObject.STATE_LOADING;
            requestOnline();
        }

    }

    /**
     * Translation and romanization paths are recorded whenever those files exist, even if no lyric
     * file is found. A qrc file is preferred over an lrc file and is the only case that sets
     * localLyric. Returns true when either file is found.
     */
    private boolean loadLocalQrc() {
        boolean loadLocalSucc = false;
        boolean hasTrans = false;
        String transFilePath = getTransPath();
        if (transFilePath != null && new File(transFilePath).exists()) {
            this.transFilePath = transFilePath;
            hasTrans = true;
        }

        boolean hasRoma = false;
        String romaFilePath = getRomaPath();
        if (romaFilePath != null && new File(romaFilePath).exists()) {
            this.romaFilePath = romaFilePath;
            hasRoma = true;
        }

        String lyricFilePath = null;
        boolean lyricFileNotExist = true;
        lyricFilePath = getQrcPath();

        if (lyricFilePath != null && new File(lyricFilePath).exists()) {
            this.qrcFilePath = lyricFilePath;
            lyricFileNotExist = false;
        }
        if (!lyricFileNotExist) {
            translationAvailable = hasTrans;
            romajiAvailable = hasRoma;
            localLyric = true;
            setState(LyricObject.STATE_PARSED);
            loadLocalSucc = true;
        } else {
            lyricFilePath = getLrcPath();

            if (lyricFilePath != null && new File(lyricFilePath).exists()) {
                this.lrcFilePath = lyricFilePath;
                translationAvailable = hasTrans;
                romajiAvailable = hasRoma;
                localLyric = false;
                setState(LyricObject.STATE_PARSED);
                loadLocalSucc = true;
            }
        }
        return loadLocalSucc;
    }

    /**
     * Short-circuit evaluation stops at the first of the three file-name paths that exists.
     */
    private boolean loadLocalLrc() {
        return tryLoadFile(LyricFileNames.getLrcPath(fileName)) ||
                tryLoadFile(LyricFileNames.getLrcCachePath(fileName)) ||
                tryLoadFile(LyricFileNames.getLrcTempPath(fileName));

    }

    /**
     * Exceptions are logged and treated as "not found" so that loadLocalLrc moves on to the next
     * path.
     */
    private boolean tryLoadFile(String path) {
        boolean loadLocalLrc = false;
        try {
            if (path != null && new File(path).exists()) {
                lrcFilePath = path;
                translationAvailable = false;
                localLyric = false;
                setState(LyricObject.STATE_PARSED);
                loadLocalLrc = true;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return loadLocalLrc;
    }

    /**
     * Each lookup has its own try, so a failure in one falls through to the next. The lrc is
     * looked up first by song, singer and album and then by song and singer only.
     */
    private boolean loadFromCache() {
        boolean hasTrans = false;
        try {

            String transFilePath = LyricPathUtil.getTransFilePath(songName, singerName, albumName);
            if (transFilePath != null && new File(transFilePath).exists()) {
                this.transFilePath = transFilePath;
                hasTrans = true;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        boolean hasRoma = false;
        try {

            String romaFilePath = LyricPathUtil.getRomaFilePath(songName, singerName, albumName);
            if (romaFilePath != null && new File(romaFilePath).exists()) {
                this.romaFilePath = romaFilePath;
                hasRoma = true;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        try {

            String lrcFilePath = LyricPathUtil.getLrcFilePath(songName, singerName, albumName);
            if (lrcFilePath != null && new File(lrcFilePath).exists()) {
                this.lrcFilePath = lrcFilePath;
                translationAvailable = hasTrans;
                romajiAvailable = hasRoma;
                localLyric = false;
                setState(LyricObject.STATE_PARSED);
                return true;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        try {

            String lrcFilePath = LyricPathUtil.getLrcFilePathByName(songName, singerName);
            if (lrcFilePath != null && new File(lrcFilePath).exists()) {
                this.lrcFilePath = lrcFilePath;
                translationAvailable = hasTrans;
                romajiAvailable = hasRoma;
                localLyric = false;
                setState(LyricObject.STATE_PARSED);
                return true;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        return false;
    }

    /**
     * Failing to build or send the request sets FAILED, which notifies listeners and allows a
     * later load to retry.
     */
    private void requestOnline() {
        try {
            LyricLoadObjectXmlBody body = buildRequestBody();
            LyricLoadRequest request = new LyricLoadRequest(body);
            requestTime = System.currentTimeMillis();
            NetworkManager.getInstance().send(request, responseCallback);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            setState(LyricObject.STATE_FAILED);
        }

    }

    /**
     * Three ways to identify the song: the fake id when type is 0 and that id is positive; the
     * real id when type is non-zero and the id is positive; otherwise Base64 of the file name and
     * path plus the duration. Non-blank names are Base64-encoded in every case.
     */
    private LyricLoadObjectXmlBody buildRequestBody() {
        LyricLoadObjectXmlBody body = new LyricLoadObjectXmlBody();
        if (songInfo != null && songInfo.getFakeSongId() > 0 && songInfo.getType() == 0) {
            body.setGl("" + songInfo.getFakeSongId());
        } else if (songInfo != null && songInfo.getId() > 0 && songInfo.getType() != 0) {
            body.setGl("" + songInfo.getId());
        } else {
            if (!TextUtils.isEmpty(fileName)) {
                body.setFilename(AppUtil.base64Encode(fileName));
            }
            if (!TextUtils.isEmpty(filePath)) {
                body.setFilepath(AppUtil.base64Encode(PathUtils.formatPath(filePath)));
            }
            if (duration > 0) {
                // Integer division truncates to whole seconds, so 215500 ms is sent as "215".
                body.setDuration(duration / 1000 + "");
            }
        }
        if (songName != null && songName.trim().length() > 0) {
            body.setMusic(AppUtil.base64Encode(songName));
        }
        if (StringChecker.isValid(singerName)) {
            body.setSinger(AppUtil.base64Encode(singerName));
        }
        if (StringChecker.isValid(albumName)) {
            body.setAlbum(AppUtil.base64Encode(albumName));
        }

        body.setSearchId(buildSearchId());

        return body;

    }

    /**
     * now is the number of seconds since 00:00:00 on 1 January of the current year in the default
     * time zone; month 0 in Calendar means January.
     */
    public static String buildSearchId() {
        Calendar cal;

        cal = Calendar.getInstance();
        long nowMillis = cal.getTimeInMillis();
        cal.set(cal.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        long now = (nowMillis - cal.getTimeInMillis()) / 1000;
        long muid = 0;
        int systype = 2;
        try {
            String tmep = "0";
            if (!TextUtils.isEmpty(tmep)) {
                // The literal parses, so muid becomes 0 and systype becomes 3.
                muid = Long.parseLong(tmep);
                systype = 3;
            } else {
                String neiwangIp = StringUtils.isAvailable(MusicApplication.getAppContext()) ? AppUtil.getDeviceUuid(MusicApplication.getAppContext()) : AppUtil.getDeviceUuid(MusicApplication.getAppContext());
                if (!TextUtils.isEmpty(neiwangIp)) {
                    muid = Long.parseLong(neiwangIp);
                }
            }

        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        // The product is computed in long because now is a long. Multiplying by 10 leaves the last
        // digit free for systype. Example: now = 100 and muid = 0 give 3 + 2147483647000 =
        // 2147483647003.
        return Long.toString(
                systype + (muid + Integer.MAX_VALUE * now) * 10);
    }

    /**
     * Returns false in every case, so a blank server lyric always ends in NO_LYRIC.
     */
    final boolean canRetry() {
        boolean retry =false;
        return retry;
    }

    /**
     * Returns false and changes nothing when the listener is null or already registered.
     */
    public boolean addListener(LyricObjectListener listener) {
        synchronized (lock) {
            if (listener == null || listeners.contains(listener))
                return false;
            listeners.add(listener);
            return true;
        }
    }

    public boolean removeListener(LyricObjectListener listener) {
        synchronized (lock) {
            if (listener == null || !listeners.contains(listener))
                return false;
            listeners.remove(listener);
            return true;
        }
    }

    /**
     * Runs on whichever thread called setState, which may be a network or parse thread. The lock
     * makes adds and removes on other threads wait until the loop has finished.
     */
    private void notifyListeners() {
        synchronized (lock) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onLyricStateChanged();
            }
        }
    }


    public void clearListeners() {
        synchronized (lock) {
            listeners.clear();
        }
    }

    public boolean isWaitingForDownload() {
        return waitingForDownload;
    }
}
