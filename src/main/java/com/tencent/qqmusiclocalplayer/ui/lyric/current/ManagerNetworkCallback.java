/*
 * Network callback the manager creates for itself with a back reference. On success it logs the
 * response and reads its body and the current time; on error it logs the message; neither path
 * changes the manager's state or notifies any listener.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.current;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;

class ManagerNetworkCallback extends NetworkCallback {
    final CurrentLyricLoadManager owner;

    ManagerNetworkCallback(CurrentLyricLoadManager manager) {
        super();

        this.owner = manager;
    }

    @Override
    public void onSuccess(NetworkResponse result) {

        LogUtil.debug("CurrentLyricLoadManager", "devuser onSuccess lyric:" + result);
        ParcelableStub body = result.getResponseBody();
        long currentTimeMillis = System.currentTimeMillis();


    }


    @Override
    public void onError(int code, String errorMsg) {
        LogUtil.debug("CurrentLyricLoadManager", "devuser send gteError:" + errorMsg);
    }
}
