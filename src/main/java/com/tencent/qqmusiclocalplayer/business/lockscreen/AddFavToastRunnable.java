/*
 * Shows the add-to-favorites success toast on the lock screen's activity using
 * lockscreen_add_to_myfav_success; FavoriteResultCallback posts it through runOnUiThread after
 * songs are added.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

class AddFavToastRunnable implements Runnable {
    final FavoriteResultCallback callback;

    AddFavToastRunnable(FavoriteResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.show(callback.lockScreen.activity, 0, callback.lockScreen.activity.getResources().getString(R.string.lockscreen_add_to_myfav_success));
    }
}
