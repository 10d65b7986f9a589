/*
 * Reads songs and playlists from the MediaStore content provider. Both song queries share
 * querySongs, which puts the id column first and then SONG_COLUMNS. groupByFolder groups songs by
 * parent directory without touching the provider. deleteSongs removes the files, then their
 * MediaStore rows, and then the library entries, and it notifies FolderManager once at the end.
 */
package com.tencent.qqmusiclocalplayer.business.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Songs and playlists of the system MediaStore, and songs grouped or deleted by file.
 */
public class FileHelper {
    /**
     * The order matters: querySongs reads these columns by position 1 to 7, after the id at 0.
     */
    private static final String[] SONG_COLUMNS = {
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.TRACK
    };

    /**
     * Every music file the MediaStore knows, keyed by its MediaStore id. Dates become milliseconds,
     * as the scanner stores them.
     */
    public static List<SongInfo> getAllSongs(Context context) {
        // The IS_MUSIC filter leaves out audio not flagged as music.
        return querySongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null);
    }

    /** The songs of one MediaStore playlist, in play order. */
    public static List<SongInfo> getPlaylistSongs(Context context, long playlistId) {
        // AUDIO_ID makes the song id the audio file's id, not the playlist member row id.
        return querySongs(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }

    private static ArrayList<SongInfo> querySongs(Context context, Uri uri, String idColumn, String selection,
                                                  String order) {
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        // Column 0 is the caller's id column; SONG_COLUMNS follows from index 1.
        String[] projection = new String[SONG_COLUMNS.length + 1];
        projection[0] = idColumn;
        System.arraycopy(SONG_COLUMNS, 0, projection, 1, SONG_COLUMNS.length);
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, projection, selection, null, order);
            // A null cursor leaves the list empty.
            while (c != null && c.moveToNext()) {
                SongInfo song = new SongInfo(c.getLong(0), 0);
                song.setName(c.getString(1));
                song.setSinger(c.getString(2));
                song.setAlbum(c.getString(3));
                song.setFilePath(c.getString(4));
                song.setDuration(c.getLong(5));
                // Seconds to milliseconds. For example, 1500000000 becomes 1500000000000.
                song.setCreateDate(c.getLong(6) * 1000L);
                song.setTrack(c.getInt(7));
                songs.add(song);
            }
        } catch (Exception e) {
            LogUtil.e("FileHelper", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return songs;
    }

    /** The MediaStore playlists with their song counts; the added date stays in seconds. */
    public static List<Playlist> getAllPlaylists(Context context) {
        ArrayList<Playlist> playlists = new ArrayList<Playlist>();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME,
                    MediaStore.Audio.Playlists.DATE_ADDED
            }, null, null, null);
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                // Each playlist runs its own member query just to get the count.
                int count = getPlaylistSongs(context, id).size();
                playlists.add(new Playlist(id, c.getString(1), count, c.getLong(2)));
            }
        } catch (Exception e) {
            LogUtil.e("FileHelper", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return playlists;
    }

    /** One LocalMusicFolder per directory, in the order the songs first name it. */
    public static List<LocalMusicFolder> groupByFolder(List<SongInfo> songs) {
        LinkedHashMap<String, LocalMusicFolder> folders = new LinkedHashMap<String, LocalMusicFolder>();
        for (SongInfo song : songs) {
            // Null songs, null paths and paths with no parent are skipped.
            File dir = song == null || song.getFilePath() == null ? null : new File(song.getFilePath()).getParentFile();
            if (dir == null) {
                continue;
            }
            // Keyed by full path, so two directories with the same name stay separate folders.
            LocalMusicFolder folder = folders.get(dir.getPath());
            if (folder == null) {
                folder = new LocalMusicFolder();
                folder.setDir(dir.getName());
                folder.setPath(dir.getPath());
                folder.setSongInfoList(new ArrayList<SongInfo>());
                folders.put(dir.getPath(), folder);
            }
            folder.getSongInfoList().add(song);
            // The count is kept equal to the list size after every add.
            folder.setSongCount(folder.getSongInfoList().size());
        }
        return new ArrayList<LocalMusicFolder>(folders.values());
    }

    /**
     * Deletes the songs' files and their MediaStore rows, then drops them from the library. False
     * when a file could not be deleted; a file already gone counts as deleted.
     */
    public static boolean deleteSongs(Context context, ArrayList<SongInfo> songs) {
        boolean deleted = true;
        ArrayList<SongInfo> removed = new ArrayList<SongInfo>();
        for (SongInfo song : songs) {
            File file = new File(song.getFilePath());
            // A file that exists but cannot be deleted marks the result false and keeps its row
            // and library entry. A missing file goes on to cleanup.
            if (file.exists() && !file.delete()) {
                deleted = false;
                continue;
            }
            try {
                // Rows are matched by file path. A failure here is only logged and does not change
                // the result.
                context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.DATA + "=?", new String[] {song.getFilePath()});
            } catch (Exception e) {
                LogUtil.e("FileHelper", e);
            }
            removed.add(song);
        }
        // Only songs whose files are gone are removed from the user database.
        new UserDBAdapter(context).deleteSongs(removed);
        // Sent once after the whole batch, even when nothing was removed.
        FolderManager.notifyDataChanged();
        return deleted;
    }
}
