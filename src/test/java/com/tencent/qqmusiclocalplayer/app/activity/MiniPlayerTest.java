/*
 * Drives the mini player at the foot of the main screen's sliding panel through real touch events
 * and button clicks. A first MainActivity shows that an empty queue leaves the panel disabled.
 * After LocalPlayback starts a song, that activity is torn down and a new one is opened. The new
 * screen must show the playing song, expand on a tap and collapse on back. Its play button must
 * pause and its next button must play a song that was added later. An upward drag expands the
 * panel again. settle steps the panel's animation by hand, and touch builds the gestures.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.animation2.ProgressHolder;
import com.tencent.qqmusiclocalplayer.ui.view.MiniPlayerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The mini player at the foot of the main screen's sliding panel, before and while a local song plays. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {

    @Test
    public void miniPlayerFollowsThePlayingSongAndOpensTheFullPlayer() throws Exception {
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the activity finish its posted setup before the panel's state is read.
        assertFalse("an empty queue leaves the panel disabled", before.get().getSlidingPanel().isEnabled());
        SongInfo first = LocalPlayback.playLocalSong();
        Screens.waitUntil(() -> before.get().getSlidingPanel().isEnabled(), "the song did not enable the panel");
        // The first screen is torn down so the second starts while the song is already playing.
        before.pause().stop().destroy();

        // The main screen opened again while the song plays
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlidingUpPanelLayout panel = main.getSlidingPanel();
        MiniPlayerView mini = main.findViewById(R.id.view_miniplayer);
        // The song title is read as the first child of the mini player's first child.
        TextView name = (TextView) ((ViewGroup) mini.getChildAt(0)).getChildAt(0);
        Screens.waitUntil(() -> panel.isEnabled() && "Local Song".equals(name.getText().toString()),
                "the mini player did not show the playing song");

        touch(main, mini, 0);
        settle(panel, PanelState.EXPANDED, "a tap did not expand the player");
        // The expanded player hides the mini player, and collapsing makes it visible again.
        assertEquals(View.GONE, mini.getVisibility());
        main.onBackPressed();
        settle(panel, PanelState.COLLAPSED, "back did not collapse the player");
        assertEquals(View.VISIBLE, mini.getVisibility());

        Thread.sleep(600); // the player drops a command that comes within 500 ms of the one before
        mini.getChildAt(1).performClick();
        // The play button's drawable is a ProgressHolder whose paused flag must match the player
        // stopping.
        ProgressHolder sign = (ProgressHolder) ((ImageView) mini.getChildAt(1)).getDrawable();
        Screens.waitUntil(() -> !PlayerHelper.getInstance().isPlaying() && sign.isPaused(), "the mini play button did not pause");
        SongInfo second = new SongInfo(2L, 0);
        // The added song reuses the first song's file path so it can actually be played.
        second.setFilePath(first.getFilePath());
        second.setName("Second Song");
        PlayerHelper.getInstance().addSong(second);
        // Spaces the next-button click from the pause click by the same margin as above.
        Thread.sleep(600);
        mini.getChildAt(2).performClick();
        Screens.waitUntil(() -> "Second Song".equals(name.getText().toString()), "the mini next button did not play the next song");

        touch(main, mini, 10);
        settle(panel, PanelState.EXPANDED, "sliding up did not expand the player");
        LocalPlayback.release();
    }

    /** Runs the panel's animation frames, which the host draws no screen for, until it rests in the state. */
    private static void settle(SlidingUpPanelLayout panel, PanelState state, String message) {
        // At most 100 frames of 16 ms each, so the panel has 1.6 s of looper time to reach the
        // state before the assertion fails.
        for (int i = 0; i < 100 && panel.getPanelState() != state; i++) {
            panel.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(message, state, panel.getPanelState());
    }

    /** A finger put down on the view, moved up the screen in the given steps (none: a tap) and lifted. */
    private static void touch(MainActivity main, View view, int steps) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The finger goes down a quarter of the way across the view and at its vertical middle, in
        // window coordinates.
        float x = at[0] + view.getWidth() / 4f;
        float y = at[1] + view.getHeight() / 2f;
        View decor = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            // With 10 steps and y at 500, the moves land at 450, 400, and so on down to 0, 20 ms
            // apart.
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y - i * y / steps, 0));
        }
        // A tap lifts at its start point 50 ms after going down; a drag lifts at the top of the
        // window 50 ms after its last move.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + steps * 20 + 50, MotionEvent.ACTION_UP, x, steps == 0 ? y : 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
