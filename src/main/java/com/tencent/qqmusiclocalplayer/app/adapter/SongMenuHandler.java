/*
 * Song list adapter that only adds statistics: each known row-menu id, and each call to
 * canShowOptions or canShowMenu, constructs a ClickStatistics with a fixed code. It leaves
 * action-mode items unhandled and keeps forceSelect off after setData.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.app.Activity;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.List;

public class SongMenuHandler extends SongListAdapter2 {

    public SongMenuHandler() {
        super();
    }

    @Override
    public void setData(List<SongInfo> data, Activity activity) {
        super.setData(data, activity);
        // Runs after super.setData, so forceSelect ends up false whatever the base class set.
        forceSelect = false;
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem item) {
        // Eight row-menu ids each map to their own code and return true; any other id returns
        // false.
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30153);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30152);
                return true;

            case R.id.action_remove_from_device:
                new ClickStatistics(30158);
                return true;

            case R.id.action_as_next_play:
                new ClickStatistics(30151);
                return true;

            case R.id.action_song_detail:
                new ClickStatistics(30154);
                return true;

            case R.id.action_set_as_ringtone:
                new ClickStatistics(30157);
                return true;

            case R.id.action_view_album_detail:
                new ClickStatistics(30156);
                return true;

            case R.id.action_view_singer_detail:
                new ClickStatistics(30155);
                return true;
        }
        return false;
    }

    @Override
    protected void onItemsRemoved(int position) {

    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem item) {
        // Returning false for every id means no action-mode item is recorded or claimed here.
        return false;
    }

    @Override
    protected boolean canShowOptions() {
        // A statistic is constructed on every call, so each time this is asked counts once. The
        // answer is always true.
        new ClickStatistics(30150);
        return true;
    }

    @Override
    protected boolean canShowMenu() {
        new ClickStatistics(30159);
        return true;
    }
}
