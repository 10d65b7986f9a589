/*
 * When the adapter reports a removed row, removes the song at that same index from the player's
 * queue, so row and queue positions must line up. Failures are printed and ignored.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.OnItemRemovedListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

/**
 * 播放列表条目移除回调
 */
class PlayPositionListener implements OnItemRemovedListener {
    final MusicPlaySimpleFragment fragment;

    PlayPositionListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemRemoved(int i) {
        try {
            PlayerHelper.getInstance().removeSongByIndex(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
