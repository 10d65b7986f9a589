/*
 * Album list screen built on ArtistListFragment with an ArtistSelectionMenu adapter set to the
 * current list type. It builds the options menu, adding a remove action for two cache types.
 * Remove starts adapter action mode 4, and every other item goes to the parent. Before an item is
 * handled, trackMenuItem runs. reportMenuItem maps each pair of list type and menu item to a
 * ClickStatistics id.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.ArtistSelectionMenu;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 专辑列表界面
 *
 */
public class SpecialAlbumListFragment2 extends ArtistListFragment {
    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        // The adapter gets the list type before it is returned to the parent.
        ArtistSelectionMenu menu = new ArtistSelectionMenu();
        menu.setListType(listType);
        return menu;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_special_album_list_fragment, menu);
        inflater.inflate(R.menu.menu_group_view_type, menu);

        // The remove entry is inflated only for these two cache type values; for any other value
        // the menu has no remove action.
        if(getCacheType() == 268435459 || getCacheType() == 268435457) {
            inflater.inflate(R.menu.menu_action_remove, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every selected item before dispatch, including items the parent handles.
        trackMenuItem(item);
        boolean isHandlerd = false;
        switch (item.getItemId()) {
            case R.id.action_remove:
                // Remove is handled here in full and does not reach the parent.
                adapter.startActionMode(4);
                isHandlerd = true;
                break;

            default:
                // Items not handled here return whatever the parent's handler returns.
                isHandlerd =  super.onOptionsItemSelected(item);
                break;

        }

        return isHandlerd;
    }

    @Override
    protected boolean reportMenuItem(MenuItem item) {
        switch (listType) {

            case 268435457:
                switch (item.getItemId()) {
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30238);
                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30237);
                        return true;
                    case R.id.action_sound_effect:
                        new ClickStatistics(30239);
                        return true;
                    case R.id.action_view_type:
                        new ClickStatistics(30234);
                        return true;
                    case R.id.action_view_type_list:
                        new ClickStatistics(30235);
                        return true;
                    case R.id.action_view_type_grid:
                        new ClickStatistics(30236);
                        return true;
                    default:
                        break;
                }
                break;
            case 268435459:
                switch (item.getItemId()) {
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30186);
                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30185);
                        return true;
                    case R.id.action_sound_effect:
                        new ClickStatistics(30188);
                        return true;
                    case R.id.action_view_type:
                        new ClickStatistics(30182);
                        return true;
                    case R.id.action_view_type_list:
                        new ClickStatistics(30183);
                        return true;
                    case R.id.action_view_type_grid:
                        new ClickStatistics(30184);
                        return true;
                    case R.id.action_remove:
                        new ClickStatistics(30187);
                        return true;
                    default:
                        break;
                }
                break;
            // This list type records no remove entry, and the menu above never adds one for it.
            case 268435460:
                switch (item.getItemId()) {
                    case R.id.action_add_to_playqueue:
                        new ClickStatistics(30284);
                        return true;
                    case R.id.action_add_to_playlist:
                        new ClickStatistics(30283);
                        return true;
                    case R.id.action_sound_effect:
                        new ClickStatistics(30285);
                        return true;
                    case R.id.action_view_type:
                        new ClickStatistics(30280);
                        return true;
                    case R.id.action_view_type_list:
                        new ClickStatistics(30281);
                        return true;
                    case R.id.action_view_type_grid:
                        new ClickStatistics(30282);
                        return true;
                    default:
                        break;
                }
                break;
        }
        return false;
    }
}
