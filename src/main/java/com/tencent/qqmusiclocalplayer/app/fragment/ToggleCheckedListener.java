/*
 * Keeps the feedback fragment's sendWithLog in step with a compound button and saves each new
 * value to AppSettings as the feedback-with-log setting.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    ToggleCheckedListener(final FeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.sendWithLog = isChecked;
        AppSettings.getInstance().setFeedbackWithLog(owner.sendWithLog);
    }

    final FeedbackFragment owner;

}
