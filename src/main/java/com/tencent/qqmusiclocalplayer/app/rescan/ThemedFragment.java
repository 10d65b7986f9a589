/*
 * Applies the day or night theme to the fragment's view right after the view is created.
 * Subclasses extend applyTheme, and BaseListFragment adds fast-scroll colors there.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import android.os.Bundle;
import android.view.View;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;

public class ThemedFragment extends BaseFragment {
    public ThemedFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so getView() returns the new view and subclass fields bound in
        // onCreateView are set.
        this.applyTheme();
    }

    protected void applyTheme() {
        // Picks "dark_theme" or "light_theme" from the night setting; does nothing while getView() is
        // null.
        if (this.getView() != null) {
            if (AppSettings.getInstance().isNightTheme()) {
                com.afollestad.appthemeengine.ATE.apply(this.getView(), "dark_theme");
            } else {
                com.afollestad.appthemeengine.ATE.apply(this.getView(), "light_theme");
            }
        }

    }
}
