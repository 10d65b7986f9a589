/*
 * Song list for a single playlist, built on SongListAdapter2. The remove actions, for one row and
 * for a multi-selection, open a dialog that removes songs from this playlist rather than acting on
 * the device. All other menu items and actions go to the superclass. setPlaylist must be called
 * before any remove action, because both paths read the playlist's id. Single-row menu items
 * record click statistics through handleFirstMenuItem.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongFromPlaylistDialog;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class PlaylistSongAdapter extends SongListAdapter2 {
    /**
     * Provides the id passed to the remove-from-playlist dialogs.
     */
    private Playlist playlist;

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, View anchor, MenuItem item) {
        // The song is resolved through getDataPosition before the switch, so it is read for every
        // item.
        int position = getDataPosition(holder);
        SongInfo song = data.get(position);
        performFirstMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_remove_from_device:
                // Only shows the dialog when actionBar is set. The item counts as handled either
                // way.
                if (actionBar != null) {
                    DeleteSongFromPlaylistDialog.newInstanceForSong(playlist.getId(), song)
                            .show(actionBar, activity.getResources().getString(R.string.action_remove));
                }
                return true;
            default:
                // Other items, such as adding to the queue or opening details, keep the superclass
                // behaviour.
                return super.onItemMenuClicked(holder, anchor, item);
        }
    }

    @Override
    protected boolean handleActionItem(ActionMode mode, MenuItem item, TreeSet<Integer> selection) {
        ArrayList<SongInfo> songs = new ArrayList<>();
        // Selected songs are collected in ascending position order because the selection is a
        // TreeSet.
        for (int position : selection) {
            songs.add(data.get(position));
        }

        performSecondMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_remove:
                // One dialog covers all selected songs, and the action mode then ends straight
                // away.
                DeleteSongFromPlaylistDialog.newInstance(playlist.getId(), songs)
                        .show(actionBar, activity.getResources().getString(R.string.action_remove));
                mode.finish();
                return true;
            default:
                // The superclass receives the same selection and rebuilds its own song list from
                // it.
                return super.handleActionItem(mode, item, selection);
        }
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem item) {
        // Maps single-row menu items to statistic ids. Unknown items return false.
        switch (item.getItemId()) {
            case R.id.action_view_singer_detail:
                new ClickStatistics(30126);
                return true;
            case R.id.action_view_album_detail:
                new ClickStatistics(30127);
                return true;
            case R.id.action_song_detail:
                new ClickStatistics(30125);
                return true;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30124);
                return true;
            case R.id.action_add_to_playlist:
                new ClickStatistics(30123);
                return true;
            case R.id.action_remove_from_device:
                new ClickStatistics(30129);
                return true;
            case R.id.action_as_next_play:
                new ClickStatistics(30122);
                return true;
            case R.id.action_set_as_ringtone:
                new ClickStatistics(30128);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean canShowMenu() {
        // Records a statistic on every call and always allows the row menu.
        new ClickStatistics(30131);
        return true;
    }
}
