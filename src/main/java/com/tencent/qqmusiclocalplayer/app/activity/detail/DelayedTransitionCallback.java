/*
 * Reveals the detail info container when the shared-element enter transition ends. On API 21 and
 * later it starts a delayed transition on the image layout with the activity's slide before making
 * the container visible, so that change animates in from the bottom; on earlier versions it does
 * nothing.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.os.Build;
import android.support.v4.app.SharedElementCallback;
import android.transition.TransitionManager;
import android.view.View;

import java.util.List;

class DelayedTransitionCallback
        extends SharedElementCallback {

    final BaseDetailActivity activity;

    DelayedTransitionCallback(BaseDetailActivity basedetailactivity) {
        activity = basedetailactivity;
    }

    @Override
    public void onSharedElementEnd(List<String> list, List<View> list1, List<View> list2) {
        super.onSharedElementEnd(list, list1, list2);
        if (Build.VERSION.SDK_INT >= 21) {
            TransitionManager.beginDelayedTransition(
                    activity.imageLayout,
                    ((BaseDetailActivity) activity).transitionSlide);
            activity.infoContainer.setVisibility(View.VISIBLE);
        }
    }
}
