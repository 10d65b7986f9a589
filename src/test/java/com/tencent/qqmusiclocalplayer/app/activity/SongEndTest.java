/*
 * Plays three local songs of three seconds each in MainActivity with the sliding player expanded,
 * and waits until the full player's title and the mini player's title both show each song in queue
 * order. It then opens the queue panel and removes the first row with that row's menu button.
 * Everything printed to System.err during the run is captured and replayed afterwards. The test
 * fails if that output names a CalledFromWrongThreadException or a null mRecyclerView.
 * LocalPlayback supplies the service binding, the songs and waitUntil.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static com.tencent.qqmusiclocalplayer.business.LocalPlayback.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

/** Three short songs left to end on the main screen with the full player open: each one shows in turn. */
@RunWith(RobolectricTestRunner.class)
public class SongEndTest {

    @Test
    public void eachEndedSongGivesWayToTheNextInBothPlayers() throws Exception {
        // Standard error goes to an in-memory buffer with autoflush, so stack traces printed by
        // any thread during the run can be searched once it ends; the original stream is kept so
        // finally can restore it.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            // Every source the shadow media player opens reports a 3000 ms duration and no
            // preparation delay, so each song ends after three seconds of player time and the loop
            // below can watch the queue advance.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            LocalPlayback.bindService();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<SongInfo> songs = LocalPlayback.localSongs(3);
            // The queue is built before the service connects; playback is only switched to it
            // after the wait below.
            PlayList list = new PlayList(0, 0L);
            list.replaceSongs(songs);
            waitUntil(QQMusicServiceBindHelper::isConnected, "the player service did not connect");
            // Playback starts at index 0, the first of the three songs.
            PlayerHelper.getInstance().switchPlayList(list, 0);
            SlidingUpPanelLayout panel = main.getSlidingPanel();
            // The panel is expanded only once it is enabled, which the wait's message ties to a
            // song being loaded.
            waitUntil(panel::isEnabled, "the song did not enable the panel");
            panel.setPanelState(PanelState.EXPANDED);
            settle(panel);
            // The mini player's title is found by position, as the first child of the first child
            // of view_miniplayer, so a change to that nesting breaks these casts.
            TextView mini = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.view_miniplayer)).getChildAt(0)).getChildAt(0);
            TextView full = main.findViewById(R.id.song_name);
            // Each wait needs both titles to equal that song's name, so the songs must appear in
            // order: song 1, then 2, then 3 as each three-second song ends.
            for (SongInfo song : songs) {
                waitUntil(() -> song.getName().equals(full.getText().toString()) && song.getName().equals(mini.getText().toString()),
                        song.getName() + " was not shown");
            }

            // The queue panel lays out a row a song, and a row's remove button takes its song out.
            main.findViewById(R.id.music_play_list).performClick();
            // The queue panel is a second SlidingUpPanelLayout, and it has to be settled the same
            // way before its rows are laid out.
            settle((SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout_play));
            RecyclerView queue = main.findViewById(R.id.play_list_recyclerview);
            // One row for each of the three queued songs.
            assertEquals(3, queue.getChildCount());
            // Clicks the menu_item button of the row at adapter position 0, which removes that
            // song.
            queue.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_item).performClick();
            // The count is read from a copy of the player's playlist, and it must drop from 3 to
            // 2.
            waitUntil(() -> PlayerHelper.getInstance().getPlayListCopy().getCount() == 2, "the row's song was not removed");
            // One second of main-looper time lets the RecyclerView run the removal and lay out
            // again before its children are counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, queue.getChildCount());
            LocalPlayback.release();
        } finally {
            // Restores System.err and then prints the captured text to it, so the output still
            // reaches the test log even when the body threw.
            System.setErr(err);
            err.print(log);
        }
        // These checks sit after finally, so they run only when the body completed without
        // throwing.
        String text = log.toString();
        assertFalse("a screen was touched from the player's thread", text.contains("CalledFromWrongThreadException"));
        assertFalse("the main looper failed in a list", text.contains("mRecyclerView is null"));
    }

    /** Runs the panel's animation frames, which the host draws no screen for, until it rests open. */
    private static void settle(SlidingUpPanelLayout panel) {
        // At most 100 turns of 16 ms each, about 1.6 s of looper time; computeScroll moves the
        // slide one step per turn.
        for (int i = 0; i < 100 && panel.getPanelState() != PanelState.EXPANDED; i++) {
            panel.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Fails if the panel is still not expanded after those 100 turns.
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
    }
}
