/*
 * Classifies the trimmed QQ entry on every text change and stores the result in the fragment's
 * qqNumber. Error messages are not set directly; runnables are posted to a new Handler, so they
 * run after the current text callback returns.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.regex.Pattern;

class QqTextWatcher implements TextWatcher {
    final FeedbackFragment feedback;

    QqTextWatcher(FeedbackFragment feedback) {
        this.feedback = feedback;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Trimming means "  123 " parses as 123 and an entry of only spaces counts as empty.
        String input = text.toString().trim();
        if (TextUtils.isEmpty(input)) {
            this.feedback.qqNumber = -21L;
            (new Handler()).post(new QqErrorRunnable(this));
        } else if (!Pattern.compile("[0-9]*").matcher(input).matches()) {
            this.feedback.qqNumber = -23L;
            (new Handler()).post(new FeedbackErrorRunnable(this));
        } else if (input.length() > 11) {
            (new Handler()).post(new FeedbackErrorWithTextRunnable(this));
        } else {
            // Example: "12345" is digits only and 5 characters long, so the error is cleared and
            // qqNumber becomes 12345; at most 11 digits always fit in a long.
            this.feedback.qqWrapper.setErrorEnabled(false);
            this.feedback.qqNumber = Long.valueOf(input);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
        (new Handler()).post(new FeedbackCodeRunnable(this));
    }
}
