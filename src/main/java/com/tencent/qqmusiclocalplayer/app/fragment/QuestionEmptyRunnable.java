/*
 * Shows error1 on the question wrapper when the fragment's question is null or empty, and clears
 * the error otherwise.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.text.TextUtils;

import com.tencent.rzdtqqmusiclocalplayer.R;

class QuestionEmptyRunnable implements Runnable {
    final QuestionTextWatcher owner;

    QuestionEmptyRunnable(QuestionTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats null as empty, so a null question shows the error here instead
        // of throwing.
        if (TextUtils.isEmpty(this.owner.feedback.question)) {
            this.owner.feedback.questionWrapper.setErrorEnabled(true);
            this.owner.feedback.questionWrapper.setError(this.owner.feedback.getString(R.string.setting_feedback_error1));
        } else {
            this.owner.feedback.questionWrapper.setErrorEnabled(false);
        }

    }
}
