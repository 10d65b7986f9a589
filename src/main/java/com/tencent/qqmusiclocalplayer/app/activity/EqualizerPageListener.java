/*
 * Reacts to page changes in the effect pager by toggling the intensity seek bar and its
 * description together. INVISIBLE is used rather than GONE, so the views keep their layout space.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

import com.tencent.qqmusiclocalplayer.ui.view.PageChangeListener;

class EqualizerPageListener implements PageChangeListener {

    final SoundEffectSettingActivity activity;

    EqualizerPageListener(SoundEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        // show the intensity views only on the page of the selected effect
        if (newPosition + 1 == activity.presetIndex) {
            // Pages count from 0, while presetIndex counts from 1 and uses 0 for no effect. With
            // presetIndex 3 only page 2 shows the views; with presetIndex 0 no page does.
            activity.intensitySeekBar.setVisibility(View.VISIBLE);
            activity.intensityDesc.setVisibility(View.VISIBLE);
        } else {
            activity.intensitySeekBar.setVisibility(View.INVISIBLE);
            activity.intensityDesc.setVisibility(View.INVISIBLE);
        }
    }
}
