package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.fragment.AlbumListFragment2;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The album, singer and playlist screens opened from the lists as DetailNavigator starts them. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        ArrayList<SongInfo> songs = new ArrayList<>();
        songs.add(song(1, "Untracked", 0));
        songs.add(song(2, "Second", 2));
        songs.add(song(3, "First", 1));
        assertTrue(new UserDBAdapter(RuntimeEnvironment.getApplication()).insertSongs(songs));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LocalPlayback.release();
    }

    private static SongInfo song(long id, String name, int track) {
        SongInfo song = new SongInfo(id, 0);
        song.setName(name);
        song.setSinger("Singer");
        song.setSingerId(7);
        song.setAlbum("Album");
        song.setAlbumId(10);
        song.setTrack(track);
        song.setFilePath("/sdcard/Music/" + name + ".mp3");
        song.setDuration(200000);
        return song;
    }

    private static List<String> names(List<SongInfo> songs) {
        List<String> names = new ArrayList<>();
        for (SongInfo s : songs) {
            names.add(s.getName());
        }
        return names;
    }

    /** Taps the first row that shows a picture, as a user taps a list entry. */
    static void clickFirstRow(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (row.findViewById(R.id.image) != null) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row to tap");
    }

    @Test
    public void albumListsTracksByNumberAndPlaysAll() throws Exception {
        final AlbumListFragment2 albums = new AlbumListFragment2();
        albums.setListType(0x10000000);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, albums).commitNow();
        LocalPlayback.waitUntil(() -> albums.adapter.getData() != null && albums.adapter.getData().size() == 1,
                "the album list did not load");
        clickFirstRow((RecyclerView) albums.getView().findViewById(R.id.recyclerview));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        final AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, next).setup().get();
        LocalPlayback.waitUntil(() -> album.songs != null && album.songs.size() == 3, "the album's songs did not load");
        assertEquals("[First, Second, Untracked]", names(album.songs).toString());

        album.findViewById(R.id.detail_play_button).performClick();
        LocalPlayback.waitUntil(() -> PlayerHelper.getInstance().getSongsCopy() != null
                && PlayerHelper.getInstance().getSongsCopy().size() == 3, "play all did not fill the queue");
        assertEquals("First", PlayerHelper.getInstance().getSongsCopy().get(0).getName());
    }
}
