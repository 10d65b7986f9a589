/*
 * Shows the local albums as a list or a grid and reloads them whenever the sort order changes.
 * loadData passes a ListLoadTask to the shared TaskExecutor, and onHandleMessage later gives the
 * adapter whatever the albums field holds at that moment. The sort menu items write a sort string
 * to AppSettings and then reload through onPreload. The view-type items change the span count, and
 * bindAdapter turns that count into grid or list mode. reportMenuItem maps each known menu id to a
 * click-statistics code.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.AlbumAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment2 extends BaseListFragment {

    /**
     * Package-visible and never assigned in this class; the adapter shows whatever list this holds
     * when a handler message arrives.
     */
    ArrayList<Album> albums;

    @Override
    protected void loadData() {
        // Returns at once. The task receives this fragment so it can reach the fragment once
        // loading is done.
        TaskExecutor.getInstance().execute(new ListLoadTask(this));
    }

    protected List<Album> getAlbums() {
        return cacheLoader.getAlbums();
    }

    @Override
    protected int getCacheType() {
        // listType belongs to the base fragment, so the album cache is keyed by the list type
        // rather than by a fixed constant.
        return listType;
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        return new AlbumAdapter();
    }

    /**
     * Grid mode is on only when there is more than one column. A span count of 2, set by the grid
     * menu item, gives a grid; 1, set by the list item, gives a plain list. The mode is set before
     * the adapter is attached.
     */
    @Override
    protected void bindAdapter() {
        ((AlbumAdapter) adapter).setGridMode(spanCount > 1);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getSpanCount() {
        // Read from the album grid size in AppSettings, which is the same value onViewModeChanged
        // writes.
        return AppSettings.getInstance().getAlbumGridSize();
    }

    @Override
    protected void onViewModeChanged(int viewMode) {
        AppSettings.getInstance().setAlbumGridSize(viewMode);
    }

    @Override
    protected void onHandleMessage(BaseListFragment fragment, Message msg) {
        // If the adapter has not been created yet, the message is dropped and the data is not kept
        // for later.
        if (adapter != null) {
            ((AlbumAdapter) adapter).setData(albums, fragment.getActivity());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPreload() {
        // A preload here is a full reload, so each sort change below refetches the albums with the
        // newly stored order.
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both menus go into the same Menu before the base class adds its own items.
        inflater.inflate(R.menu.menu_album_list_fragment, menu);
        inflater.inflate(R.menu.menu_group_view_type, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tracking runs first, for every item, including those the base class handles.
        trackMenuItem(item);
        switch (item.getItemId()) {
            // Each of these three items opens the adapter's multi-select mode with its own mode
            // number and consumes the click.
            case R.id.action_add_to_playlist:
                adapter.startActionMode(2);
                return true;
            case R.id.action_add_to_playqueue:
                adapter.startActionMode(1);
                return true;
            case R.id.action_remove_from_device:
                adapter.startActionMode(4);
                return true;

            // The stored order is a column name with an optional DESC; only the reload that
            // follows picks it up.
            case R.id.action_order_a_to_z:
                AppSettings.getInstance()
                        .setAlbumSortOrder("album_key");
                onPreload();
                return true;
            case R.id.action_order_z_to_a:
                AppSettings.getInstance()
                        .setAlbumSortOrder(
                                "album_key DESC");
                onPreload();
                return true;
            case R.id.action_order_song_numbers:
                AppSettings.getInstance()
                        .setAlbumSortOrder(
                                "numsongs DESC");
                onPreload();
                // Unlike the two sort cases above, this one breaks, so the item also goes on to
                // the base class, as the view-type items do.
                break;

            case R.id.action_view_type_list:
                // One column gives list mode in bindAdapter; two columns give grid mode.
                setSpanCount(1);
                break;
            case R.id.action_view_type_grid:
                setSpanCount(2);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean reportMenuItem(MenuItem item) {
        // Each known id creates a ClickStatistics with its own code and returns true. Any other id
        // returns false, so the caller can tell the item was not reported.
        switch (item.getItemId()) {
            case R.id.action_add_to_playlist:
                new ClickStatistics(30082);
                break;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30083);
                break;
            case R.id.action_remove_from_device:
                new ClickStatistics(30085);
                break;
            case R.id.action_rescan:
                new ClickStatistics(30084);
                break;
            case R.id.action_sound_effect:
                new ClickStatistics(30086);
                break;

            case R.id.action_order:
                new ClickStatistics(30078);
                break;
            case R.id.action_order_a_to_z:
                new ClickStatistics(30079);
                break;
            case R.id.action_order_z_to_a:
                new ClickStatistics(30080);
                break;
            case R.id.action_order_song_numbers:
                new ClickStatistics(30081);
                break;

            case R.id.action_view_type:
                new ClickStatistics(30075);
                break;
            case R.id.action_view_type_list:
                new ClickStatistics(30076);
                break;
            case R.id.action_view_type_grid:
                new ClickStatistics(30077);
                break;
            default:
                return false;

        }
        return true;
    }
}
