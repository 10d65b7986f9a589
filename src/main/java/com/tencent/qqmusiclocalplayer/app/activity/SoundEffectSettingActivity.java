/*
 * Lets the user pick a sound-effect preset from a horizontal paging list and set its intensity
 * with a seek bar. onCreate reads the current effect type before building views, so presetIndex is
 * known when the pager scrolls and the switch label is set. Index 0 is treated as no effect: there
 * is no pager scroll or intensity restore, and the switch shows closed in grey. Any other index i
 * selects page i - 1. The listeners for the seek bar, page changes, preset taps and the switch
 * each receive this activity.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.music.common.ScreenMetrics;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseThemedActivity;
import com.tencent.qqmusiclocalplayer.app.adapter.SoundEffectAdapter;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerLauncher;
import com.tencent.qqmusiclocalplayer.business.soundeffect.SuperSoundManager2;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.ui.view.RecyclerViewPager;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class SoundEffectSettingActivity extends BaseThemedActivity{
    private Toolbar toolbar;

    /** 当前选择的下标 */
    int presetIndex;

    /** 滑动能量条 */
    SeekBar intensitySeekBar;

    /** 滑动能量条描述 */
    LinearLayout intensityDesc;

    /**
     * Pages presets horizontally; its padding and listeners are set in initViews.
     */
    private RecyclerViewPager pager;

    /**
     * Package-visible, like presetIndex and the seek bar, so other classes in this package can
     * reach it.
     */
    SoundEffectAdapter adapter;

    /** 布局管理 */
    private LinearLayoutManager layoutManager;

    /**
     * Its taps go to EqualizerResetClickListener, while switchText shows the on or off state set
     * by setEqualizerEnabled.
     */
    private ImageButton switchButton;
    private TextView switchText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preset is read first because initViews uses presetIndex to position the pager and
        // style the switch.
        super.onCreate(savedInstanceState);
        loadCurrentPreset();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sound_effect_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_equalizer:
                // Records a statistic, then opens the equalizer settings; the item still goes on
                // to the base handler.
                new ClickStatistics(30400);
                EqualizerLauncher.openEqualizerSetting(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadCurrentPreset() {
        // The effect type doubles as page index plus one, with 0 treated as no effect.
        presetIndex = SuperSoundManager2.getInstance().getSoundEffectType();
    }

    private void initViews() {
        setContentView(R.layout.layout_soundeffect_setting);

        getLayoutInflater();

        intensitySeekBar = (SeekBar)findViewById(R.id.intensitySeekbar);
        // Intensity runs from 0 to 100 and is restored from getIntensityPercent below.
        intensitySeekBar.setMax(100);
        intensitySeekBar.setOnSeekBarChangeListener(new EqualizerBandListener(this));
        // The night theme tints the bar white; otherwise it takes the primary colour.
        if(AppSettings.getInstance().isNightTheme()){
            com.afollestad.appthemeengine.util.TintHelper.setTint(intensitySeekBar, getResources().getColor(R.color.white));
        } else {
            com.afollestad.appthemeengine.util.TintHelper.setTint(intensitySeekBar, AppUtil.getPrimaryColor(this));
        }
        intensityDesc = (LinearLayout)findViewById(R.id.intensitySeekbardesc);

        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        pager = (RecyclerViewPager) findViewById(R.id.viewpager);

        adapter = new SoundEffectAdapter(this);
        pager.setAdapter(adapter);

        pager.setLayoutManager(layoutManager);

        // One sixth of the screen width goes on each side; for example, a 1080 px screen gives 180
        // px padding, leaving 720 px between them.
        pager.setPadding(ScreenMetrics.getScreenWidth() / 6, 0, ScreenMetrics.getScreenWidth() / 6, 0);
        // Fixed size tells RecyclerView that adapter changes don't alter its own size, which skips
        // a relayout.
        pager.setHasFixedSize(true);
        pager.addOnPageChangedListener(new EqualizerPageListener(this));

        adapter.setListener(new EqualizerPresetListener(this));

        // Preset 0 keeps the pager at its start and the seek bar at its default. For example,
        // presetIndex 3 scrolls to page 2 and restores that preset's intensity.
        if (presetIndex != 0) {
            pager.scrollToPosition(presetIndex - 1);
            intensitySeekBar.setProgress(SuperSoundManager2.getInstance().getIntensityPercent(presetIndex));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setTitle(getString(R.string.setting_soundeffect_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        switchButton = (ImageButton)findViewById(R.id.switchBotton);
        switchText = (TextView) findViewById(R.id.switchBottonText);
        switchButton.setOnClickListener(new EqualizerResetClickListener(this));
        // This must follow the lookups above, since setEqualizerEnabled uses switchText, the seek
        // bar and its description.
        updateSwitchState();
    }

    final void updateSwitchState() {
        // Effects count as enabled for any preset except 0.
        setEqualizerEnabled(presetIndex != 0);
    }

    void setEqualizerEnabled(boolean enabled) {
        if (enabled) {

            switchText.setText(R.string.setting_soundeffect_close);
            if(AppSettings.getInstance().isNightTheme()){
                // The night theme colours the label with the accent colour, and the day theme with
                // the primary colour.
                switchText.setTextColor(AppUtil.getAccentColor(this));
            } else {
                switchText.setTextColor(AppUtil.getPrimaryColor(this));
            }
        } else {
            switchText.setText(R.string.setting_soundeffect_closed);
            switchText.setTextColor(getResources().getColor(R.color.darkgrey));

            // INVISIBLE keeps the controls' space in the layout, so the page does not shift.
            intensitySeekBar.setVisibility(View.INVISIBLE);
            intensityDesc.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected String getATEKey() {
        // Theme-engine settings are keyed by the current theme name, so switching themes changes
        // which set this screen reads.
        return AppUtil.getThemeName();
    }
}
