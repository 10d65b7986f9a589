package com.tencent.qqmusiclocalplayer.app.rescan;

import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.LocalFolderAdapter;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerLauncher;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.List;

/**
 * Single-column list of local music folders. loadData runs ScanResultLoader on TaskExecutor, and
 * any message reaching handler renders folderList through showFolders. A folder click forwards its
 * index to folderListener. The menu can start a delete action mode, start a rescan with a progress
 * dialog, or open the sound-effect settings, and reportMenuItem logs the three menu actions.
 */
public class FolderListFragment extends BaseListFragment {
    IndexChangeListener folderListener;
    List<LocalMusicFolder> folderList;
    List<SongInfo> folders;


    public FolderListFragment() {
    }

    @Override
    protected int getCacheType() {
        // The cache type is the list type, so setListType must be called before onCreateView for
        // it to reach initLoader.
        return this.listType;
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        return new LocalFolderAdapter();
    }

    @Override
    protected void bindAdapter() {
        ((LocalFolderAdapter) this.adapter).setClickListener(new FolderSelectionAdapterListener(this));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onPreload() {
    }

    @Override
    protected int getSpanCount() {
        // A value of 1 makes the base always choose the linear layout with dividers.
        return 1;
    }

    @Override
    protected void onViewModeChanged(int spanCount) {
    }

    @Override
    protected void onHandleMessage(BaseListFragment fragment, Message message) {
        // The message contents are ignored; every message redraws the current folderList.
        this.showFolders(this.folderList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_folder_list_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This overrides the base handling, so action_rescan starts an in-place scan here instead
        // of opening the scanner screen.
        this.trackMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_remove_from_device:
                this.adapter.startActionMode(4);
                break;
            case R.id.action_rescan:
                this.startRescan();
                break;
            case R.id.action_sound_effect:
                EqualizerLauncher.openSoundEffectSetting(this.getActivity());
                break;
            default:
                // The base method tracks the item again, but reportMenuItem returns false for
                // these items, so nothing more is reported.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void setFolderListener(IndexChangeListener listener) {
        this.folderListener = listener;
    }

    public void showFolders(List<LocalMusicFolder> list) {
        // adapter is null until bindViews runs.
        if (this.adapter != null) {
            this.adapter.setData(list, this.getActivity());
            // notifyDataSetChanged fires ListEmptyObserver.onChanged, which shows or hides the
            // empty view for the new list.
            this.adapter.notifyDataSetChanged();
        }

    }

    private void startRescan() {
        // Built here but not shown; it is handed to ScanDialogListener together with the fragment.
        com.afollestad.materialdialogs.MaterialDialog dialog = (new com.afollestad.materialdialogs.MaterialDialog.Builder(this.getActivity()))
                .content(this.getActivity().getResources().getString(R.string.progress_rescan_content))
                .contentGravity(com.afollestad.materialdialogs.GravityEnum.CENTER).progress(true, 0).build();
        LocalMediaScanManager.getInstance().startScan(new ScanDialogListener(this, dialog), false);
    }

    @Override
    protected void loadData() {
        TaskExecutor.getInstance().execute(new ScanResultLoader(this));
    }

    @Override
    protected boolean reportMenuItem(MenuItem item) {
        // Returns true only for the three handled items, so trackMenuItem's 50 ms window restarts
        // only for them.
        boolean reported = true;
        switch (item.getItemId()) {
            case R.id.action_remove_from_device:
                new ClickStatistics(30135);
                break;
            case R.id.action_rescan:
                new ClickStatistics(30134);
                break;
            case R.id.action_sound_effect:
                new ClickStatistics(30136);
                break;
            default:
                reported = false;
                break;
        }

        return reported;
    }
}
