/*
 * Toggles between selecting every item and clearing the selection in the adapter's multi-select
 * mode.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

/**
 * 全选监听器
 */
class SelectAllClickListener implements View.OnClickListener {
    final AbsMultiSelectAdapter adapter;

    SelectAllClickListener(AbsMultiSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // Does nothing while selectedPositions is null. With 3 of 5 selected it selects all, with
        // 5 of 5 it clears, and null data counts as size 0.
        if (adapter.selectedPositions != null) {
            int dataSize = adapter.data == null ? 0 : adapter.data.size();
            if (adapter.selectedPositions.size() != dataSize) {
                adapter.selectAll(true);
            } else {
                adapter.selectAll(false);
            }
        }
    }
}
