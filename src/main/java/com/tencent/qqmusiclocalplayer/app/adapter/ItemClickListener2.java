/*
 * Receives a page click from AlbumPagerAdapter, with the clicked view's tag as the string.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

public interface ItemClickListener2 {
    void onItemClick(View view, String albumTitle);
}
