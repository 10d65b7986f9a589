package com.tencent.qqmusiclocalplayer.app.rescan;

import android.os.Bundle;
import android.view.View;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;

public class ThemedFragment extends BaseFragment {
    public ThemedFragment() {
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Applied after super.a, each time it is called.
        this.applyTheme();
    }

    protected void applyTheme() {
        // Picks "dark_theme" or "light_theme" from the night setting; does nothing while p() is
        // null.
        if (this.p() != null) {
            if (AppSettings.getInstance().isNightTheme()) {
                com.afollestad.appthemeengine.k.a(this.p(), "dark_theme");
            } else {
                com.afollestad.appthemeengine.k.a(this.p(), "light_theme");
            }
        }

    }
}
