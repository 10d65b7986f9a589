/*
 * Callback for swapping two item positions and refreshing a single item position.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

public interface ScrollCallback {
    public void onItemsSwapped(int from, int to);

    public void refreshItem(int position);
}
