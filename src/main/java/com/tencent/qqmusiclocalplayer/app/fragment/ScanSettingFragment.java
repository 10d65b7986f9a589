/*
 * Screen where the user checks music folders. Checked folders are the paths held in the
 * excluded-folders setting, and they are written back on pause. ScanFolderQueryTask loads the
 * folders into the folders field and messages ScanFolderHandler, which calls onFoldersLoaded to
 * rebuild the selection and refill the ScanHeaderAdapter. While the fragment is attached,
 * ScanEndListener is registered with the scan manager, so the end of a scan triggers a new query
 * and sets needsReload, which causes one more query in onResume. ScanSelectionListener changes
 * selectedPaths directly as the user checks and unchecks rows.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusiclocalplayer.app.adapter.ScanFolderAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.qqmusiclocalplayer.ui.view.divider.DividerBuilder;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

public class ScanSettingFragment extends ThemedFragment {

    private int selectedPosition;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecoration;
    private boolean nightTheme = false;

    ScanFolderAdapter adapter;
    /**
     * Both arguments are this fragment; the handler calls back into onFoldersLoaded.
     */
    Handler handler = new ScanFolderHandler(this, this);
    /**
     * Positions in folders whose paths are selected, kept sorted; rebuilt from scratch on each
     * load.
     */
    TreeSet<Integer> selectedIndices = new TreeSet();
    /**
     * Null until the first load finishes. After that it is the set returned by AppSettings, and
     * ScanSelectionListener edits it in place.
     */
    HashSet<String> selectedPaths;
    /**
     * Written by ScanFolderQueryTask just before it messages the handler.
     */
    List<LocalMusicFolder> folders;
    // set when a scan finishes; the folders are reloaded on the next resume
    boolean needsReload = false;


    private void registerScanListener() {
        LocalMediaScanManager.getInstance().addScanListener(scanListener);
    }

    private void unregisterScanListener() {
        LocalMediaScanManager.getInstance().removeScanListener(scanListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is added on attach and removed on detach, so scan events reach only an
        // attached fragment.
        registerScanListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterScanListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_scan_setting,
                container, false);

        nightTheme = AppSettings.getInstance().isNightTheme();

        initViews(root);

        // initViews runs first so the adapter exists by the time the load arrives; without an
        // adapter, onFoldersLoaded does nothing.
        loadFolders();

        return root;
    }

    /**
     * Field initialisers run during construction, so this listener exists before onAttach
     * registers it.
     */
    private LocalFileCacheManager.ScannerListener scanListener = new ScanEndListener(this);


    private void initViews(View root) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.string_scan_setting));
        recyclerView = (RecyclerView) root
                .findViewById(R.id.dirs_setting_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before the divider is built, because it is used as the divider's
        // visibility provider.
        adapter = new ScanHeaderAdapter(this);
        // For example, an item padding of 8px gives 16px, and with a 40px image the divider starts
        // 56px from the left, after the image column.
        int padding = getResources().getDimensionPixelOffset(
                R.dimen.linear_layout_list_item_padding)
                * 2;
        int leftPadding = padding
                + getResources().getDimensionPixelSize(
                R.dimen.linear_layout_list_item_image_size);
        int dividerHeight = getResources().getDimensionPixelSize(
                R.dimen.linear_layout_list_divider_size);

        itemDecoration = ((DividerBuilder) new DividerBuilder(getActivity())
                .size(dividerHeight)
                .color(getResources().getColor(AppUtil.getDividerColorRes()))
                .margin(leftPadding, 0)
                .showLastDivider(false).visibilityProvider(adapter)).build();
        recyclerView.addItemDecoration(itemDecoration);

        // The selection listener is set before the adapter is attached to the list.
        adapter.setListener(new ScanSelectionListener(this));
        recyclerView.setAdapter(adapter);
    }


    final void loadFolders() {
        queryFolders();
    }

    private void queryFolders() {
        TaskExecutor.getInstance().execute(new ScanFolderQueryTask(this));
    }

    public void onFoldersLoaded(List<LocalMusicFolder> folders) {
        // If the views have not been built, the loaded list is dropped.
        if (adapter != null) {
            // Collect stored paths that are selected
            selectedPaths = (HashSet<String>) AppSettings.getInstance()
                    .getScanFoldersExcluded();
            // For example, stored paths {/a, /c} and folders [/a, /b, /c] give the indices {0, 2}.
            // If either the paths or the folders are null, no index is selected.
            selectedIndices.clear();
            if (selectedPaths != null && folders != null) {
                for (int i = 0; i < folders.size(); i++) {
                    if (selectedPaths.contains(folders.get(i).getPath())) {
                        selectedIndices.add(i);
                    }
                }
            }
            // Both the selection and the folder list are given to the adapter before a full
            // redraw.
            adapter.setSelectedPositions(selectedIndices);
            adapter.setFolders(folders, getActivity());
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // update scan folder settings
        AppSettings.getInstance().setScanFoldersExcluded(selectedPaths);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared as soon as the query starts, so later resumes do not query again
        // until another scan ends.
        if (needsReload) {
            loadFolders();
            needsReload = false;
        }
    }

}
