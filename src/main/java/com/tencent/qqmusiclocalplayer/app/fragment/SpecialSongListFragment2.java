/*
 * Song list screen using a SpecialSongListAdapter set to the current list type, with an optional
 * header view. It builds the options menu and adds a remove action only for two cache types. For
 * remove it starts adapter action mode 4, then passes every item on to the parent. reportMenuItem
 * maps list type and menu item to ClickStatistics ids for queue, playlist, sound effect and, for
 * one type, remove.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.SpecialSongListAdapter;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 歌曲列表界面
 *
 */
public class SpecialSongListFragment2 extends SongListFragment3 {
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_special_song_list_fragment, menu);

        // Same cache type values as the album list screen: only these two get the remove entry.
        if(getCacheType() == 268435459 || getCacheType() == 268435457) {
            inflater.inflate(R.menu.menu_action_remove, menu);
        }
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        SpecialSongListAdapter adapter = new SpecialSongListAdapter();
        adapter.setMode(listType);
        // The header is inflated against recyclerView for layout parameters but not attached to
        // it; the adapter takes it over.
        if (isSectionHeaderEnabled()) {
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_linear_header, recyclerView, false);
            adapter.setHeaderView(headerView);
        }
        return adapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs before the item is dispatched.
        trackMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_remove:
                // The switch has no return, so the remove item also reaches the parent handler,
                // and the parent's result is returned.
                adapter.startActionMode(4);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean reportMenuItem(MenuItem item) {
        switch (listType) {

            case 268435457:
                switch (item.getItemId()) {
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30218);
                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30217);
                        return true;
                    case R.id.action_sound_effect:
                        new ClickStatistics(30219);
                        return true;
                    default:
                        break;
                }
                break;
            case 268435459:
                switch (item.getItemId()) {
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30163);
                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30162);
                        return true;
                    case R.id.action_sound_effect:
                        new ClickStatistics(30165);
                        return true;
                    case R.id.action_remove:
                        new ClickStatistics(30164);
                        return true;
                    default:
                        break;
                }
                break;
            case 268435460:
                switch (item.getItemId()) {
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30264);
                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30263);
                        return true;
                    case R.id.action_sound_effect:
                        new ClickStatistics(30265);
                        return true;
                    default:
                        break;
                }
                break; }

        return false;
    }
}
