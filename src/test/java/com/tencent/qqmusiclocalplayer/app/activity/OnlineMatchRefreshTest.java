package com.tencent.qqmusiclocalplayer.app.activity;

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
import com.tencent.qqmusiclocalplayer.business.match.MatchManagerTest;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;

import musicserver.MusicServer;

/** On Wi-Fi the main screen matches the local songs online; a renamed song shows its new name at once. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMatchRefreshTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSongRenamedByTheMatchShowsItsNewNameInTheLibraryAndTheSearch() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        DetailScreensTest.forgetLibrary();
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        String[] names = {"01 river song live", "02 unheard", "03 unheard"};
        for (int i = 0; i < names.length; i++) {
            SongInfo song = new SongInfo(i + 1, 0);
            song.setName(names[i]);
            song.setDuration(45000L);
            song.setFilePath(MatchManagerTest.wav(new File(folder.getRoot(), names[i] + ".wav")).getPath());
            songs.add(song);
        }
        assertTrue(new UserDBAdapter(RuntimeEnvironment.getApplication()).insertSongs(songs));
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        try {
            System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_search).performClick();
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            Screens.waitUntil(() -> search.songs != null, "the library snapshot was not taken");
            search.searchView.setQuery("river", true);
            Screens.waitUntil(() -> search.matchedSongs.size() == 1, "the search found no song");

            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connectivity.getActiveNetworkInfo());
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            Screens.waitUntil(() -> shows(main.findViewById(R.id.main_fragment_container), "River Song"),
                    "the library list kept the old name");
            Screens.waitUntil(() -> shows(search.findViewById(R.id.search_result_list), "River Song"), "the search kept the old name");
        } finally {
            server.stop();
            System.clearProperty(UrlConfig.BASE_PROPERTY);
        }
    }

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
