/*
 * Extends the song list adapter for lists whose behaviour depends on an int mode set through
 * setMode. The mode chooses the row menu, the action-mode number passed to startActionMode, and
 * which ClickStatistics codes are created. Single-row and multi-select removal open a
 * DeleteSongFromFolderDialog built from the mode and the chosen songs, while other menu items are
 * handed to SongListAdapter2. Only modes 268435457, 268435459 and 268435460 create statistics and
 * allow menus and options. With any other mode, including the default 0 before setMode is called,
 * canShowMenu and canShowOptions return false.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.view.ActionMode;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongFromFolderDialog;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SpecialSongListAdapter extends SongListAdapter2 {

    /**
     * Defaults to 0. getMenuResId, startMultiSelect and the statistics handlers read it on each
     * call, so a later setMode changes their results from then on.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setData(List<SongInfo> data, Activity activity) {
        super.setData(data, activity);
        // Section letters are turned off after the superclass has set up the data, whatever the
        // superclass chose.
        forceSelect = false;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, View anchorView, MenuItem item) {

        int position = getDataPosition(holder);

        // The song is looked up before the switch, so the data position must be valid even for
        // items passed on to super.
        SongInfo song = data.get(position);


        boolean result;

        // Runs here for every id, including ids later delegated to super.
        performFirstMenuItem(item);

        switch (item.getItemId()) {
            case R.id.action_remove:
                if (actionBar != null) {
                    // The single-song dialog gets the int mode field. It is shown only when
                    // actionBar is set, but the item counts as handled either way.
                    DeleteSongFromFolderDialog.newInstanceForSong(mode, song)
                            .show(actionBar, activity.getResources().getString(R.string.action_remove));
                }
                result = true;
                break;
            default:
                result = super.onItemMenuClicked(holder, anchorView, item);
                break;
        }

        return result;
    }

    @Override
    protected int getMenuResId() {
        // Modes 268435459 and 268435457 use the myfav row menu; every other mode, including 0,
        // uses the plain special menu.
        return mode != 268435459 && mode != 268435457 ? R.menu.menu_special_song_list_item : R.menu.menu_special_song_myfav_list_item;
    }

    @Override
    protected boolean handleActionItem(ActionMode mode, MenuItem menuItem, TreeSet<Integer> selectedPositions) {

        // Here the parameter mode is the ActionMode and this.mode is the int field. Songs are
        // collected in ascending position order because selectedPositions is a TreeSet.
        ArrayList<SongInfo> songs = new ArrayList<>();

        for (int position : selectedPositions) {
            songs.add(data.get(position));
        }

        performSecondMenuItem(menuItem);

        boolean result;

        switch (menuItem.getItemId()) {
            case R.id.action_remove:
                if (actionBar != null) {
                    // Multi-select removal also configures the dialog with songCallback and false,
                    // which the single-row path does not.
                    DeleteSongFromFolderDialog.newInstance(this.mode, songs)
                            .configure(songCallback, false)
                            .show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                }
                // The action mode is finished even if no dialog was shown.
                mode.finish();
                result = true;
                break;
            default:
                // Ids other than action_remove go to SongListAdapter2 with the same
                // selectedPositions.
                result = super.handleActionItem(mode, menuItem, selectedPositions);
                break;
        }

        return result;
    }

    @Override
    public boolean startMultiSelect() {
        // The two myfav-menu modes start action mode 7 and other modes start 3; for example, mode
        // 268435460 starts 3.
        return mode != 268435459 && mode != 268435457 ? startActionMode(3) : startActionMode(7);
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem menuItem) {
        // Each of the three modes maps the row ids to its own codes, and only 268435459 also
        // recognises action_remove. Unmatched ids, and unknown modes, reach the final return
        // false; 268435459, being the last case, simply falls out of the switch.
        switch (mode) {
            case 268435457:
                switch (menuItem.getItemId()) {
                    case R.id.action_as_next_play:
                        new ClickStatistics(30221);
                        return true;
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30223);
                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30222);

                        return true;
                    case R.id.action_song_detail:
                        new ClickStatistics(30224);
                        return true;
                    case R.id.action_view_singer_detail:
                        new ClickStatistics(30225);

                        return true;
                    case R.id.action_view_album_detail:
                        new ClickStatistics(30226);

                        return true;
                    case R.id.action_set_as_ringtone:
                        new ClickStatistics(30227);

                        return true;
                }
                break;
            case 268435460:
                switch (menuItem.getItemId()) {
                    case R.id.action_as_next_play:
                        new ClickStatistics(30267);

                        return true;
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30269);

                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30268);

                        return true;
                    case R.id.action_song_detail:
                        new ClickStatistics(30270);

                        return true;
                    case R.id.action_view_singer_detail:
                        new ClickStatistics(30271);

                        return true;
                    case R.id.action_view_album_detail:
                        new ClickStatistics(30272);

                        return true;
                    case R.id.action_set_as_ringtone:
                        new ClickStatistics(30273);

                        return true;
                }
                break;
            case 268435459:

                switch (menuItem.getItemId()) {
                    case R.id.action_as_next_play:
                        new ClickStatistics(30167);

                        return true;
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30169);

                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30168);

                        return true;
                    case R.id.action_song_detail:
                        new ClickStatistics(30170);

                        return true;
                    case R.id.action_view_singer_detail:
                        new ClickStatistics(30171);

                        return true;
                    case R.id.action_view_album_detail:
                        new ClickStatistics(30172);

                        return true;
                    case R.id.action_set_as_ringtone:
                        new ClickStatistics(30173);

                        return true;
                    case R.id.action_remove:
                        new ClickStatistics(30174);

                        return true;
                }
        }
        return false;
    }

    @Override
    protected void onItemsRemoved(int count) {

        // Other modes create nothing.
        switch (mode) {
            case 268435457:
                new ClickStatistics(30228);
                break;
            case 268435460:
                new ClickStatistics(30274);
                break;
            case 268435459:
                new ClickStatistics(30175);
                break;
        }
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem menuItem) {
        // Only mode 268435459 counts action_remove here; in 268435457 and 268435460 that id
        // returns false.
        switch (mode) {
            case 268435457:
                switch (menuItem.getItemId()) {
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30229);
                        return true;
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30230);
                        return true;
                }
                break;
            case 268435460:
                switch (menuItem.getItemId()) {
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30275);
                        return true;
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30276);

                        return true;
                }
                break;
            case 268435459:
                switch (menuItem.getItemId()) {
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30176);
                        return true;
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30177);
                        return true;
                    case R.id.action_remove:
                        new ClickStatistics(30178);
                        return true;
                }
                break;
        }
        return false;
    }

    @Override
    protected boolean canShowMenu() {
        // Statistics are created only for the three known modes, and only those modes return true.
        switch (mode) {
            case 268435457:
                new ClickStatistics(30231);
                break;
            case 268435460:
                new ClickStatistics(30277);
                break;
            case 268435459:
                new ClickStatistics(30179);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected boolean canShowOptions() {
        // Uses the same three modes as canShowMenu, each with its own code; other modes return
        // false without creating one.
        switch (mode) {
            case 268435457:
                new ClickStatistics(30220);
                break;
            case 268435460:
                new ClickStatistics(30266);
                break;
            case 268435459:
                new ClickStatistics(30166);
                break;
            default:
                return false;
        }
        return true;
    }
}
