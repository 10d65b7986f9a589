/*
 * Shows error1 on the question wrapper when the field loses focus while the fragment's question is
 * null or empty.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.tencent.rzdtqqmusiclocalplayer.R;

class QuestionFocusListener implements View.OnFocusChangeListener {
    final FeedbackFragment feedback;

    QuestionFocusListener(FeedbackFragment feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only sets the error and never clears it; gaining focus does nothing.
        if (!hasFocus && TextUtils.isEmpty(this.feedback.question)) {
            this.feedback.questionWrapper.setErrorEnabled(true);
            this.feedback.questionWrapper.setError(this.feedback.getString(R.string.setting_feedback_error1));
        }

    }
}
