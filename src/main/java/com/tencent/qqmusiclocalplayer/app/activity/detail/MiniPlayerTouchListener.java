/*
 * Sets the activity's panelTouched flag when a touch on the sliding panel is released, so a later
 * collapse is counted as a user click.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.view.MotionEvent;
import android.view.View;

class MiniPlayerTouchListener implements View.OnTouchListener {
    final BasePlayerActivity activity;

    MiniPlayerTouchListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.panelTouched = true;
                break;
        }
        // Returning false leaves the event unconsumed, so the panel still handles it.
        return false;
    }
}
