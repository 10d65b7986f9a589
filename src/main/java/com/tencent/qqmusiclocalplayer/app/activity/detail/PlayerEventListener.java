/*
 * Maps player status codes to the activity's abstract hooks: 201 to onPlaybackStopped, 202 to
 * onPlaybackError and 200 to onSongChanged. Any other code is ignored.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

class PlayerEventListener implements PlayStateListener {
    final BasePlayerActivity activity;

    PlayerEventListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int statusCode) {
        switch (statusCode) {
            // On stop, the panel is collapsed only when the play list exists but is empty; a null
            // list skips the collapse. onPlaybackStopped runs either way, even when PlayerHelper
            // throws.
            case 201:
                try {
                    // 在前台时播放列表为空时，隐藏播放界面，一令播放列表迅速更新
                    if (PlayerHelper.getInstance().getPlayListCopy() != null
                            && PlayerHelper.getInstance().getPlayListCopy().getCount() == 0) {
                        activity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.onPlaybackStopped();
                break;
            case 202:
                activity.onPlaybackError();
                break;
            case 200:
                activity.onSongChanged();
                break;
        }
    }
}
