/*
 * Folder adapter for the scan settings screen, with a single header row that holds the matching
 * rules and a select-all control. The header view is inflated once in the constructor, and the
 * same holder is returned each time a header is requested. Each header bind sets the label and
 * selectAllToggled from isAllSelected, and SelectAllClickListener reads that flag to choose
 * between clearing and selecting.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.adapter.ScanBaseHolder;
import com.tencent.qqmusiclocalplayer.app.adapter.ScanFolderAdapter;
import com.tencent.rzdtqqmusiclocalplayer.R;

class ScanHeaderAdapter extends ScanFolderAdapter {
    final ScanSettingFragment owner;
    /**
     * True when the header currently offers to deselect everything, so the next select-all click
     * clears the selection.
     */
    boolean selectAllToggled = false;
    private ScanHeaderViewHolder headerHolder;

    public ScanHeaderAdapter(ScanSettingFragment scanSettingFragment) {
        super();
        owner = scanSettingFragment;
        // Inflated without a parent and not attached. Creating the holder here also wires its
        // listeners and loads the stored rule settings into the check boxes.
        LinearLayout header = (LinearLayout) LayoutInflater.from(scanSettingFragment.getContext()).inflate(R.layout.item_list_scan_setting_header, null, false);
        headerHolder = new ScanHeaderViewHolder(this, header);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected ScanBaseHolder createHeaderHolder() {
        return headerHolder;
    }

    @Override
    protected void bindHeader(ScanBaseHolder holder, int position) {
        LogUtil.d("CustomScanNewFragment", "doOnBindHeaderViewHolder");
        // When every folder is selected, the label offers "select none" and the flag is set, so
        // the next click clears the selection; otherwise the label offers "select all".
        if (isAllSelected()) {
            ((ScanHeaderViewHolder) holder).selectAllText.setText("全不选");
            selectAllToggled = true;
        } else {
            ((ScanHeaderViewHolder) holder).selectAllText.setText("全选");
            selectAllToggled = false;
        }
    }
}
