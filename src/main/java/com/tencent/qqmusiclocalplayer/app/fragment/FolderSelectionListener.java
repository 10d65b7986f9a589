/*
 * Keeps CustomScanFragment's selectedPaths, allSelected flag, select-all label and start button in
 * step with the adapter's selection callbacks. Positions index into the fragment's folders list
 * and are stored as folder paths. The start button is enabled when the first path is added and
 * disabled when the last one is removed.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener;

class FolderSelectionListener implements SelectionListener {
    final CustomScanFragment fragment;

    FolderSelectionListener(CustomScanFragment customdirfragment) {
        fragment = customdirfragment;
    }

    @Override
    public void onItemSelected(int position) {
        if (fragment.folders != null) {
            // Checked before the add, so the button is enabled only when the selection goes from
            // empty to non-empty.
            if (fragment.selectedPaths.isEmpty()) {
                CustomScanFragment.applyButtonState(fragment, fragment.startButton, true);
            }
            fragment.selectedPaths.add(fragment.folders.get(position).getPath());
            // The label flips to 全不选 when the number of selected paths equals the number of
            // folders, e.g. 4 of 4.
            if (fragment.folders != null && fragment.selectedPaths.size() == fragment.folders.size()) {
                fragment.selectAllText.setText("全不选");
                fragment.allSelected = true;
            }
        }
    }

    @Override
    public void onItemDeselected(int position) {
        if (fragment.folders != null) {
            fragment.selectedPaths.remove(fragment.folders.get(position).getPath());
            // Any deselection ends the all-selected state and turns the label back to 全选.
            if (fragment.allSelected) {
                fragment.selectAllText.setText("全选");
                fragment.allSelected = false;
            }
            // Removing the last selected path disables the start button.
            if (fragment.selectedPaths.isEmpty()) {
                CustomScanFragment.applyButtonState(fragment, fragment.startButton, false);
            }
        }
    }

    @Override
    public void onSelectAll() {
        if (fragment.folders != null) {
            for (int i = 0; i < fragment.folders.size(); i++) {
                fragment.selectedPaths.add(fragment.folders.get(i).getPath());
            }
            fragment.selectAllText.setText("全不选");
            fragment.allSelected = true;
            CustomScanFragment.applyButtonState(fragment, fragment.startButton, true);
        }
    }

    @Override
    public void onClearSelection() {
        // Unlike the other callbacks this one runs even when folders is null.
        fragment.selectedPaths.clear();
        CustomScanFragment.applyButtonState(fragment, fragment.startButton, false);
        fragment.selectAllText.setText("全选");
        fragment.allSelected = false;
    }
}
