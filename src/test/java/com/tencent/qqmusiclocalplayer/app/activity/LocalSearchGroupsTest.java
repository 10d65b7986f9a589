/*
 * Checks that local search groups the results for a keyword into songs, albums and singers, and
 * also matches Chinese song names by pinyin. Thirteen songs are stored, then SearchActivity is
 * built and the query is set without submitting. Its match lists and flattened result rows are
 * read once Screens.waitUntil sees them filled. The match lists keep every hit, while the result
 * rows cut each group to its limit. The test also checks that a song title's hit carries exactly
 * one highlight span.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import com.tencent.music.common.AppInfo;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** Local search groups songs, albums and singers of the library, each up to its limit, with hits highlighted. */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchGroupsTest {

    @Test
    public void songsAlbumsAndSingersMatchUpToTheirLimitsWithHitsHighlighted() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        // The stored app version is set to the current version code before any activity is built.
        AppSettings.getInstance().setAppVersion(AppInfo.getVersionCode());
        DetailScreensTest.forgetLibrary();
        // 12 songs, each with its own album and singer, hold "alpha"; one more is found by its pinyin.
        ArrayList<SongInfo> songs = new ArrayList<>();
        // Songs 1 to 12 get singer ids 101 to 112 and album ids 201 to 212, so each is its own
        // album and singer.
        for (int i = 1; i <= 13; i++) {
            SongInfo song = new SongInfo(i, 0);
            song.setName(i == 13 ? "北京欢迎你" : "Alpha " + i);
            song.setSinger("Alpha Singer " + i);
            song.setSingerId(100 + i);
            song.setAlbum("Alpha Album " + i);
            song.setAlbumId(200 + i);
            song.setFilePath("/sdcard/Music/" + i + ".mp3");
            songs.add(song);
        }
        // Song 13 (index 12) gets "Other" as singer and album, so only its Chinese name can match,
        // and only the other twelve supply album and singer hits.
        songs.get(12).setSinger("Other");
        songs.get(12).setAlbum("Other");
        assertTrue(new UserDBAdapter(RuntimeEnvironment.getApplication()).insertSongs(songs));
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Screens.waitUntil(() -> search.songs != null, "the library snapshot was not taken");

        // Passing false sets the text without submitting it; the search runs on the text change
        // alone.
        search.searchView.setQuery("beijing", false);
        Screens.waitUntil(() -> search.matchedSongs.size() == 1, "the pinyin matched no song");
        assertEquals("北京欢迎你", search.matchedSongs.get(0).getName());

        search.searchView.setQuery("alpha", false);
        // A header for each group, 10 songs, 7 albums, 7 singers and the closing row.
        Screens.waitUntil(() -> search.resultItems.size() == 28, "the result list was not rebuilt for the keyword");
        // All twelve hits stay in each match list, even though the result rows show fewer.
        assertEquals(12, search.matchedArtists.size());
        assertEquals(12, search.matchedSongs.size());
        assertEquals(12, search.matchedAlbums.size());
        // With the songs header at 0 and songs at 1 to 10, the album header sits at 11, albums at
        // 12 to 18, and the singer header at 19.
        assertEquals(R.string.local_message_browseByAlbum, search.resultItems.get(11));
        assertEquals(R.string.local_message_browseBySinger, search.resultItems.get(19));

        RecyclerView rows = (RecyclerView) search.findViewById(R.id.search_result_list);
        // Runs the looper for 100 ms so the result rows are laid out; child 1 is the first song
        // row, after the header at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView title = (TextView) rows.getChildAt(1).findViewById(R.id.text_item_title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Alpha"));
        Spanned text = (Spanned) title.getText();
        // Exactly one CharacterStyle span is expected on the title, covering the "Alpha" hit.
        assertEquals(1, text.getSpans(0, text.length(), CharacterStyle.class).length);
    }
}
