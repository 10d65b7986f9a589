/*
 * Handler bound to the creating thread's Looper that reports the feedback send result. A message
 * whose obj is a Boolean dismisses the progress dialog, if one exists, and toasts success for true
 * or failure for false. Messages with any other obj are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

class FeedbackHandler extends Handler {

    FeedbackHandler(final FeedbackFragment owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while owner.isAdded() is false.
        if(owner.isAdded()) {
            if (msg.obj instanceof Boolean) {
                if(owner.progressDialog != null)
                    owner.progressDialog.dismiss();
                boolean result = ((Boolean) msg.obj).booleanValue();
                int messageId = result ? R.string.setting_feedback_suc : R.string.setting_feedback_fail;
                ToastUtil.show(owner.getActivity(), Toast.LENGTH_SHORT,
                        owner.getString(messageId));
            }
        }

    }

    final FeedbackFragment owner;

}
