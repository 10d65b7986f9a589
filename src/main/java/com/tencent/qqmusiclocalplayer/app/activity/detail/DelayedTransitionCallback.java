package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.os.Build;
import android.support.v4.b.ds;
import android.transition.TransitionManager;
import android.view.View;

import java.util.List;

class DelayedTransitionCallback
        extends ds {

    final BaseDetailActivity activity;

    DelayedTransitionCallback(BaseDetailActivity basedetailactivity) {
        activity = basedetailactivity;
    }

    @Override
    public void b(List<String> list, List<View> list1, List<View> list2) {
        super.b(list, list1, list2);
        if (Build.VERSION.SDK_INT >= 21) {
            // The delayed transition must start before the visibility change so the info panel
            // appears with the slide. Below API 21 it was shown in setupTransitions.
            TransitionManager.beginDelayedTransition(
                    activity.imageLayout,
                    ((BaseDetailActivity) activity).transitionSlide);
            activity.infoContainer.setVisibility(View.VISIBLE);
        }
    }
}
