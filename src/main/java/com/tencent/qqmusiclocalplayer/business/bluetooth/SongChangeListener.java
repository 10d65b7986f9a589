/*
 * Whenever the player reports status 200, pushes the player's current song to MetadataManager with
 * no text. A failure is printed, and other statuses are ignored.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

class SongChangeListener implements PlayStateListener {
    final MetadataManager manager;

    SongChangeListener(MetadataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatusChanged(int playState) {
        switch (playState) {
            case 200:
                try {
                    manager.updateSong(PlayerHelper.getInstance().getCurrentSong(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
