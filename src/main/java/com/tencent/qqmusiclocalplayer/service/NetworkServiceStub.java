/*
 * Service-side half of the binder protocol: a Binder that registers itself under the interface
 * descriptor, decodes each incoming transaction and calls the matching INetworkService method
 * implemented by the subclass. asInterface gives a client this object directly when it is in the
 * same process, or else a NetworkServiceProxy around the remote binder. The transaction codes
 * below are shared with the proxy, so they and the read order in onTransact together form the wire
 * format.
 */
package com.tencent.qqmusiclocalplayer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.qqmusiclocalplayer.business.playcontrol.ShareInfo;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallbackStub;
import com.tencent.qqmusiclocalplayer.network.request.Request;

/**
 * 服务的aidl
 */
public abstract class NetworkServiceStub extends Binder implements INetworkService {

    private static final String DESCRIPTOR = "com.tencent.qqmusiclocalplayer.service.INetworkService";

    public NetworkServiceStub() {
        // Registering here is what lets queryLocalInterface return this object to callers in the
        // same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static INetworkService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // In the same process, calls reach the stub directly, without parcelling and on the
        // caller's thread. Otherwise every call goes through a proxy and a transaction.
        if (iin == null || !(iin instanceof INetworkService)) {
            return new NetworkServiceProxy(obj);
        }
        return (INetworkService) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the system's query for the interface descriptor.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_sendRequest: {
                // Throws if the token the proxy wrote differs from this descriptor.
                data.enforceInterface(DESCRIPTOR);
                // Reads the presence flag the proxy wrote. A 0 means a null request, which
                // LocalNetworkService answers with -1.
                Request request = data.readInt() != 0 ? Request.CREATOR.createFromParcel(data) : null;
                int result = this.sendRequest(request, RequestCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;

            }
            case TRANSACTION_getPlayInfo: {
                data.enforceInterface(DESCRIPTOR);
                ShareInfo result = this.getPlayInfo();
                reply.writeNoException();
                if (null != result) {
                    reply.writeInt(1);
                    // The return-value flag marks the ShareInfo as a result rather than an
                    // argument.
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_setPlayMode: {
                data.enforceInterface(DESCRIPTOR);
                // No reply is written, matching the proxy's one-way call.
                this.setPlayMode(data.readInt());
                return true;
            }
            case TRANSACTION_isPlaying: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.isPlaying();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setPlayIndex: {
                data.enforceInterface(DESCRIPTOR);
                this.setPlayIndex(data.readInt());
                return true;
            }
            case TRANSACTION_setSpeed: {
                data.enforceInterface(DESCRIPTOR);
                this.setSpeed(data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setAutoPlay: {
                data.enforceInterface(DESCRIPTOR);
                // Any nonzero int becomes true.
                this.setAutoPlay(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Consecutive codes starting at FIRST_CALL_TRANSACTION. Changing or reordering them breaks any
     * proxy in another process that uses the current numbering.
     */
    static final int
            TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION,
            TRANSACTION_getPlayInfo = IBinder.FIRST_CALL_TRANSACTION + 1,
            TRANSACTION_setPlayMode = IBinder.FIRST_CALL_TRANSACTION + 2,
            TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 3,
            TRANSACTION_setPlayIndex = IBinder.FIRST_CALL_TRANSACTION + 4,
            TRANSACTION_setSpeed = IBinder.FIRST_CALL_TRANSACTION + 5,
            TRANSACTION_setAutoPlay = IBinder.FIRST_CALL_TRANSACTION + 6
            ;

}
