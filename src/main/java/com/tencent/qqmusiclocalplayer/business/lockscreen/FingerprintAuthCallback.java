/*
 * Handles fingerprint results for the lock screen activity. A match finishes the activity, which
 * dismisses the lock screen, while an error or a rejected finger only shows a toast and leaves the
 * screen open.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.hardware.fingerprint.FingerprintManager;

import com.tencent.encoding.LogUtil;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    final LockScreenActivity activity;

    FingerprintAuthCallback(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Reached when the sensor stops authenticating, such as after too many attempts or on
     * cancellation. errorCode and errorText are not used, and a fixed error message is shown
     * instead.
     */
    public void onAuthenticationError(int errorCode, CharSequence errorText) {
        LogUtil.info("LockScreen#LockScreenActivity", "fingerprint error");
        ToastUtil.show(this.activity.activityContext, 0, this.activity.getResources().getString(R.string.lockscreen_finger_print_access_error));
    }

    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        LogUtil.info("LockScreen#LockScreenActivity", "fingerprint success");
        this.activity.finish();
    }

    public void onAuthenticationFailed() {
        ToastUtil.show(this.activity.activityContext, 0, this.activity.getResources().getString(R.string.lockscreen_finger_print_access_fail));
        LogUtil.info("LockScreen#LockScreenActivity", "fingerprint failed");
    }
}
