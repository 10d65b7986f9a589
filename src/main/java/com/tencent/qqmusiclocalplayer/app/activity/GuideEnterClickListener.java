/*
 * Turns a tap on the guide's enter control into a handler message, chosen by which screen opened
 * the guide.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

class GuideEnterClickListener implements View.OnClickListener {
    final NewGuideActivity activity;
    GuideEnterClickListener(NewGuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Index 3 posts message 1 and index 2 posts message 0. Any other index, or a null handler,
        // does nothing.
        if (activity.fromActivityIndex == 3 && activity.handler != null) {
            activity.handler.sendEmptyMessage(1);
        }
        if (activity.fromActivityIndex == 2 && activity.handler != null) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
