/*
 * Routes a click on a settings row by the clicked view's id. Switch rows only invert their switch,
 * so any saving happens in the change listener attached to that switch. The other rows record a
 * click statistic and then open a dialog or the detail activity. The detail activity learns which
 * page to show from EXTRA_SETTING_ID and gets its title from EXTRA_SETTING_TITLE.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.dialog.ClearCacheDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.ThemeSwitchDialog;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * Handles clicks on the items of the settings page; switch items toggle their switch.
 */
class SettingItemClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.theme_color_item:
                new ClickStatistics(30008);
                // In night theme a theme switch dialog is shown instead of the color page. Only
                // outside night theme does this row open the detail activity with id 3.
                if (AppSettings.getInstance().isNightTheme()) {
                    ThemeSwitchDialog.newInstance().show(activity.getSupportFragmentManager(), "goto_theme");
                } else {
                    intent = new Intent(activity, SettingDetailActivity.class);
                    // The page ids used here are 1 for timing, 2 for feedback, 3 for theme color
                    // and 4 for about. The detail activity has to recognize the same values.
                    intent.putExtra("EXTRA_SETTING_ID", 3);
                    intent.putExtra("EXTRA_SETTING_TITLE",
                            activity.getResources().getString(R.string.setting_color_title));
                    activity.startActivity(intent);
                }
                break;
            case R.id.color_notifycation_item:
                // Inverting the switch with setChecked fires its OnCheckedChangeListener, so
                // clicking the row and tapping the switch itself take the same path. No click
                // statistic is logged here for switch rows.
                activity.colorNotifyItem.switchView.setChecked(
                        !activity.colorNotifyItem.switchView.isChecked());
                break;
            case R.id.night_mode_item:
                activity.nightModeItem.switchView.setChecked(
                        !activity.nightModeItem.switchView.isChecked());
                break;
            case R.id.download_image_item:
                activity.downloadImageItem.switchView.setChecked(
                        !activity.downloadImageItem.switchView.isChecked());
                break;
            case R.id.lock_lyric_item:
                activity.lockLyricItem.switchView.setChecked(
                        !activity.lockLyricItem.switchView.isChecked());
                break;
            case R.id.clearcache_item:
                new ClickStatistics(30017);
                // The dialog title string also serves as the fragment tag passed to show.
                ClearCacheDialog.newInstance().show(activity.getSupportFragmentManager(),
                        activity.getResources().getString(R.string.dialog_clear_cache_title));
                break;
            case R.id.timming_item:
                new ClickStatistics(30020);
                intent = new Intent(activity, SettingDetailActivity.class);
                intent.putExtra("EXTRA_SETTING_ID", 1);
                intent.putExtra("EXTRA_SETTING_TITLE",
                        activity.getResources().getString(R.string.setting_timing_title));
                activity.startActivity(intent);
                break;
            case R.id.feedback_item:
                new ClickStatistics(30023);
                intent = new Intent(activity, SettingDetailActivity.class);
                intent.putExtra("EXTRA_SETTING_ID", 2);
                intent.putExtra("EXTRA_SETTING_TITLE",
                        activity.getResources().getString(R.string.setting_feddback_title));
                activity.startActivity(intent);
                break;
            case R.id.about_item:
                new ClickStatistics(30025);
                intent = new Intent(activity, SettingDetailActivity.class);
                intent.putExtra("EXTRA_SETTING_ID", 4);
                intent.putExtra("EXTRA_SETTING_TITLE",
                        activity.getResources().getString(R.string.setting_about_title));
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
