/*
 * Album list adapter for the singer detail screen. It keeps AlbumAdapter's behavior and changes
 * only the row menu resource and the click statistic ids recorded for single-item menu actions,
 * bulk actions, removals and menu display.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class SingerDetailAlbumAdapter extends AlbumAdapter {

    @Override
    protected int getMenuResId() {
        return R.menu.menu_singer_detail_album_list_item;
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem menuItem) {
        // Maps each known single-item menu id to its own statistic id and returns true; any other
        // id records nothing and returns false.
        switch (menuItem.getItemId()){
            case R.id.action_remove_from_device:
                new ClickStatistics(30344);
                return true;

            case R.id.action_add_to_playqueue:
                new ClickStatistics(30343);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30342);
                return true;

            default:
                return false;

        }
    }

    @Override
    protected void onItemsRemoved(int actionId) {
        // The actionId argument is ignored, so every removal records the same statistic id, which
        // SingerDetailSongAdapter also uses.
        new ClickStatistics(30345);
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem menuItem) {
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
        // Records a statistic on every call and always allows the menu.
        new ClickStatistics(30340);
        return true;
    }
}
