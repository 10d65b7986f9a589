/*
 * Picks the light or dark no-action-bar theme from the night-theme setting, and reports the theme
 * name as the key for themed styling.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.os.Bundle;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public abstract class BaseThemedActivity extends TransparentStatusActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any parent or subclass
        // inflates views.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    protected void applyTheme() {
        if (AppSettings.getInstance().isNightTheme()) {
            setTheme(R.style.AppDarkTheme_NoActionBar);
        } else {
            setTheme(R.style.AppLightTheme_NoActionBar);
        }
    }

    @Override
    protected String getATEKey() {
        return AppUtil.getThemeName();
    }

}
