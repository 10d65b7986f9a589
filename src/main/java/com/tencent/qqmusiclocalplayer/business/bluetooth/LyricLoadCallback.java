/*
 * Lyric listener for MetadataManager that reacts only to line changes. It stores the first line
 * argument as the manager's lyric and asks the manager to refresh with the player's current song
 * and no text; the other callbacks do nothing.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.PendingLyricTask;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;

import java.util.ArrayList;

class LyricLoadCallback implements LyricListener {
    final MetadataManager manager;

    LyricLoadCallback(MetadataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(boolean serching) {
    }

    @Override
    public void onTimeChanged(long currendTime) {
    }

    @Override
    public void onWordsChanged(ArrayList<PendingLyricTask> pendingList) {
    }

    @Override
    public void onLineChanged(LyricLine last, LyricLine now, LyricLine next,
                              int modifycount) {
        LogUtil.debug(MetadataManager.TAG, "onLoadSuc");
        // The first argument is the one kept; LyricLoadListener reads the full line list from the
        // same argument position.
        manager.lyric = last;
        try {
            manager.updateSong(PlayerHelper.getInstance().getCurrentSong(), null);
        } catch (Exception e) {
            LogUtil.error(MetadataManager.TAG, e);
        }
    }

    @Override
    public void onTextChanged(String text, int modifycount) {
    }
}
