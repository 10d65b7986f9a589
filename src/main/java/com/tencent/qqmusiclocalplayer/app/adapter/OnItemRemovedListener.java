/*
 * Callback that receives the index of a row just removed from a song list.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

public interface OnItemRemovedListener {
    void onItemRemoved(int position);
}
