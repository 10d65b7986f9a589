package com.tencent.qqmusiclocalplayer.ui.view;

/**
 * Told by a RecyclerViewPager when the page it rests on changes.
 */
public interface PageChangeListener {
    void onPageChanged(int oldPosition, int newPosition);
}
