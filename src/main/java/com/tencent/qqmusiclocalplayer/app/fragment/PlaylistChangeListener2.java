/*
 * Passes each move and swipe to handlePageChanged with both indices. A move also constructs
 * ClickStatistics 30369 when the second index is larger and 30370 otherwise, equal indices
 * included.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.ui.view.GestureScrollListener;

class PlaylistChangeListener2 implements GestureScrollListener {
    final MusicPlaySimpleFragment fragment;

    PlaylistChangeListener2(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMove(int i, int i2) {
        this.fragment.handlePageChanged(i, i2);
        if (i < i2) {
            new ClickStatistics(30369);
        } else {
            new ClickStatistics(30370);
        }
    }

    @Override
    public void onSwipe(int i, int i2) {
        this.fragment.handlePageChanged(i, i2);
    }
}
