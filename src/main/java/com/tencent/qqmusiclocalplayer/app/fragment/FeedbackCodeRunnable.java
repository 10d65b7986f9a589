/*
 * Sets the error state of the QQ field on the owner's feedback fragment. When the stored qqNumber
 * equals -21 it shows error string error2; otherwise it turns the error display off.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.rzdtqqmusiclocalplayer.R;

class FeedbackCodeRunnable implements Runnable {

    FeedbackCodeRunnable(final QqTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.feedback.qqNumber == -21L) {
            owner.feedback.qqWrapper.setErrorEnabled(true);
            owner.feedback.qqWrapper.setError(owner.feedback.getString(R.string.setting_feedback_error2));
        } else {
            owner.feedback.qqWrapper.setErrorEnabled(false);
        }
    }

    final QqTextWatcher owner;

}
