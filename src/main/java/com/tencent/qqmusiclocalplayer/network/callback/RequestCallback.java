package com.tencent.qqmusiclocalplayer.network.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback for a request whose raw reply is wanted, also handed to NetworkService through its
 * binder. Every method does nothing unless overridden.
 */
public abstract class RequestCallback implements IInterface {

    static final String DESCRIPTOR = "com.tencent.qqmusiclocalplayer.network.callback.RequestCallback";

    private final Binder binder = new Binder();

    public RequestCallback() {
        binder.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * The reply's bytes as the server sent them.
     */
    public void onSuccess(byte[] response) {
    }

    /**
     * The server could not be reached or answered with an HTTP error.
     */
    public void onFail() {
    }
}
