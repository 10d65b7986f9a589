/*
 * Exercises the full player screen over two queued songs, with a three-line lyric file for Song 1
 * next to its audio. Setup creates the songs, starts the queue through the PlayerHelper singleton,
 * queues the lyric cache task and builds PlayerActivity. It then keeps the fragment in the
 * container for the lyric checks. State outlives each test in PlayerHelper, the favourites folder
 * and the lyric cache. For that reason the tests compare against whatever song is current rather
 * than a fixed one, and they undo the like and play-mode changes they make. Teardown destroys the
 * activity and drops song 1's lyric cache entry.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import static com.tencent.qqmusiclocalplayer.business.LocalPlayback.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.activity.PlayerActivity;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The full player on the player screen, with two local songs in the queue. The player helper is
 * a singleton, so a test starts from whichever song the one before left playing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept as a field because one test builds a second queue from the same songs.
     */
    private final ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    /**
     * The fragment in fragment_container, read directly for its lyric state.
     */
    private MusicPlaySimpleFragment player;

    @Before
    public void openPlayerWithTwoSongs() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        Application app = RuntimeEnvironment.getApplication();
        LocalPlayback.bindService();
        for (int i = 1; i <= 2; i++) {
            File file = folder.newFile("Song " + i + ".mp3");
            // try-with-resources closes the stream even if the write fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
            SongInfo song = new SongInfo(i, 0);
            song.setName("Song " + i);
            song.setSinger("Singer");
            song.setAlbum("Album");
            song.setFilePath(file.getPath());
            song.setDuration(200000);
            songs.add(song);
        }
        // Song 1.lrc shares the base name of Song 1.mp3 and holds three timed lines at 0, 5 and 10
        // s. The lyric test expects a size of 3 from these lines.
        com.tencent.storage.PathUtils.writeString(new File(folder.getRoot(), "Song 1.lrc").getPath(),
                "[00:00.00]first line\n[00:05.00]second line\n[00:10.00]third line\n");
        PlayerHelper.getInstance();
        // Lets the singleton's main-thread work run before the queue is switched.
        idle();
        PlayList list = new PlayList(0, 0L);
        list.replaceSongs(songs);
        PlayerHelper.getInstance().switchPlayList(list, 0);
        // Waits only for a current song, not for playback, so no test here assumes the player is
        // playing.
        waitUntil(() -> PlayerHelper.getInstance().getCurrentSong() != null, "the first song did not start");
        // Queued before the activity exists, so lyric loading is already under way when the screen
        // opens.
        CurrentLyricLoadManager.submitCacheTask();
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        activity = controller.get();
        idle();
        // The cast fails if the container holds another fragment type; the result is null if it
        // holds none.
        player = (MusicPlaySimpleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void closePlayer() {
        // Null when setup failed before the activity was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Removes song 1's cached lyric so the next test does not get it from this one.
        CurrentLyricLoadManager.getInstance().removeSongId(1);
        idle();
    }

    private static void idle() {
        // Ten 100 ms steps (one second in all), so work posted by a task that just ran still gets
        // a turn within the same second.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String current() {
        SongInfo song = PlayerHelper.getInstance().getCurrentSong();
        return song == null ? null : song.getName();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void panelIsEnabledWithTheQueueAndShowsThePlayingSong() throws Exception {
        // The sliding panel is enabled because the queue is not empty.
        assertTrue(activity.getSlidingPanel().isEnabled());
        // The player's song changes reach the screen through the main thread's queue.
        waitUntil(() -> shown(R.id.song_name).equals(current()), "the playing song was not shown");
        assertEquals("Singer", shown(R.id.singer_name));
    }

    @Test
    public void lyricBesideTheSongIsShownInBothLyricViews() throws Exception {
        com.tencent.qqmusiclocalplayer.ui.lyric.view.LyricScrollView full = activity.findViewById(R.id.full_screen_lyric);
        // Three lines, one for each timed line in the .lrc file.
        waitUntil(() -> full.getLyricSize() == 3, "the lyric was not shown");
        com.tencent.qqmusiclocalplayer.ui.lyric.view.LyricScrollView single = activity.findViewById(R.id.single_lyric);
        // Checked only after the full view has loaded, with no wait of its own.
        assertEquals(3, single.getLyricSize());
    }

    @Test
    public void swipingTheCoverPlaysTheNextSong() throws Exception {
        String before = current();
        RecyclerView pager = activity.findViewById(R.id.album_image_viewpager);
        // Width and height are read after layout, so the pager has already been measured.
        int width = pager.getWidth();
        int y = pager.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // The drag starts at 90% of the width and moves left by 10% every 10 ms, eight times,
        // ending at 10%. It is released at 500 ms: a leftward swipe across 80% of the pager.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, width * (0.9f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // Compares against the song before the swipe, whichever it was, because the singleton may
        // start a test on either song.
        waitUntil(() -> !before.equals(current()), "the swipe did not change the song");
    }

    @Test
    public void playModeCyclesRepeatAllRepeatOneShuffle() {
        // Each click moves the mode one step: 103 → 101 → 105 → 103. The cycle ends where it
        // began, so the next test still starts from 103.
        assertEquals(103, PlayerHelper.getInstance().getPlayMode());
        activity.findViewById(R.id.shuffle_button).performClick();
        idle();
        assertEquals(101, PlayerHelper.getInstance().getPlayMode());
        // After the step to 101, the queue sub-header shows the repeat-one string.
        assertEquals(activity.getString(R.string.player_toast_repeat_one), shown(R.id.player_queue_sub_header));
        activity.findViewById(R.id.shuffle_button).performClick();
        idle();
        assertEquals(105, PlayerHelper.getInstance().getPlayMode());
        activity.findViewById(R.id.shuffle_button).performClick();
        idle();
        assertEquals(103, PlayerHelper.getInstance().getPlayMode());
    }

    @Test
    public void likeAddsThePlayingSongToFavouritesAndUnlikeRemovesIt() throws Exception {
        // Fails with a ClassCastException if that folder is not a MyFavFolderManager.
        MyFavFolderManager favourites = (MyFavFolderManager) FolderManager.getFolder(268435459);
        SongInfo playing = PlayerHelper.getInstance().getCurrentSong();
        // The starting state is recorded, so the test works whether or not the song was already
        // liked. The two clicks leave it as they found it.
        boolean liked = favourites.isFavorite(playing);
        activity.findViewById(R.id.music_play_like).performClick();
        waitUntil(() -> favourites.isFavorite(playing) != liked, "like did not change");
        activity.findViewById(R.id.music_play_like).performClick();
        waitUntil(() -> favourites.isFavorite(playing) == liked, "unlike did not change back");
        idle(); // the player screen, open, toasts the change
    }

    @Test
    public void playerHelperOpensThePlayerScreenWhenAsked() {
        PlayList list = new PlayList(0, 0L);
        list.replaceSongs(songs);
        // Starting playback with the activity as context should start PlayerActivity again;
        // Robolectric records that intent instead of launching it.
        PlayerHelper.getInstance().playSongs(activity, list, 1, 0, 1, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void lyricExpandsToFullAndCollapses() {
        // A click on the one-line lyric opens the full-screen lyric.
        activity.findViewById(R.id.single_lyric_layout).performClick();
        idle();
        assertTrue(player.isFullLyricShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.full_screen_lyric_layout).getVisibility());
        ((android.view.ViewGroup) activity.findViewById(R.id.full_screen_lyric)).getChildAt(0).performClick();
        idle();
        assertFalse(player.isFullLyricShown());
        assertEquals(View.GONE, activity.findViewById(R.id.full_screen_lyric_layout).getVisibility());
    }

    @Test
    public void queueRemovesOneSongAndClears() {
        RecyclerView queue = activity.findViewById(R.id.play_list_recyclerview);
        assertEquals(2, queue.getAdapter().getItemCount());
        // Clicks the menu item of the second row, which drops that song from the queue, so the
        // count goes from 2 to 1. The view holder is null if that row has not been laid out.
        queue.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.menu_item).performClick();
        idle();
        assertEquals(1, PlayerHelper.getInstance().getPlayListCopy().getCount());
        // The delete button asks for confirmation first; the queue empties only when the dialog's
        // positive button is clicked.
        activity.findViewById(R.id.delete_button).performClick();
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.afollestad.materialdialogs.MaterialDialog) dialog).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, PlayerHelper.getInstance().getPlayListCopy().getCount());
    }
}
