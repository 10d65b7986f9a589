/*
 * Watches player status on the search page. For status 201 it reads the play list's count and
 * collapses the sliding panel when that count is zero.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

/**
 * Listens to play state changes and collapses the SlidingUpPanel when the play list is empty.
 */
class PlaybackStateListener implements PlayStateListener {

    final SearchActivity activity;

    PlaybackStateListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
            case 201:
                try {
                    if (PlayerHelper.getInstance().getPlayListCopy() != null) {
                        // A null play list skips the check. Any exception from the player or the
                        // panel is printed and swallowed, so this status callback does not throw.
                        int lastTrackId = PlayerHelper.getInstance().getPlayListCopy().getCount();
                        if (lastTrackId == 0) {
                            activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
