package com.tencent.qqmusiclocalplayer.app.adapter;

/**
 * Listener that is notified of the current selection status of an adapter.
 */
public interface SelectionListener2 {
    /**
     * 选中的项目发生变化
     *
     * @param isSelectAll 全选
     */
    void onSelectionChanged(boolean isSelectAll);
}
