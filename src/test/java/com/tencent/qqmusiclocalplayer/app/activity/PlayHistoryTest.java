/*
 * Checks what playback leaves behind, on top of LibraryTestBase's media-store helpers. library
 * starts the player service as a fresh process would, writes one file per name, adds each as
 * audio, runs firstRun for the song list and waits for the service connection. play fills a
 * PlayList and starts one song, then waits past the player's 500 ms gap between commands.
 * recentPage builds the main screen, opens the drawer's recent item and reads the row titles of
 * the first RecyclerView under the fragment container. The exit test confirms the exit dialog,
 * clears the singletons and starts the player again to see the queue restored.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static com.tencent.qqmusiclocalplayer.business.LocalPlayback.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.app.dialog.ExitAppDialog;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.LibraryTestBase;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicService;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the program keeps of the songs played: the recent page, and the queue across an exit and a new start. */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest extends LibraryTestBase {

    /**
     * The player is started before any audio is added, so the later scan and play calls reach a
     * helper and service that already exist.
     */
    private ArrayList<SongInfo> library(String... names) throws Exception {
        startPlayer();
        for (int i = 0; i < names.length; i++) {
            File file = new File(context.getFilesDir(), names[i] + ".mp3");
            // Zero-filled 1024-byte files; their length comes from the media info provider set
            // below.
            Files.write(file.toPath(), new byte[1024]);
            addAudio(names[i], "Singer", "Album", file.getPath(), 100 + i);
        }
        ArrayList<SongInfo> songs = firstRun();
        // Every source reports 200 000 ms, so no song ends during a test and moves the queue on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        // Waits for the bind begun in startPlayer to connect before any song is played.
        waitUntil(QQMusicServiceBindHelper::isConnected, "the player service did not connect");
        return songs;
    }

    /** As at a start in a new process: the player helper binds first, and its bind starts the service. */
    private static void startPlayer() {
        // Drops the service reference left from an earlier start and clears the exited flag, so
        // the helper binds anew.
        QQMusicServiceBindHelper.service = null;
        AppState.exited = false;
        ServiceController<QQMusicService> service = Robolectric.buildService(QQMusicService.class);
        // The shadow application answers a bindService for QQMusicService with this service's
        // binder, so the helper's bind reaches it; create runs only after the helper exists, in
        // the order of a bind that starts the service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), QQMusicService.class),
                service.get().onBind(new Intent(RuntimeEnvironment.getApplication(), QQMusicService.class)));
        PlayerHelper.getInstance();
        service.create();
    }

    private static void play(PlayList list, List<SongInfo> songs, int index) throws Exception {
        // The same PlayList object is reused: its songs are swapped before the song at index is
        // started.
        list.replaceSongs(songs);
        PlayerHelper.getInstance().playSongs(null, list, index, 0, 0, false);
        waitUntil(() -> songs.get(index).equals(PlayerHelper.getInstance().getCurrentSong()), "the song did not start");
        Thread.sleep(600); // the player drops a command that comes within 500 ms of the one before
    }

    @Test
    public void theRecentPageListsThePlayedSongsNewestFirstOnce() throws Exception {
        // One then Two are played, so Two is newest: Two, One.
        ArrayList<SongInfo> songs = library("One", "Two");
        PlayList list = new PlayList(0, 0L);
        play(list, songs, 0);
        play(list, songs, 1);
        assertEquals(Arrays.asList("Two", "One"), recentPage());
        // Playing One again moves it to the top without a second row: One, Two.
        play(list, songs, 0);
        assertEquals(Arrays.asList("One", "Two"), recentPage());
    }

    @Test
    public void theQueueComesBackAfterTheExitDialogAndANewStart() throws Exception {
        ArrayList<SongInfo> songs = library("One", "Two", "Three");
        // Queue Three, One, Two, started at index 1, so One is current when the app exits.
        play(new PlayList(5, 1234L), Arrays.asList(songs.get(2), songs.get(0), songs.get(1)), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is shown and idled into place, then its positive button is pressed as a user
        // confirms leaving.
        ExitAppDialog.newInstance().show(main.getSupportFragmentManager(), "exit_app");
        shadowOf(Looper.getMainLooper()).idle();
        ExitAppDialog dialog = (ExitAppDialog) main.getSupportFragmentManager().findFragmentByTag("exit_app");
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The process ends (the exit handler's System.exit is left out), and a new one starts the player.
        Field exit = MusicApplication.class.getDeclaredField("exitHandler");
        exit.setAccessible(true);
        ((Handler) exit.get(null)).removeMessages(0);
        // With the singletons cleared the restart builds them anew, so the queue can only come
        // from what the exit kept.
        leaveNoSingletons();
        startPlayer();
        // The restored queue must keep its order, Three, One, Two, and its current song, One.
        waitUntil(() -> PlayerHelper.getInstance().getPlayListCopy() != null
                && PlayerHelper.getInstance().getPlayListCopy().getCount() == 3, "the queue was not restored");
        List<String> names = new ArrayList<String>();
        for (SongInfo song : PlayerHelper.getInstance().getPlayListCopy().getSongs()) {
            names.add(song.getName());
        }
        assertEquals(Arrays.asList("Three", "One", "Two"), names);
        waitUntil(() -> PlayerHelper.getInstance().getCurrentSong() != null, "no song is current");
        assertEquals("One", PlayerHelper.getInstance().getCurrentSong().getName());
    }

    /** The rows of the drawer's recent page, as the main screen shows them. */
    private static List<String> recentPage() throws Exception {
        // A fresh main screen; the recent item is chosen from the drawer menu, the pending drawer
        // action is run, and the looper is idled so the page is attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_recent, 0);
        main.performPendingDrawerAction();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        // Rows are rebuilt on each poll, since the list fills in the background; rows without a
        // text_item_title view are skipped, and an empty result keeps waiting.
        waitUntil(() -> {
            rows.clear();
            RecyclerView list = find(main.findViewById(R.id.main_fragment_container));
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.text_item_title);
                if (name != null) {
                    rows.add(name.getText().toString());
                }
            }
            return !rows.isEmpty();
        }, "the recent page listed no song");
        return rows;
    }

    /**
     * Depth-first search that returns the first RecyclerView at or below view, or null; a view
     * that is not a ViewGroup ends the loop at once.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
