/*
 * Saves the colored notification switch state and immediately rebuilds the notification for the
 * current song, so the new setting takes effect on the visible notification. A click statistic
 * with one code for each direction follows. Nothing happens while the activity's userChangeEnabled
 * flag is false.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.player.PlayerNotificationUtils;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * Rebuilds the notification of the current song when the colored notification switch changes.
 */
class SongReloadSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SongReloadSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!activity.userChangeEnabled) {
            return;
        }
        AppSettings.getInstance().setPaletteNotify(checked);
        // Any exception while fetching the song or while building and showing the notification is
        // printed and swallowed. The setting is saved before this block, and the statistic is
        // still logged after it.
        try {
            SongInfo currentSong = PlayerHelper.getInstance().getCurrentSong();
            PlayerHelper.getInstance().showNotification(
                    PlayerNotificationUtils.getNotification(
                            MusicApplication.getAppContext(), currentSong, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ClickStatistics(checked ? 30009 : 30010);
    }
}
