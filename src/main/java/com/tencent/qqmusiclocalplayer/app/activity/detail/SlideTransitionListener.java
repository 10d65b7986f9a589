/*
 * Transition callback that calls setupPanel on the detail activity when the slide ends. The other
 * callbacks are empty.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.annotation.TargetApi;
import android.transition.Transition;

/**
 * Shows the detail content (the player panel) once the info panel has slid in.
 */
@TargetApi(21)
class SlideTransitionListener implements Transition.TransitionListener {
    final BaseDetailActivity activity;

    SlideTransitionListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Runs only when the transition ends; a cancelled transition does not call setupPanel
        // here.
        activity.setupPanel();
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
