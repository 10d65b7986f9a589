package com.tencent.qqmusiclocalplayer.business.statistics;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;

/**
 * Handles replies to the main statistics upload. sending is cleared on error, on a nonzero
 * result code, or on a code-0 reply matching requestId.
 */
class SendCallback extends NetworkCallback {
    final StatisticsManager owner;

    SendCallback(StatisticsManager rp) {
        owner = rp;
    }

    @Override
    public void onError(int reqId, String msgError) {
        owner.sending = false;
        LogUtil.log("StatisticsManager","here Statics result onError ");
    }

    @Override
    public void onSuccess(NetworkResponse param) {
        // Null replies, and replies arriving while no send is pending, are ignored.
        if (owner.sending && param != null) {
            int key = param.getKey();
            LogUtil.log("StatisticsManager","here Statics result = " + param.getResultCode() + "\r\nkey:" + key);
            if (key == owner.requestId && param.getResultCode() == 0) {
                owner.resetLog(true);
                owner.sending = false;
                owner.requestId = -1;
            } else {
                // A success code for another key keeps the send pending but still reports failure
                // to resetLog.
                if (param.getResultCode() != 0) {
                    owner.sending = false;
                }
                owner.resetLog(false);
            }
        }
    }

}
