/*
 * Reacts to the lock lyric switch. It saves the new state, registers the Bluetooth manager when
 * the switch turns on and unregisters it when it turns off, then logs a click statistic with one
 * code for each direction.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.business.bluetooth.BluetoothManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * Toggles the lock lyric setting and starts or stops the manager accordingly.
 */
class PlaybackSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    PlaybackSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // While the activity's userChangeEnabled flag is false, the change is ignored entirely:
        // nothing is saved, registered or logged.
        if (!activity.userChangeEnabled) {
            return;
        }
        AppSettings.getInstance().setOpenLockLyric(checked);
        if (checked) {
            BluetoothManager.getInstance().register();
        } else {
            BluetoothManager.getInstance().unregister();
        }
        new ClickStatistics(checked ? 30015 : 30016);
    }
}
