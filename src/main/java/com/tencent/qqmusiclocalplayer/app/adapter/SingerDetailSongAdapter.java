/*
 * Song list adapter for the singer detail screen. It inherits all playback, popup menu and
 * multi-select behavior from SongListAdapter2 and replaces only the row menu resource and the
 * click statistic ids. A tap on a song still runs the parent's onItemClicked, which calls this
 * class's canShowMenu.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class SingerDetailSongAdapter extends SongListAdapter2 {

    @Override
    protected int getMenuResId() {
        return R.menu.menu_singer_detail_song_list_item;
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem menuItem) {
        // Only the listed ids record a statistic and return true. Any other id records nothing and
        // returns false, including the inherited action_view_singer_detail, action_roll_back and
        // action_re_match.
        switch (menuItem.getItemId()) {
            case R.id.action_view_album_detail:
                new ClickStatistics(30336);
                return true;
            case R.id.action_set_as_ringtone:
                new ClickStatistics(30337);
                return true;
            case R.id.action_remove_from_device:
                new ClickStatistics(30338);
                return true;
            case R.id.action_song_detail:
                new ClickStatistics(30335);
                return true;
            case R.id.action_as_next_play:
                new ClickStatistics(30332);
                return true;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30334);
                return true;
            case R.id.action_add_to_playlist:
                new ClickStatistics(30333);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onItemsRemoved(int actionId) {
        // Uses the same statistic id as SingerDetailAlbumAdapter, so removals from either list
        // record the same id; actionId is not used.
        new ClickStatistics(30345);
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem menuItem) {
        // The three bulk action ids record the same statistic ids as in SingerDetailAlbumAdapter.
        switch (menuItem.getItemId()) {
            case R.id.action_remove:
                new ClickStatistics(30348);
                return true;

            case R.id.action_add_to_playqueue:
                new ClickStatistics(30347);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30346);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected boolean canShowMenu() {
        // Records a statistic and returns false, unlike the other adapters shown, which return
        // true. The inherited onItemClicked calls this after every single-song tap and ignores the
        // result.
        new ClickStatistics(30339);
        return false;
    }
}
