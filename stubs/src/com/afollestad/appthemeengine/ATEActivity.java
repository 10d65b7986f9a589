/*
 * Stand-in for app-theme-engine's ATEActivity (com.afollestad.appthemeengine, served by JitPack only):
 * an AppCompatActivity that takes the theme and colours of its key, getATEKey() (the activity theme, the
 * action bar in the primary colour, tagged and ATE views), and rebuilds itself
 * when Config.markChanged was called for that key after it was created.
 */
package com.afollestad.appthemeengine;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ATEActivity extends AppCompatActivity {

    private long createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String key = getATEKey();
        int theme = Config.activityTheme(this, key);
        if (theme != 0) {
            setTheme(theme);
        }
        createTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21 && Config.coloredNavigationBar(this, key)) {
            getWindow().setNavigationBarColor(Config.primaryColor(this, key));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String key = getATEKey();
        if (key != null && getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Config.primaryColor(this, key)));
        }
        ATE.apply(getWindow().getDecorView(), key);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Config.changedTime(this, getATEKey()) > createTime) {
            createTime = System.currentTimeMillis();
            recreate();
        }
    }

    /** The theme key whose values this activity takes; null for the default one. */
    protected String getATEKey() {
        return null;
    }
}
