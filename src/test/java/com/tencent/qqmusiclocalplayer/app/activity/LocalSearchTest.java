/*
 * Opens local search from the main screen's search button and follows one query through history
 * and the online search hand-off. setUp waits for app start-up and sets the stored app version. It
 * then clears search history, drops the cached library and stores a Chinese-named song and an
 * English-named one. The test finds the Chinese song by the initials of its pinyin and sees the
 * submitted query saved to history. It clears that history through the result list's header row.
 * Last it checks that the online search button passes the current text to SearchOnlineActivity.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.music.common.AppInfo;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.music.common.AppPreferences;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** Local search opened from the main screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {

    @Before
    public void setUp() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        AppSettings.getInstance().setAppVersion(AppInfo.getVersionCode());
        // History is cleared first, so the later check for exactly "[bjhy]" sees only this test's
        // query.
        AppPreferences.getInstance().clearSearchHistory();
        DetailScreensTest.forgetLibrary();
        ArrayList<SongInfo> songs = new ArrayList<>();
        songs.add(song(1, "北京欢迎你", "/sdcard/Music/a.mp3"));
        songs.add(song(2, "Alpha", "/sdcard/Music/b.mp3"));
        assertTrue(new UserDBAdapter(RuntimeEnvironment.getApplication()).insertSongs(songs));
    }

    private static SongInfo song(long id, String name, String path) {
        SongInfo song = new SongInfo(id, 0);
        song.setName(name);
        song.setSinger("Singer");
        song.setAlbum("Album");
        song.setFilePath(path);
        return song;
    }

    @Test
    public void initialsFindTheSongAndTheQueryIsKeptUntilCleared() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The search screen is built by hand from the intent the main screen recorded, since
        // Robolectric does not start it.
        final SearchActivity search = (SearchActivity) Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        Screens.waitUntil(() -> search.songs != null, "the library snapshot was not taken");

        // Passing true submits the query, which is what records it in search history.
        search.searchView.setQuery("bjhy", true);
        Screens.waitUntil(() -> search.matchedSongs.size() == 1, "the initials matched no song");
        assertEquals("北京欢迎你", search.matchedSongs.get(0).getName());
        assertEquals("[bjhy]", AppPreferences.getInstance().getSearchHistory().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // An empty query makes the result rows list the saved history, so "bjhy" shows up as an
        // item.
        search.searchView.setQuery("", false);
        assertTrue(search.resultItems.contains("bjhy"));
        String clear = search.getString(R.string.search_clear_history);
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.search_result_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicks every laid-out row whose section header reads the clear-history text; rows
        // without a section_header view are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView header = (TextView) rows.getChildAt(i).findViewById(R.id.section_header);
            if (header != null && clear.contentEquals(header.getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        assertTrue(AppPreferences.getInstance().getSearchHistory().isEmpty());
        // After clearing, both the stored history and the shown rows drop "bjhy".
        assertTrue(!search.resultItems.contains("bjhy"));

        search.searchView.setQuery("alp", false);
        search.searchOnlineView.performClick();
        // The typed but unsubmitted text "alp" travels to the online search screen as the
        // "query_text" extra.
        Intent online = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchOnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("alp", online.getStringExtra("query_text"));
    }
}
