/*
 * Singleton that sends now-playing metadata through PlayerHelper. init registers listeners for
 * song changes and lyric loads, and release removes them; the two calls must be paired. When a
 * song differs from the last one, its cover is fetched in the background first. For the same song,
 * updateSong publishes at once with the cover it already holds.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;

/**
 * Publishes the now-playing song (title, or the lyric line given in its place, singer, album,
 * duration and cover) to the player's media session, which Bluetooth (AVRCP) devices read.
 */
public class MetadataManager {
    static final String TAG = "MetadataManager";
    private static MetadataManager instance;

    /** The context the cover is loaded with. */
    Context progressBar = MusicApplication.getAppContext();
    /**
     * The cover for coverSong; null while it is loading or when none was found.
     */
    Bitmap albumCover;
    LyricLine lyric;
    /**
     * The song whose cover albumCover belongs to.
     */
    private SongInfo coverSong;

    private final PlayStateListener songChangeListener = new SongChangeListener(this);
    private final LyricListener lyricListener = new LyricLoadCallback(this);

    public static synchronized MetadataManager getInstance() {
        if (instance == null) {
            instance = new MetadataManager();
        }
        return instance;
    }

    /**
     * Must be balanced by release, or the listeners stay registered.
     */
    public void init() {
        PlayerHelper.getInstance().addListener(songChangeListener);
        CurrentLyricLoadManager.getInstance().addListener(lyricListener);
    }

    public void release() {
        PlayerHelper.getInstance().removeListener(songChangeListener);
        CurrentLyricLoadManager.getInstance().removeListener(lyricListener);
    }

    /**
     * A new song has its cover loaded first, in the background; text, when not null, is shown in
     * place of the song name.
     */
    public void updateSong(SongInfo song, String text) {
        if (song == null) {
            return;
        }
        // Compared with equals. A first call, when coverSong is null, always takes the new-song
        // path.
        if (!song.equals(coverSong)) {
            coverSong = song;
            // Cleared before the task starts, so the old cover never goes out with the new song.
            albumCover = null;
            TaskExecutor.getInstance().execute(new AlbumPicTask(this, song, text));
        } else {
            // Same song, for example a new lyric line, publishes right away with the current
            // cover.
            publishSong(song, text);
        }
    }

    void publishSong(SongInfo song, String text) {
        LogUtil.debug(TAG, "publish " + song.getName() + " : " + text);
        // text replaces the song name only when it is not null; an empty string still replaces it.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, text != null ? text : song.getName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getSinger())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.getAlbum())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration());
        // Left out while the cover is missing, instead of sending a null bitmap.
        if (albumCover != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumCover);
        }
        PlayerHelper.getInstance().addMusicPlayerListener(builder.build());
    }
}
