/*
 * Shared setup for the library tests. Before each test it closes DatabaseProvider, clears
 * FolderManager's static folder map and registers a new FakeMediaStore under the media authority,
 * so every test starts with an empty MediaStore. Subclasses fill it with addAudio and addPlaylist,
 * then call firstRun to open the database and import the songs. After each test the database and
 * folders are dropped again and the PlayerHelper singleton is released. Two static fields of
 * QQMusicServiceBindHelper are also reset by reflection.
 */
package com.tencent.qqmusiclocalplayer.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/** A fresh MediaStore and library database per test; the process-wide caches are emptied first. */
public abstract class LibraryTestBase {
    protected Context context;

    @Before
    public void freshLibrary() throws Exception {
        // Closed before anything else, so a database left open by an earlier test is not reused.
        DatabaseProvider.close();
        forgetFolders();
        context = RuntimeEnvironment.getApplication();
        // A new FakeMediaStore instance each time, whose onCreate makes its own empty in-memory
        // database.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /**
     * Later tests build their own database, folders and player helper, as a new process would: the
     * helper that a change notice made here is released, and its unanswered bind forgotten.
     */
    @After
    public void leaveNoSingletons() throws Exception {
        DatabaseProvider.close();
        forgetFolders();
        PlayerHelper.getInstance().release();
        setStatic(QQMusicServiceBindHelper.class, "isBinding", false);
        setStatic(QQMusicServiceBindHelper.class, "autoBindEnabled", true);
    }

    /**
     * Writes a static field whatever its access. getDeclaredField throws NoSuchFieldException if
     * owner itself does not declare the name.
     */
    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Drops the folder managers FolderManager keeps, as a new process would start without them. */
    protected static void forgetFolders() throws Exception {
        // The map is cleared in place, not replaced, so FolderManager keeps the same map object.
        Field folders = FolderManager.class.getDeclaredField("folders");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /**
     * Returns the row id parsed from the URI that insert gives back. Every song lasts 180000, and
     * date_added is stored in seconds as passed.
     */
    protected long addAudio(String title, String artist, String album, String path, long dateAddedSeconds) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.DATA, path);
        v.put(MediaStore.Audio.Media.DURATION, 180000);
        v.put(MediaStore.Audio.Media.DATE_ADDED, dateAddedSeconds);
        return ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    /**
     * Members get play orders 0, 1, 2 and so on in the order the ids are given; every playlist is
     * dated 1000.
     */
    protected long addPlaylist(String name, long... audioIds) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, name);
        v.put(MediaStore.Audio.Playlists.DATE_ADDED, 1000L);
        long id = ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        for (int i = 0; i < audioIds.length; i++) {
            ContentValues m = new ContentValues();
            m.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioIds[i]);
            m.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            // The members URI carries the playlist id, which FakeMediaStore writes into each
            // member row.
            context.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), m);
        }
        return id;
    }

    /** The first run as AppStarterActivity does it: open the database, then import the MediaStore songs. */
    @SuppressWarnings("unchecked")
    protected ArrayList<SongInfo> firstRun() {
        DatabaseProvider.init(context);
        ArrayList<SongInfo> songs = (ArrayList<SongInfo>) FileHelper.getAllSongs(context);
        new UserDBAdapter(context).insertSongs(songs);
        // The songs as read from the MediaStore; tests use their singer and album ids for later
        // lookups.
        return songs;
    }

    /**
     * Keeps the songs' order, so assertions on the list also check the manager's sort.
     */
    protected static ArrayList<String> names(Iterable<SongInfo> songs) {
        ArrayList<String> names = new ArrayList<String>();
        for (SongInfo s : songs) {
            names.add(s.getName());
        }
        return names;
    }
}
