/*
 * Validates the QQ field when it loses focus, using the value QqTextWatcher last stored in
 * qqNumber. A value of -21 shows error2 and a value of -23 shows error3.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.rzdtqqmusiclocalplayer.R;

class QqFocusListener implements View.OnFocusChangeListener {
    final FeedbackFragment feedback;

    QqFocusListener(FeedbackFragment feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing, and a valid number does not clear an error here;
        // QqTextWatcher clears it when it parses a valid entry.
        if (!hasFocus) {
            if (this.feedback.qqNumber == -21L) {
                this.feedback.qqWrapper.setErrorEnabled(true);
                this.feedback.qqWrapper.setError(this.feedback.getString(R.string.setting_feedback_error2));
            }

            if (this.feedback.qqNumber == -23L) {
                this.feedback.qqWrapper.setErrorEnabled(true);
                this.feedback.qqWrapper.setError(this.feedback.getString(R.string.setting_feedback_error3));
            }
        }

    }
}
