/*
 * Lets the user pick which local music folders to scan. startScan submits a ScanTask to
 * TaskExecutor; the task stores the folder list in folders and sends message 0 to handler.
 * onFoldersLoaded turns the remembered selectedPaths back into positions, sets the start button
 * and the select-all label, and refreshes the adapter. The listener classes in this package share
 * the package-private fields selectedPaths, allSelected, selectAllText and startButton and change
 * them directly. The hosting activity must implement FolderSetCallback. A scanner listener,
 * registered from onAttach to onDetach, queries the folders again when a media scan ends.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusiclocalplayer.app.adapter.ScanFolderAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.qqmusiclocalplayer.ui.view.ATEAccentTextView;
import com.tencent.qqmusiclocalplayer.ui.view.divider.DividerBuilder;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * 自定义扫描
 *
 */
public class CustomScanFragment extends ThemedFragment {

    private int selectedIndex;           // 当前选中的folder
    /**
     * Set by casting the attach context; a context that does not implement FolderSetCallback
     * throws ClassCastException in onAttach.
     */
    FolderSetCallback host;
    ScanFolderAdapter folderAdapter;
    private RecyclerView folderList;
    List<LocalMusicFolder> folders;
    private RecyclerView.ItemDecoration itemDecoration;
    ATEAccentTextView selectAllText;
    Button startButton;
    TextView folderCountText;
    /**
     * Tracks the select-all label: true while it reads 全不选, false while it reads 全选.
     */
    boolean allSelected = false;
    /**
     * Selection is kept by folder path, not by position, so it still applies after a reload that
     * reorders or changes the list.
     */
    HashSet<String> selectedPaths = new HashSet<String>();
    /**
     * Built again from selectedPaths on each onFoldersLoaded and handed to the adapter.
     */
    private TreeSet<Integer> selectedPositions = new TreeSet<Integer>();

    /**
     * Receives message 0 from ScanTask once folders has been replaced.
     */
    Handler handler = new FolderCountHandler(this, this);
    /**
     * Set by ScanListener when a scan ends; onResume then queries the folders again and clears it.
     */
    boolean needsRefresh = false;

    /**
     * Added to LocalMediaScanManager in onAttach and removed in onDetach.
     */
    private LocalFileCacheManager.ScannerListener scannerListener = new  ScanListener(this);
    /**
     * Calls startScan each time its onChanged fires.
     */
    FolderListener dataChangeListener = new  RefreshListener(this);

    /**
     * Static bridge that lets the listener classes reach the private updateButtonState.
     */
    static void applyButtonState(CustomScanFragment fragment, Button btn, boolean state) {
        fragment.updateButtonState(btn, state);
    }

    private void registerScanner(){
        LocalMediaScanManager.getInstance().addScanListener(scannerListener);
    }

