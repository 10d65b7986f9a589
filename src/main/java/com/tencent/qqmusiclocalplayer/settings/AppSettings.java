/*
 * Singleton over a single SharedPreferences file. Writes go through the handle cached by
 * initPreferences and are committed at once. Each read opens the file again with
 * MODE_MULTI_PROCESS, which lets the platform reload values another process has changed.
 * getInstance sets up that handle whenever it is still null, so AppContextHolder must have the
 * application context by the first call. Typed private helpers supply per-key defaults, and each
 * public accessor binds one key to one of them.
 */
package com.tencent.qqmusiclocalplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.music.common.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

public class AppSettings {
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static AppSettings instance;
    private Context context;
    /**
     * Used for every write; reads fetch their own handle instead.
     */
    private SharedPreferences sharedPreferences;

    private AppSettings() {}

    /**
     * Creation is double-checked under the class lock; preference setup happens afterwards,
     * outside the lock.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance  == null) {
                    instance = new AppSettings();
                }
            }
        }

        // Checked on every call, so a handle left null by a failed setup is retried.
        if (instance.sharedPreferences == null) {
            instance.initPreferences();
        }

        return instance;
    }

    private void initPreferences() {
        context = AppContextHolder.getAppContext();
        // A null application context throws here and leaves the handle null, so the next
        // getInstance tries again.
        sharedPreferences = context.getSharedPreferences("qqmusic", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
    }

    /**
     * commit writes to storage before returning, so setters block the calling thread until the
     * write finishes.
     */
    private void putString(String key, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Absent keys read as an empty string.
     */
    private String getStringOrEmpty(String key) {
        return getString3(key, "");
    }

    /**
     * Reopening on each read is what picks up changes from other processes. A value stored under
     * the key with another type makes getString throw ClassCastException.
     */
    private String getString3(String key, String def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("qqmusic", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(key, def);
    }

    private void putInt(String key, int value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    private int getInt2(String key, int def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("qqmusic", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(key, def);
    }

    private void putLong(String key, long value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * Absent keys read as 0.
     */
    private long getLongOrZero(String key) {
        return getLong2(key, 0L);
    }

    private long getLong2(String key, long def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("qqmusic", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getLong(key, def);
    }

    /**
     * Every typed setter commits one key per edit, so several setters in a row cause several
     * separate writes.
     */
    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    private boolean getBooleanOrFalse(String key) {
        return getBoolean2(key, false);
    }

    private boolean getBoolean2(String key, boolean def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("qqmusic", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean(key, def);
    }

    /**
     * Returns an empty string when never stored; this class only reads this key.
     */
    public String getLastLoginQq() {
        return getStringOrEmpty("lastloginqq");
    }

    public void setOrigChid(String chid) {
        putString("origchid", chid);
    }

    public String getOrigChid() {
        return getStringOrEmpty("origchid");
    }

    public void setCurrentChid(String chid) {
        putString("currentchid", chid);
    }

    public String getCurrentChid() {
        return getStringOrEmpty("currentchid");
    }

    public void set281Ok(boolean ok) {
        putBoolean("281OK", ok);
    }

    public void set203Ok(boolean ok) {
        putBoolean("203OK", ok);
    }

    public boolean isNightTheme() {
        return getBooleanOrFalse("night_theme");
    }

    public void setNightTheme(boolean flag) {
        putBoolean("night_theme", flag);
    }

    /**
     * Defaults to true when never set.
     */
    public boolean isPaletteNotify() {
        return getBoolean2("palette_notify", true);
    }

    public void setPaletteNotify(boolean flag) {
        putBoolean("palette_notify", flag);
    }

    /**
     * Defaults to false when never set.
     */
    public boolean isAutoOnlyDownloadImageWifi() {
        return getBoolean2("auto_only_download_image_wifi", false);
    }

    public void setAutoOnlyDownloadImageWifi(boolean flag) {
        putBoolean("auto_only_download_image_wifi", flag);
    }

    /**
     * Defaults to true when never set, as does the feedback log flag below.
     */
    public boolean isOpenLockLyric() {
        return getBoolean2("open_lock_lyric", true);
    }

    public void setOpenLockLyric(boolean flag) {
        putBoolean("open_lock_lyric", flag);
    }

    public boolean isFeedbackWithLog() {
        return getBoolean2("feedback_with_log", true);
    }

    public void setFeedbackWithLog(boolean flag) {
        putBoolean("feedback_with_log", flag);
    }

    public void setSosoOk(boolean ok) {
        putBoolean("SOSOOK", ok);
    }

    public void setAutoDdd(boolean auto) {
        putBoolean("autoddd", auto);
    }

    public void setLastPlayNum(int t) {
        putInt("lastplaynum", t);
    }

    public void setLastPlvzlayNum(int t) {
        putInt("lastplvzlaynum", t);
    }

    public void setCopyLimitMsg(String s) {
        putString("copylimitmsg", s);
    }

    public void setCodeType(int t) {
        putInt("codeType", t);
    }

    public void setVipAdvertisementSession(String s) {
        putString("VipAdvertisementSession", s);
    }

    public void setIpForbiddenRecommendTitle(String s) {
        putString("KEY_IP_FORBIDDEN_RECOMMEND_TITLE", s);
    }

    public void setIpForbiddenRecommendUrl(String s) {
        putString("KEY_IP_FORBIDDEN_RECOMMEND_URL", s);
    }

    public void setCollectStack(boolean d) {
        putBoolean("collect_stack", d);
    }

    public void setMonitorThread(boolean d) {
        putBoolean("monitor_thread", d);
    }

    public void setMonitorLoopTime(int time) {
        putInt("monitor_loop_time", time);
    }

    public void setFordApplinkSdkMd5(String md5) {
        putString("FORD_APPLINK_SDK_MD5", md5);
    }

    public void setLastPlaySecond(int sec) {
        putInt("lastplaysecond", sec);
    }

    public void setOpenUdid2(String s) {
        putString("openudid2", s);
    }

    public String getOpenUdid2() {
        return getStringOrEmpty("openudid2");
    }

    /**
     * The setters and getters of these three minimum ids must keep their key literals exactly as
     * spelled, including "minArtsitId". Changing one side alone would hide values already stored.
     */
    public void setMinLocalFileId(long id) {
        putLong("minLocalFileId", id);
    }

    public void setMinArtistId(long id) {
        putLong("minArtsitId", id);
    }

    public void setMinAlbumId(long id) {
        putLong("minAlbumId", id);
    }

    /**
     * Returns 20160000 when nothing is stored, whereas the artist and album minimums fall back to
     * 0.
     */
    public long getMinLocalFileId() {
        return getLong2("minLocalFileId", 20160000L);
    }

    public long getMinArtistId() {
        return getLongOrZero("minArtsitId");
    }

    public long getMinAlbumId() {
        return getLongOrZero("minAlbumId");
    }

    public int getAutoOpenPlayer() {
        return getInt2("KEY_AUTO_OPEN_PLAYER", 0);
    }

    /**
     * Setter and getter share the key literal as spelled. When unset, the limitation reads as
     * true, as the duration limitation does.
     */
    public void setFileSizeLimitation(boolean should) {
        putBoolean("KEY_FILE_SIZE_LIMINATION", should);
    }

    public boolean isFileSizeLimitation() {
        return getBoolean2("KEY_FILE_SIZE_LIMINATION", true);
    }

    public void setDurationLimitation(boolean should) {
        putBoolean("KEY_DURATION_LIMITATION", should);
    }

    public boolean isDurationLimitation() {
        return getBoolean2("KEY_DURATION_LIMITATION", true);
    }

    /**
     * The set is handed to the editor and written by commit. The key literal must match the
     * getter's exactly, including its mixed case.
     */
    public void setScanFoldersExcluded(Set<String> folders) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putStringSet("KEY_SCAN_FOLDERS_EXClUDED", folders);
        edit.commit();
    }

    /**
     * When unset, a new empty HashSet is returned. A stored set comes from SharedPreferences,
     * which expects callers not to modify that instance, so copy it before editing.
     */
    public Set<String> getScanFoldersExcluded() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("qqmusic", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getStringSet("KEY_SCAN_FOLDERS_EXClUDED", new HashSet<String>());
    }

    /**
     * Defaults when unset are "artist_key" here, and "album_key" and "title_key" for the album and
     * song orders below.
     */
    public final String getArtistSortOrder() {
        return getString3("artist_sort_order", "artist_key");
    }

    public void setArtistSortOrder(String sort) {
        putString("artist_sort_order", sort);
    }

    public final String getAlbumSortOrder() {
        return getString3("album_sort_order", "album_key");
    }

    public void setAlbumSortOrder(String sort) {
        putString("album_sort_order", sort);
    }

    public final String getSongSortOrder() {
        return getString3("song_sort_order", "title_key");
    }

    public void setSongSortOrder(String sort) {
        putString("song_sort_order", sort);
    }

    /**
     * Album, singer and playlist grids each default to 2 when unset.
     */
    public int getAlbumGridSize() {
        return getInt2("album_grid_size", 2);
    }

    public void setAlbumGridSize(int size) {
        putInt("album_grid_size", size);
    }

    public int getSingerGridSize() {
        return getInt2("singer_grid_size", 2);
    }

    public void setSingerGridSize(int size) {
        putInt("singer_grid_size", size);
    }

    public int getPlaylistGridSize() {
        return getInt2("playlist_grid_size", 2);
    }

    public void setPlaylistGridSize(int size) {
        putInt("playlist_grid_size", size);
    }

    /**
     * Empty string when no cache has been saved.
     */
    public String getImageUrlsCache() {
        return getStringOrEmpty("image_urls_cache");
    }

    public void setImageUrlsCache(String cache) {
        putString("image_urls_cache", cache);
    }

    /**
     * Reads 0 when no version has been stored.
     */
    public int getAppVersion() {
        return getInt2("app_version", 0);
    }

    public void setAppVersion(int v) {
        putInt("app_version", v);
    }

    public void setNoMoreMeizuMediastoreProblemDialog(boolean flag) {
        putBoolean("no_more_meizu_mediastore_problem_dialog", flag);
    }

    /**
     * Stays false until the setter stores true.
     */
    public boolean isNoMoreMeizuMediastoreProblemDialog() {
        return getBoolean2("no_more_meizu_mediastore_problem_dialog", false);
    }

    public void setFolderTableVariableLastId(long id) {
        putLong("folder_table_variable_last_id", id);
    }

    public void setNoMoreDownloadSongDialog(boolean flag) {
        putBoolean("no_more_download_song_dialog", flag);
    }

    public boolean isNoMoreDownloadSongDialog() {
        return getBoolean2("no_more_download_song_dialog", false);
    }

    public void setPlayOnlineSongDialog(boolean flag) {
        putBoolean("play_online_song_dialog", flag);
    }

    /**
     * Defaults to true, unlike the two dialog flags above it, which default to false.
     */
    public boolean isPlayOnlineSongDialog() {
        return getBoolean2("play_online_song_dialog", true);
    }

    /**
     * Stored as a raw int; no range is checked here.
     */
    public void setPlayMode(int playMode) {
        putInt("play_mode", playMode);
    }

    /**
     * Returns 103 when no mode has been stored.
     */
    public int getPlayMode() {
        return getInt2("play_mode", 103);
    }

}
