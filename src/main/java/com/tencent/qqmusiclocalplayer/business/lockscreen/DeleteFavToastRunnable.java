/*
 * Shows the delete-from-favorites success toast on the lock screen's activity using
 * lockscreen_delete_from_myfav_success; FavoriteResultCallback posts it through runOnUiThread
 * after songs are removed.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

class DeleteFavToastRunnable implements Runnable {
    final FavoriteResultCallback callback;

    DeleteFavToastRunnable(FavoriteResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.show(callback.lockScreen.activity, 0, callback.lockScreen.activity.getResources().getString(R.string.lockscreen_delete_from_myfav_success));
    }
}
