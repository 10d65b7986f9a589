/*
 * Runs the guide's exit actions on the main thread. Message 0 opens the main activity, and message
 * 1 finishes the guide with a hold and fade-out animation.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.rzdtqqmusiclocalplayer.R;

class GuideHandler extends Handler {

    final NewGuideActivity activity;
    GuideHandler(NewGuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.openMainActivity();
                break;
            case 1:
                activity.finish();
                // This must come right after finish() so the given animations replace the default
                // exit animation.
                activity.overridePendingTransition(R.anim.hold, R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
