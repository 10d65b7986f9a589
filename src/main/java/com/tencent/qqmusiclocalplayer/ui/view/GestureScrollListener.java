package com.tencent.qqmusiclocalplayer.ui.view;

/**
 * Told by a RecyclerViewPager when a page change comes from the user: onMove after a drag,
 * onSwipe after smoothScrollToPage.
 */
public interface GestureScrollListener {
    void onMove(int oldPosition, int newPosition);

    void onSwipe(int oldPosition, int newPosition);
}
