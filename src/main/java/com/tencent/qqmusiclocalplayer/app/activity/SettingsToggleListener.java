/*
 * Saves the switch's new state as the wifi-only image download setting and logs a click statistic
 * with separate codes for on and off. Nothing happens while the activity's userChangeEnabled flag
 * is false.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * Toggles the image download setting.
 */
class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingsToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!activity.userChangeEnabled) {
            return;
        }
        AppSettings.getInstance().setAutoOnlyDownloadImageWifi(checked);
        new ClickStatistics(checked ? 30013 : 30014);
    }
}
