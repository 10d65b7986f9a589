/*
 * Applies a night theme toggle. It saves the choice, marks both theme engine configurations as
 * changed and logs a statistic, then recreates the settings activity 200 ms later.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Handler;
import android.widget.CompoundButton;

import com.afollestad.appthemeengine.views.ATESwitch;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * Listen theme switch events.
 */
class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    ThemeSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!activity.userChangeEnabled) {
            return;
        }
        AppSettings.getInstance().setNightTheme(checked);
        com.afollestad.appthemeengine.Config.markChanged(activity, "light_theme");
        com.afollestad.appthemeengine.Config.markChanged(activity, "dark_theme");
        new ClickStatistics(checked ? 30011 : 30012);
        // themeChanged records the switch for the activity. Clearing userChangeEnabled makes the
        // settings switch listeners ignore any further change until recreate builds a fresh
        // activity.
        activity.themeChanged = true;
        activity.userChangeEnabled = false;
        // detach the listeners of all switches while the theme changes.
        for (ATESwitch ateSwitch : activity.ateSwitches) {
            ateSwitch.setOnCheckedChangeListener(null);
        }
        // recreate the activity after a short delay
        new Handler().postDelayed(new ThemeRecreateRunnable(this), 200);
    }

}
