package com.tencent.qqmusiclocalplayer.network.callback;

import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;

/**
 * Receives the outcome of a request sent through NetworkManager, on the main thread: the parsed
 * reply, or an error code with its message.
 */
public abstract class NetworkCallback {

    public abstract void onSuccess(NetworkResponse response);

    public abstract void onError(int code, String message);
}
