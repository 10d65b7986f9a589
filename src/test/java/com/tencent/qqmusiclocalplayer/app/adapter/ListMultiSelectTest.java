/*
 * Tests SongListAdapter2 under MusicApplication with songs built in memory by songs(n), so no
 * database is used. One test starts multi-select, selects all rows through the title view and
 * sends the selection to the playlist picker. The other adds a header and a footer to three songs
 * and checks which positions count as footer items.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class ListMultiSelectTest {

    /**
     * Builds n songs with ids 1 to n named "Song 1" to "Song n"; for n = 3 that gives three rows.
     */
    private static ArrayList<SongInfo> songs(int n) {
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        for (int i = 1; i <= n; i++) {
            SongInfo song = new SongInfo(i, 0);
            song.setName("Song " + i);
            songs.add(song);
        }
        return songs;
    }

    @Test
    public void selectAllThenAddToPlaylistOpensThePickerWithEverySong() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup creates it, so it is already in place when
        // the views are inflated.
        controller.get().setTheme(R.style.AppLightTheme_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        SongListAdapter2 adapter = new SongListAdapter2();
        adapter.setData(songs(3), activity);

        assertTrue(adapter.startMultiSelect());
        // While multi-select is on, a click on the title selects every row; the title then shows
        // the unselect-all label with the count, "(3)" here.
        adapter.titleView.performClick();
        assertEquals(activity.getString(R.string.action_mode_title_unselect_all) + "(3)",
                adapter.titleView.getText().toString());

        // Runs the add-to-playlist item of the adapter's action mode; idling then commits the
        // picker's fragment transaction.
        adapter.actionMode.getMenu().performIdentifierAction(R.id.action_add_to_playlist, 0);
        ShadowLooper.idleMainLooper();

        // The action mode is cleared once the action runs.
        assertNull(adapter.actionMode);
        // The picker is registered under a tag equal to the action's own label string.
        Fragment picker = activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.action_add_to_playlist));
        assertTrue(picker instanceof PlaylistPickerDialog);
        // The "songs" argument carries all three selected songs.
        assertEquals(3, picker.getArguments().getParcelableArrayList("songs").size());
    }

    @Test
    public void onlyTheLoadMoreRowAndSpacerGoWithoutDivider() {
        SongListAdapter2 adapter = new SongListAdapter2();
        adapter.setData(songs(3), null);
        adapter.setHeader(true, 0);
        adapter.setFooter(true);

        // Three songs plus a header and a footer give five items.
        assertEquals(5, adapter.getItemCount());
        // Position 2 is not a footer item, while positions 3 and 4 both are.
        assertFalse(adapter.isFooterItem(2, null));
        assertTrue(adapter.isFooterItem(3, null));
        assertTrue(adapter.isFooterItem(4, null));
    }
}
