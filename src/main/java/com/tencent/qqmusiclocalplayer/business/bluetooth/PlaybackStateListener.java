/*
 * Reacts to two player status codes for BluetoothManager. On 200 it cancels ticks in radio mode,
 * or in local mode resyncs position and index and posts a tick. On 202 it records the player's
 * current song, clears the line list and sends the song name.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

class PlaybackStateListener implements PlayStateListener {
    final BluetoothManager manager;

    PlaybackStateListener(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatusChanged(int status) {
        // Other status values are ignored.
        switch (status) {
            case 200:
                if (PlayModeUtil.isRadioMode()) {
                    LogUtil.debug("BluetoothManager", "Pause");
                    manager.handler.removeMessages(0);
                } else if (PlayModeUtil.isLocalMode()) {
                    LogUtil.debug("BluetoothManager", "Play");
                    try {
                        manager.position = PlayerHelper.getInstance().getCurrentPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    manager.currentLyricIndex = manager.findCurrentLyricIndex();
                    manager.handler.sendEmptyMessage(0);
                }
                break;
            case 202:
                try {
                    // If this lookup throws, the previous song is kept and its name is sent again.
                    manager.currentSong = PlayerHelper.getInstance().getCurrentSong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (manager.lock) {
                    if (manager.currentSong != null) {
                        // Ticks stay idle until LyricLoadListener supplies lines for the new song.
                        manager.lyricLines = null;
                        manager.sendTrackChanged(manager.currentSong.getName());
                    }
                }

                break;
        }
    }

}
