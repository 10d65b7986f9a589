/*
 * Turns on the QQ field's error display and shows setting_feedback_error3; it neither checks
 * qqNumber nor changes the field's text.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.rzdtqqmusiclocalplayer.R;

class FeedbackErrorRunnable implements Runnable {

    FeedbackErrorRunnable(final QqTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.feedback.qqWrapper.setErrorEnabled(true);
        owner.feedback.qqWrapper.setError(owner.feedback.getString(R.string.setting_feedback_error3));
    }

    final QqTextWatcher owner;

}
