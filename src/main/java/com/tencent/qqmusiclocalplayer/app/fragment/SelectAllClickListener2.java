package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

/**
 * Select-all toggle: it flips allSelected and the label, then asks the adapter to clear or select
 * every item. The changes to selectedPaths are left to the adapter's selection callbacks.
 */
class SelectAllClickListener2 implements View.OnClickListener {
    final CustomScanFragment fragment;

    SelectAllClickListener2(CustomScanFragment customdirfragment) {
        fragment = customdirfragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.allSelected) {
            fragment.selectAllText.setText("全选");
            fragment.allSelected = false;
            fragment.folderAdapter.clearSelection();
        } else {
            fragment.selectAllText.setText("全不选");
            fragment.allSelected = true;
            fragment.folderAdapter.selectAll();
        }

    }
}
