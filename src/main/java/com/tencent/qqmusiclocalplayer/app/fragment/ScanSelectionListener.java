/*
 * Mirrors adapter selection events into the fragment's selectedPaths set, turning list positions
 * into folder paths through the fragment's folders list.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener;

class ScanSelectionListener implements SelectionListener {
    final ScanSettingFragment owner;

    ScanSelectionListener(ScanSettingFragment scanSettingFragment) {
        owner = scanSettingFragment;
    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes folders directly, so it must match the list the adapter was filled
        // with. Events that arrive before any folders are loaded are ignored.
        if (owner.folders != null) {
            owner.selectedPaths.add(owner.folders.get(position).getPath());
        }
    }

    @Override
    public void onItemDeselected(int position) {
        if (owner.folders != null) {
            owner.selectedPaths.remove(owner.folders.get(position).getPath());
        }
    }

    @Override
    public void onSelectAll() {
        if (owner.folders != null) {
            for (int i = 0; i < owner.folders.size(); i++) {
                // Adding to a set means paths that were already selected are not added a second
                // time.
                owner.selectedPaths.add(owner.folders.get(i).getPath());
            }
        }
    }

    @Override
    public void onClearSelection() {
        // Clearing happens in place, so the fragment keeps the same set object that onPause writes
        // back.
        if (owner.selectedPaths != null) {
            owner.selectedPaths.clear();
        }
    }
}
