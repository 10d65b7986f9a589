/*
 * Posted by QqTextWatcher when the trimmed QQ entry is empty; it enables the QQ wrapper's error
 * and shows error2.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.rzdtqqmusiclocalplayer.R;

class QqErrorRunnable implements Runnable {
    final QqTextWatcher owner;

    QqErrorRunnable(QqTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.feedback.qqWrapper.setErrorEnabled(true);
        this.owner.feedback.qqWrapper.setError(this.owner.feedback.getString(R.string.setting_feedback_error2));
    }
}
