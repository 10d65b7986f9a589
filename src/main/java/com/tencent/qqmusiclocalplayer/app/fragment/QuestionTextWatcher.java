package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the feedback question in step with its field: an emptied field posts its error, and every
 * edit re-checks it once the text has settled.
 */
class QuestionTextWatcher implements TextWatcher {
    final FeedbackFragment feedback;

    QuestionTextWatcher(FeedbackFragment feedback) {
        this.feedback = feedback;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.feedback.question = text.toString().trim();
        if (this.feedback.question.length() == 0) {
            (new Handler()).post(new QuestionErrorRunnable(this));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        (new Handler()).post(new QuestionEmptyRunnable(this));
    }
}