    private void unregisterScanner(){
        LocalMediaScanManager.getInstance().removeScanListener(scannerListener);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context != null) {
            host = (FolderSetCallback) context;
        }
        // Registered even when the context is null, and then host stays unset.
        registerScanner();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterScanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_custom_scan, container, false);
        initViews(root);
        // Runs after initViews so that folderAdapter exists; onFoldersLoaded returns without doing
        // anything while it is null.
        startScan();

        return root;
    }

    /**
     * 初始化视图控件
     * @param parent
     */
    private void initViews(View parent) {
        // 设置toolbar标题
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Requires an AppCompatActivity whose support action bar is present.
        activity.getSupportActionBar().setTitle(getString(R.string.string_custom_scan));

        // Item padding counted twice, for both sides of the icon.
        int paddingLength = getResources().getDimensionPixelOffset(R.dimen.linear_layout_list_item_padding) * 2;
        // 设置rv
        folderList = (RecyclerView) parent.findViewById(R.id.scan_folder_recyclerview);
        folderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        folderAdapter = new ScanFolderAdapter();

        // Icon size plus both paddings, e.g. 40 + 2*16 = 72 px; used as the divider's left margin
        // so dividers start after the icon column.
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.linear_layout_list_item_image_size) + paddingLength;
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.linear_layout_list_divider_size);
        // The adapter acts as visibility provider and decides per item whether a divider is drawn;
        // the divider after the last item is hidden.
        itemDecoration = ((DividerBuilder) new DividerBuilder(getActivity()).size(dividerHeight).color(getResources().getColor(com.tencent.qqmusiclocalplayer.util.AppUtil.getDividerColorRes())).margin(iconWidth, 0).showLastDivider(false).visibilityProvider(folderAdapter)).build();
        folderList.addItemDecoration(itemDecoration);

        // 全选
        selectAllText = (ATEAccentTextView) parent.findViewById(R.id.select_all_text);

        // The adapter reports per-item and bulk selection changes to FolderSelectionListener,
        // which updates selectedPaths.
        folderAdapter.setListener(new FolderSelectionListener(this));
        folderList.setAdapter(folderAdapter);

        RelativeLayout selectAll = (RelativeLayout) parent.findViewById(R.id.scan_folder_select_all);
        selectAll.setOnClickListener(new SelectAllClickListener2(this));

        // 设置分割线
        View centerBorder = (View) parent.findViewById(R.id.scan_folder_center_border);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerBorder.getLayoutParams();
        // Gives the centre border the same thickness and colour as the list dividers.
        layoutParams.height = dividerHeight;
        centerBorder.setLayoutParams(layoutParams);
        centerBorder.setBackgroundColor(getResources().getColor(com.tencent.qqmusiclocalplayer.util.AppUtil.getDividerColorRes()));

        // 开始扫描
        startButton = (Button) parent.findViewById(R.id.scan_start_btn);
        startButton.setOnClickListener(new ScanStartClickListener(this));

        // 文件夹数
        folderCountText = (TextView) parent.findViewById(R.id.scan_folder_count);
    }

    /**
     * 设置扫描按钮状态
     * @param btn
     * @param state
     */
    private void updateButtonState(Button btn, boolean state) {
        // Enabled: the text uses the accent colour in the night theme and the primary colour
        // otherwise. The colour is set only while getActivity() is non-null. Disabled: dark grey.
        if (state) {
            btn.setEnabled(state);
            // 切换
            if (getActivity() != null) {
                if (AppSettings.getInstance().isNightTheme()) {
                    btn.setTextColor(com.tencent.qqmusiclocalplayer.util.AppUtil.getAccentColor(getActivity()));
                } else {
                    btn.setTextColor(com.tencent.qqmusiclocalplayer.util.AppUtil.getPrimaryColor(getActivity()));
                }
            }
        } else {
            btn.setEnabled(state);
            // The disabled colour is the same in both themes, and unlike the enabled branch it
            // does not check getActivity().
            btn.setTextColor(getResources().getColor(R.color.darkgrey));
        }

    }
    final void startScan() {
        queryFolders();
    }

    /**
     * 扫描所有文件夹
     */
    private void queryFolders() {
        // Each call submits a new ScanTask.
        TaskExecutor.getInstance().submit(new ScanTask(this));
    }

    /**
     * Returns early if the adapter has not been created yet. selectedPositions is rebuilt from
     * selectedPaths for the new list.
     */
    public void onFoldersLoaded(List<LocalMusicFolder> folders) {
        // Folders that arrive before the adapter exists are dropped from the view, though ScanTask
        // has already stored them in folders.
        if (folderAdapter == null) return;
        selectedPositions.clear();
        // A path counts only if a loaded folder still has it; paths of folders that are gone stay
        // in the set but get no position.
        if (selectedPaths != null) {
            for (int i = 0; i < folders.size(); i++) {
                if (selectedPaths.contains(folders.get(i).getPath())) {
                    selectedPositions.add(i);
                }
            }
        }

        // The start button is enabled only when at least one loaded folder is selected.
        if (selectedPositions.isEmpty()) {
            updateButtonState(startButton, false);
        } else {
            updateButtonState(startButton, true);
        }

        // Example: 3 of 5 selected shows 全选; 5 of 5 shows 全不选. With an empty list, 0 == 0 also
        // gives 全不选 while the button stays disabled.
        if (selectedPositions.size() < folders.size()) {
            selectAllText.setText("全选");
            allSelected = false;
        }
        if (selectedPositions.size() == folders.size()) {
            selectAllText.setText("全不选");
            allSelected = true;
        }

        // Selection and data are both set before notifyDataSetChanged redraws the list.
        folderAdapter.setSelectedPositions(selectedPositions);
        folderAdapter.setFolders(folders, getActivity());
        folderAdapter.notifyDataSetChanged();
    }


    public void setSelectedIndex (int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries again on return to the screen when a scan ended in the meantime, then clears the
        // flag.
        if (needsRefresh) {
            startScan();
            needsRefresh = false;
        }
    }

}
