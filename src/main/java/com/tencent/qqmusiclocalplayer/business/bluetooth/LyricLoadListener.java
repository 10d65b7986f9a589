/*
 * Feeds lyric events into BluetoothManager. A time change resyncs the line index and posts a tick.
 * A line change replaces the manager's line list and, in local play mode with a connected device,
 * restarts ticks from the player's position.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.PendingLyricTask;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine2;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

import java.util.ArrayList;

class LyricLoadListener implements LyricListener {
    final BluetoothManager manager;

    LyricLoadListener(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(boolean playing) {

    }

    @Override
    public void onTimeChanged(long currentTime) {
        manager.position = currentTime;
        manager.currentLyricIndex = manager.findCurrentLyricIndex();
        // Posted without a connection check; PlayStateHandler drops the tick when no device is
        // connected.
        manager.handler.sendEmptyMessage(0);
    }

    @Override
    public void onWordsChanged(ArrayList<PendingLyricTask> words) {

    }

    @Override
    public void onLineChanged(LyricLine previousLyric,
                              LyricLine currentLyric, LyricLine nextLyric, int modifyCount) {
        LogUtil.debug("BluetoothManager",
                "onLoadSuc");
        synchronized (manager.lock) {
            // A new list is built from the first argument's lines, so later changes to that source
            // list do not alter the manager's lines.
            manager.lyricLines = new ArrayList<LyricLine2>(
                    previousLyric.lines);
            // A one-line lyric counts as none: the list is cleared, so ticks return before sending
            // anything.
            if (manager.lyricLines.size() == 1) {
                manager.lyricLines = null;
                return;
            }
        }
        if (PlayModeUtil.isLocalMode()) {

            try {
                manager.position = PlayerHelper.getInstance().getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.currentLyricIndex = manager.findCurrentLyricIndex();

            // The connection state is read again here, so a tick is posted only for a connected
            // device.
            manager.a2dpConnected = manager.bluetoothStateMonitor.isBluetoothConnected();

            LogUtil.debug("BluetoothManager",
                    "mBluetoothA2DPConnected : " + manager.a2dpConnected);
            if (manager.a2dpConnected) {
                manager.handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onTextChanged(String text, int index) {

    }
}
