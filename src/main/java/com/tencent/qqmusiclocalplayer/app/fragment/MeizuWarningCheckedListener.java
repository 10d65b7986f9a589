/*
 * Stores the warning dialog's checkbox state in AppSettings, so a ticked box stops that warning
 * from showing again before playlist creation.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;

class MeizuWarningCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PlaylistListFragment owner;

    MeizuWarningCheckedListener(PlaylistListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.getInstance().setNoMoreMeizuMediastoreProblemDialog(isChecked);
    }
}
