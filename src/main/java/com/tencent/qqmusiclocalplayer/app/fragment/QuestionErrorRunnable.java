/*
 * Shows error1 on the question wrapper when the question has length zero, and clears the error
 * otherwise.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.rzdtqqmusiclocalplayer.R;

class QuestionErrorRunnable implements Runnable {
    final QuestionTextWatcher owner;

    QuestionErrorRunnable(QuestionTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Expects question to be non-null; length() on a null question throws
        // NullPointerException.
        if (this.owner.feedback.question.length() == 0) {
            this.owner.feedback.questionWrapper.setErrorEnabled(true);
            this.owner.feedback.questionWrapper.setError(this.owner.feedback.getString(R.string.setting_feedback_error1));
        } else {
            this.owner.feedback.questionWrapper.setErrorEnabled(false);
        }

    }
}
