/*
 * Folder browser that swaps two child fragments in song_list_container: a folder list and the
 * songs of one folder. loadFolders registers a refresh listener and groups the songs by folder on
 * a background task, which posts message 0 so the handler shows the folder list. Picking a folder
 * posts message 1 with its index, which shows that folder's songs. showingFolderList records which
 * child is shown, drives handleBack and refreshList, and is reported to panelCallback on each
 * swap.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.folder.BaseFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.HashSet;
import java.util.List;

public class FolderListFragment extends ThemedFragment {
    /**
     * Both child fragments are created once here and reused for every swap.
     */
    public FolderListFragment() {
        folderAdapter = new com.tencent.qqmusiclocalplayer.app.rescan.FolderListFragment();
        songListAdapter = new SpecialSongListFragment();
        showingFolderList = true;
        handler = new FolderFragmentHandler(this, this);
        selectedPositions = new HashSet<>();
        songListListener = new FolderRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bf) {
        View view = inflater.inflate(R.layout.fragment_folder_list, parent, false);
        setUpViews(view);
        // setUpViews must run first, because it sets fragmentManager and the child listeners that
        // the load's message 0 relies on.
        loadFolders();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new ExposureStatistics(30005);
    }

    private void setUpViews(View view) {
        // Both children use list type 268435456, the same folder type that loadFolders asks
        // FolderManager for.
        songListAdapter.setListType(268435456);
        folderAdapter.setListType(268435456);
        fragmentManager = getChildFragmentManager();
        folderAdapter.setFolderListener(new FolderSelectListener(this));
        folderAdapter.setItemListener(adapterListener);
        songListAdapter.setItemListener(adapterListener);
        songListAdapter.setEmptyCallback(new FolderBackListener(this));
    }

    protected void loadFolders() {
        songListManager = FolderManager.getFolder(268435456);
        // The listener added here is removed again in onDestroyView.
        songListManager.addListener(songListListener);
        TaskExecutor.getInstance().execute(new FolderLoadTask(this));
    }

    /**
     * Returns true when the folder list is already shown; when a folder's songs are shown, it goes
     * back to the list and returns false.
     */
    public boolean handleBack() {
        if (showingFolderList)
            return true;
        showFolderList();
        return false;
    }

    final void showFolderList() {
        // Handler messages can arrive late, so the swap is skipped when getActivity() is null or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        folderAdapter.showFolders(folders);
        fragmentManager.beginTransaction().replace(R.id.song_list_container, folderAdapter).commit();
        showingFolderList = true;
        // setPanelCallback must have been called before any swap, because panelCallback is used
        // here without a null check.
        panelCallback.onFolderModeChanged(true);
    }

    void showFolderSongs(int position) {
        // Indexes outside folders are ignored, so 5 with 3 folders does nothing, and a null entry
        // is skipped as well; folders must already be loaded.
        if (position < 0 || position >= folders.size())
            return;
        LocalMusicFolder folder = folders.get(position);
        if (folder != null) {
            // The child keeps the path and finds its folder by that path after its own regrouping.
            songListAdapter.setFolder(position, folder.getPath());
            fragmentManager.beginTransaction().replace(R.id.song_list_container, songListAdapter).commit();
            showingFolderList = false;
            panelCallback.onFolderModeChanged(false);
        }
    }

    /**
     * Scrolls whichever child is currently shown back to the top.
     */
    public void refreshList() {
        if (showingFolderList) {
            if (folderAdapter != null)
                folderAdapter.scrollToTop();
        } else {
            if (songListAdapter != null)
                songListAdapter.scrollToTop();
        }
    }

    public void setPanelCallback(FolderModeListener callback) {
        panelCallback = callback;
    }

    public void setAdapterListener(SelectionListener2 listener) {
        adapterListener = listener;
    }

    @Override
    public void onDestroyView() {
        if (songListManager != null)
            songListManager.removeListener(songListListener);
        super.onDestroyView();
    }

    private com.tencent.qqmusiclocalplayer.app.rescan.FolderListFragment folderAdapter;
    private SpecialSongListFragment songListAdapter;
    private FolderModeListener panelCallback;
    private SelectionListener2 adapterListener;
    /**
     * FolderLoadTask and FolderRefreshListener each replace this whole list; the swap methods read
     * it.
     */
    List<LocalMusicFolder> folders;
    public boolean showingFolderList;
    Handler handler;
    protected HashSet<Integer> selectedPositions;
    BaseFolderManager songListManager;
    private FolderListener songListListener;
    private android.support.v4.app.FragmentManager fragmentManager;
}
