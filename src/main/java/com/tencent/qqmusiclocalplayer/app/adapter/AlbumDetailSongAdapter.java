/*
 * Specialises the song list adapter for an album's detail screen by supplying its own row menu and
 * mapping menu, action-mode and removal events to ClickStatistics codes. Each handler creates the
 * statistics object without keeping it, and its boolean reports whether the item id was one it
 * recognises.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 专辑详情歌曲列表Adapter。
 */
public class AlbumDetailSongAdapter extends SongListAdapter2 {


    @Override
    protected int getMenuResId() {

        return R.menu.menu_album_detail_song_list_item;
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem menuItem) {

        boolean result;

        // Six row-menu ids each return true after creating a ClickStatistics with their own code;
        // any other id returns false without creating one.
        switch (menuItem.getItemId()) {
            case R.id.action_as_next_play:
                new ClickStatistics(30314);

                result = true;

                break;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30316);

                result = true;

                break;
            case R.id.action_add_to_playlist:
                new ClickStatistics(30315);

                result = true;

                break;
            case R.id.action_song_detail:
                new ClickStatistics(30317);

                result = true;

                break;
            case R.id.action_view_singer_detail:
                new ClickStatistics(30318);

                result = true;

                break;
            case R.id.action_set_as_ringtone:
                new ClickStatistics(30319);

                result = true;

                break;
            default:
                result = false;

                break;
        }

        return result;
    }

    @Override
    protected void onItemsRemoved(int count) {

        // The same code is created whatever count is, including 0.
        new ClickStatistics(30321);
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem menuItem) {

        boolean result;

        // Only the three action-mode ids are recognised, so action_remove gives code 30324 and
        // true, while any other id gives false.
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_playlist:
                new ClickStatistics(30322);

                result = true;

                break;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30323);

                result = true;

                break;
            case R.id.action_remove:
                new ClickStatistics(30324);

                result = true;

                break;
            default:
                result = false;

                break;
        }

        return result;
    }

    @Override
    protected boolean canShowMenu() {
        // Always allows the menu, creating a ClickStatistics on each call.
        new ClickStatistics(30320);

        return true;
    }
}
