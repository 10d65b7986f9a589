/*
 * Shows the songs of one folder as a child of the folder browser. loadData runs
 * SpecialSongLoadTask, which groups the cached songs into folderList and posts message 0 to the
 * inherited handler. refreshAdapterData finds the folder whose path matches the one from setFolder
 * and loads its songs into the adapter, or fires emptyCallback when none matches. Three menu
 * actions construct click statistics.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.SongMenuHandler;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.List;

public class SpecialSongListFragment extends SongListFragment3 {

    /**
     * The path picks the folder shown; the index is where the folder list had it.
     */
    public void setFolder(int folderIndex, String folderPath) {
        this.folderIndex = folderIndex;
        this.folderPath = folderPath;
    }

    @Override
    protected boolean isSectionHeaderEnabled() {
        return true;
    }

    @Override
    protected List<SongInfo> openScanner() {
        // Returns the songs field that SpecialSongLoadTask fills from the cache loader.
        return songs;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_special_song_list_fragment, menu);
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        SongMenuHandler sma =new SongMenuHandler();
        // isSectionHeaderEnabled is true here, so the adapter always gets the linear header view.
        if (isSectionHeaderEnabled()) {
            sma.setHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_list_linear_header, recyclerView, false));
        }
        return sma;
    }


    @Override
    protected void loadData() {
        TaskExecutor.getInstance().execute(new SpecialSongLoadTask(this));
    }


    @Override
    protected void refreshAdapterData() {
        // The folder is found by its path, so a list regrouped since setFolder still shows it.
        for (int i = 0; i < folderList.size(); i++) {
            // Needs folderList from SpecialSongLoadTask. With folders /a and /b and folderPath /b,
            // the second folder's songs are shown; if neither path matches, the loop ends and
            // emptyCallback fires.
            if (!folderList.get(i).getPath().equals(folderPath))
                continue;
            if (adapter != null) {
                adapter.setData(folderList.get(i).getSongInfoList(), getActivity());
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // emptyCallback is called without a null check, so it must be set first;
        // FolderListFragment sets it so that the view goes back to the folder list.
        emptyCallback.onFolderEmpty();
    }

    @Override
    protected boolean reportMenuItem(MenuItem item) {
        // Returns true when the item's click was recorded: add to playqueue is 30148, add to
        // playlist is 30147 and sound effect is 30149. Any other item returns false and records
        // nothing.
        boolean isReport = true;
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30148);
                break;
            case R.id.action_add_to_playlist:
                new ClickStatistics(30147);
                break;
            case R.id.action_sound_effect:
                new ClickStatistics(30149);
                break;
            default:
                isReport = false;
                break;
        }
        return isReport;
    }

    public void setEmptyCallback(FolderEmptyCallback callback) {
        emptyCallback = callback;
    }

    private String folderPath;
    private int folderIndex;
    private FolderEmptyCallback emptyCallback;
    List<LocalMusicFolder> folderList;
}
