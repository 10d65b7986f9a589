/*
 * Robolectric test that puts three songs, each backed by a WAV file in a temporary folder, into
 * the user database and points the app at a MusicServer built from a catalogue file. The main
 * activity's mini player and a search activity opened from it first show the first song's local
 * name. The test then fakes a connected Wi-Fi network and broadcasts the connectivity change,
 * after which the library list, the search results and the mini player must each show "River
 * Song". System.err is captured for the whole run, so a logged CalledFromWrongThreadException
 * fails the test once the streams are restored.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.RealTimeAudioTrack;
import com.tencent.qqmusiclocalplayer.business.match.MatchManagerTest;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

import musicserver.MusicServer;

/**
 * On Wi-Fi the main screen matches the local songs online while the first of them plays; the renamed
 * song shows its new name at once, in the library, the search and the mini player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTimeAudioTrack.class)
public class OnlineMatchRefreshTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSongRenamedByTheMatchShowsItsNewNameInTheLibraryTheSearchAndThePlayer() throws Exception {
        // Polls every 10 ms, with no timeout, until app startup has finished, before touching the
        // database or any activity.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        DetailScreensTest.forgetLibrary();
        LocalPlayback.bindService();
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        // Only the first name contains "river", so the later search for "river" matches exactly
        // one song; the names also become the WAV file names.
        String[] names = {"01 river song live", "02 unheard", "03 unheard"};
        for (int i = 0; i < names.length; i++) {
            // Ids run from 1 to 3 (i + 1), and each song lasts 45 s; MatchManagerTest.wav writes a
            // WAV at folder/<name>.wav and the file it returns gives the path.
            SongInfo song = new SongInfo(i + 1, 0);
            song.setName(names[i]);
            song.setDuration(45000L);
            song.setFilePath(MatchManagerTest.wav(new File(folder.getRoot(), names[i] + ".wav")).getPath());
            songs.add(song);
        }
        assertTrue(new UserDBAdapter(RuntimeEnvironment.getApplication()).insertSongs(songs));
        // Port 0 lets the server pick a free port, and getBaseUrl gives the address that is passed
        // to the app through UrlConfig.BASE_PROPERTY.
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Autoflush is on so everything printed reaches the buffer at once; the real stream is
        // kept in err and restored in the finally block.
        System.setErr(new PrintStream(log, true));
        try {
            // Must be set before MainActivity is built so that the app's requests go to this
            // server.
            System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            PlayList list = new PlayList(0, 0L);
            list.replaceSongs(songs.subList(0, 1)); // repeated for as long as the match takes
            // switchPlayList needs the bound player service; waitUntil polls the condition and
            // fails with the message when it never holds.
            Screens.waitUntil(QQMusicServiceBindHelper::isConnected, "the player service did not connect");
            PlayerHelper.getInstance().switchPlayList(list, 0);
            // The mini player's title is found by position, as the first child of the first child
            // of view_miniplayer, so any change to that layout breaks these casts.
            TextView mini = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.view_miniplayer)).getChildAt(0)).getChildAt(0);
            // The wait needs the panel enabled and the title equal to the local name, so the later
            // check for "River Song" proves a change rather than a first value.
            Screens.waitUntil(() -> main.getSlidingPanel().isEnabled() && names[0].equals(mini.getText().toString()),
                    "the mini player did not show the playing song");
            main.findViewById(R.id.main_search).performClick();
            // The search activity is built from the intent that the click on main_search started,
            // so it gets whatever extras MainActivity put in it.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The query is only set after the library snapshot exists; a query run before that
            // would have no songs to match.
            Screens.waitUntil(() -> search.songs != null, "the library snapshot was not taken");
            search.searchView.setQuery("river", true);
            Screens.waitUntil(() -> search.matchedSongs.size() == 1, "the search found no song");

            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Sets the shadow's active network to a connected Wi-Fi one (type TYPE_WIFI, subtype
            // 0, available). It also registers that network under TYPE_WIFI, so lookups by type
            // return the same network.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connectivity.getActiveNetworkInfo());
            // Changing the shadow alone notifies nobody; this broadcast is what tells the app's
            // receivers that the network changed.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            // Each of the three views is polled on its own, all for the same new name.
            Screens.waitUntil(() -> shows(main.findViewById(R.id.main_fragment_container), "River Song"),
                    "the library list kept the old name");
            Screens.waitUntil(() -> shows(search.findViewById(R.id.search_result_list), "River Song"), "the search kept the old name");
            Screens.waitUntil(() -> "River Song".equals(mini.getText().toString()), "the mini player kept the old name");
            LocalPlayback.release();
        } finally {
            // stderr is restored before the captured text is echoed to it; the server is stopped
            // and the property cleared even when a wait failed.
            System.setErr(err);
            err.print(log);
            server.stop();
            System.clearProperty(UrlConfig.BASE_PROPERTY);
        }
        // Runs after the finally block, so it searches all text captured during the run for the
        // exception's name.
        assertFalse("a screen was touched from the match's thread", log.toString().contains("CalledFromWrongThreadException"));
    }

    /**
     * Walks the view tree depth first. A TextView matches only when its whole text equals the
     * string (contentEquals accepts any CharSequence, spanned text included), a ViewGroup matches
     * when any child does, and any other view never matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
