/*
 * On a page change, refreshes the fragment's blurred background when the new index is not
 * negative, the player's list copy and playingList are both non-null and playingList is not empty.
 * Any exception is logged under the fragment's TAG.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.ui.view.PageChangeListener;

/**
 * 播放窗口 播放索引 监听器
 */
class PlayIndexChangeListener implements PageChangeListener {
    final MusicPlaySimpleFragment fragment;

    PlayIndexChangeListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(int i, int i2) {
        try {
            if (i2 >= 0 && PlayerHelper.getInstance().getPlayListCopy() != null && this.fragment.playingList != null) {
                int size = this.fragment.playingList.size();
                if (size != 0 && i2 % size >= 0) {
                    this.fragment.updateBlurBackground();
                }
            }
        } catch (Exception e) {
            LogUtil.error(MusicPlaySimpleFragment.TAG, e);
        }
    }
}
