/*
 * Forwards any list item click to the fragment's playContainer through performClick, so item
 * clicks run the play control's handler; both arguments are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.app.adapter.ItemClickListener2;

/**
 * 条目点击时触发播放按钮
 */
class ItemClickListener implements ItemClickListener2 {
    final MusicPlaySimpleFragment fragment;

    ItemClickListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, String str) {
        this.fragment.playContainer.performClick();
    }
}
