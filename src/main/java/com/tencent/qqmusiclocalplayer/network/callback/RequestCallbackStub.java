package com.tencent.qqmusiclocalplayer.network.callback;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns the binder a RequestCallback travelled as back into the callback. Only callbacks of this
 * process come back; any other binder gives null.
 */
public class RequestCallbackStub {

    public static RequestCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(RequestCallback.DESCRIPTOR);
        return iin instanceof RequestCallback ? (RequestCallback) iin : null;
    }
}
