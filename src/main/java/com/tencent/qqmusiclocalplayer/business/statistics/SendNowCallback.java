/*
 * Logs a confirmation for an immediate statistics upload when the reply carries the owner's
 * current request id and a zero result code. Every other reply, including null, produces nothing.
 */
package com.tencent.qqmusiclocalplayer.business.statistics;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;

/**
 * Handles immediate sends. It only logs and never touches sending or requestId; errors are
 * ignored.
 */
class SendNowCallback extends NetworkCallback {
    final StatisticsManager owner;

    SendNowCallback(StatisticsManager rp) {
        owner = rp;
    }

    @Override
    public void onError(int reqId, String msgError) {

    }

    @Override
    public void onSuccess(NetworkResponse param) {
        if (param != null) {
            if (param.getKey() == owner.requestId && param.getResultCode() == 0) {
                LogUtil.log("StatisticsManager","mSendcallback_SendNow OK");
            }
        }
    }


}
