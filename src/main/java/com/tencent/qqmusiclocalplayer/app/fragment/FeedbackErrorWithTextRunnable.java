/*
 * Shows error3 on the QQ field like FeedbackErrorRunnable, and also rewrites the field's text from
 * the stored qqNumber, so 12345 becomes the text "12345".
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.rzdtqqmusiclocalplayer.R;

class FeedbackErrorWithTextRunnable implements Runnable {
    FeedbackErrorWithTextRunnable(final QqTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.feedback.qqWrapper.setErrorEnabled(true);
        owner.feedback.qqWrapper.setError(owner.feedback.getString(R.string.setting_feedback_error3));
        owner.feedback.qqEdit.setText("" + owner.feedback.qqNumber);
    }

    final QqTextWatcher owner;
}
