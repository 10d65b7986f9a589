/*
 * Builds the settings page. One click listener serves all nine rows. Four switches start from
 * AppSettings values, each with its own change listener. userChangeEnabled stays false until every
 * switch holds its stored value. While a sleep timer is running, the timer row's accent text is
 * visible, and the timer listener is set in onResume and removed in onPause.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.afollestad.appthemeengine.views.ATESwitch;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseThemedActivity;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerListener;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.ui.view.ATEAccentTextView;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * The settings page: theme colour, the four switches, clearing the cache, the sleep timer (whose
 * remaining time shows on its row), feedback and about.
 */
public class SettingActivity extends BaseThemedActivity {
    /** Off while the switches are set from the stored values and while the theme changes. */
    boolean userChangeEnabled = false;
    boolean themeChanged = false;
    Iterable<ATESwitch> ateSwitches;
    SettingItemHolder colorNotifyItem;
    SettingItemHolder nightModeItem;
    SettingItemHolder downloadImageItem;
    SettingItemHolder lockLyricItem;
    SettingItemHolder cacheSizeItem;
    private final CloseTimerListener timerListener = new CacheSizeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_title);

        // A single listener handles all nine rows and tells them apart by view id.
        SettingItemClickListener clickListener = new SettingItemClickListener(this);
        int[] rows = {R.id.theme_color_item, R.id.color_notifycation_item, R.id.night_mode_item,
                R.id.download_image_item, R.id.lock_lyric_item, R.id.clearcache_item, R.id.timming_item,
                R.id.feedback_item, R.id.about_item};
        for (int row : rows) {
            findViewById(row).setOnClickListener(clickListener);
        }
        AppSettings settings = AppSettings.getInstance();
        // Each call sets the stored value first and attaches the listener after it.
        colorNotifyItem = bindSwitch(R.id.color_notifycation_item, settings.isPaletteNotify(), new SongReloadSwitchListener(this));
        nightModeItem = bindSwitch(R.id.night_mode_item, settings.isNightTheme(), new ThemeSwitchListener(this));
        downloadImageItem = bindSwitch(R.id.download_image_item, settings.isAutoOnlyDownloadImageWifi(), new SettingsToggleListener(this));
        lockLyricItem = bindSwitch(R.id.lock_lyric_item, settings.isOpenLockLyric(), new PlaybackSwitchListener(this));
        ArrayList<ATESwitch> switches = new ArrayList<ATESwitch>();
        switches.add(colorNotifyItem.switchView);
        switches.add(nightModeItem.switchView);
        switches.add(downloadImageItem.switchView);
        switches.add(lockLyricItem.switchView);
        // The four switches, kept as one group.
        ateSwitches = switches;
        cacheSizeItem = new SettingItemHolder();
        // Despite the field's name, it holds only the accent text of the timer row.
        cacheSizeItem.accentTitleView = (ATEAccentTextView) findViewById(R.id.timming_item).findViewById(R.id.setting_item_accent_text);
        // Switched on last, after every switch holds its stored value.
        userChangeEnabled = true;
    }

    private SettingItemHolder bindSwitch(int rowId, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        SettingItemHolder holder = new SettingItemHolder();
        // The switch is looked up inside its row, because every row uses the same inner id.
        holder.switchView = (ATESwitch) findViewById(rowId).findViewById(R.id.setting_item_switch);
        // The four switches share one id, so their saved states would overwrite each other on a rebuild.
        holder.switchView.setSaveEnabled(false);
        // The value is set before the listener is attached, so restoring the stored value fires no
        // change callback.
        holder.switchView.setChecked(checked);
        holder.switchView.setOnCheckedChangeListener(listener);
        return holder;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The remaining time of a running sleep timer shows on the timer row.
        if (CloseTimerManager.getInstance().isRunning()) {
            // INVISIBLE instead of GONE keeps the row's layout unchanged whether or not a timer
            // runs.
            cacheSizeItem.accentTitleView.setVisibility(android.view.View.VISIBLE);
            // Setting the listener here is paired with removing it in onPause, so updates arrive
            // only while the page is in front.
            CloseTimerManager.getInstance().setListener(timerListener);
        } else {
            cacheSizeItem.accentTitleView.setVisibility(android.view.View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloseTimerManager.getInstance().removeListener(timerListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
