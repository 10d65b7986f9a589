package com.tencent.qqmusiclocalplayer.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.appthemeengine.views.ATESwitch;
import com.tencent.qqmusiclocalplayer.ui.view.ATEAccentTextView;

/**
 * Views of one setting item.
 */
public class SettingItemHolder {

    ImageView leftIcon;
    ImageView rightIcon;
    TextView titleView;
    TextView summaryView;
    /**
     * Shows the sleep timer's time left on the timer item.
     */
    ATEAccentTextView accentTitleView;
    /**
     * Flipped by SettingItemClickListener when its row is tapped.
     */
    ATESwitch switchView;
}
