/*
 * Client-side half of the binder protocol: wraps a remote IBinder and turns each INetworkService
 * call into a transaction. Each call writes the interface token, then its arguments in the order
 * NetworkServiceStub.onTransact reads them, then sends the code shared with the stub. Two-way
 * calls rethrow any remote exception before reading the result. Parcels are obtained per call and
 * recycled in finally blocks, even when transact throws.
 */
package com.tencent.qqmusiclocalplayer.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusiclocalplayer.business.playcontrol.ShareInfo;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallback;
import com.tencent.qqmusiclocalplayer.network.request.Request;

class NetworkServiceProxy implements INetworkService {

    /**
     * Must equal the stub's descriptor, or enforceInterface on the service side rejects every
     * call.
     */
    private static final String DESCRIPTOR = "com.tencent.qqmusiclocalplayer.service.INetworkService";
    private IBinder remote;

    NetworkServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped remote binder, not a local object.
        return remote;
    }


    @Override
    public int sendRequest(Request request, RequestCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            if ((request != null)) {
                // The body is built here, from the whole request: its parcel keeps the body but
                // not every field the body is built from.
                if (request.getRequestData() != null) {
                    request.getRequestData().performRequest();
                }
                // Presence flag: 1 followed by the parcelled request, or 0 alone, which the stub
                // reads back as a null request.
                _data.writeInt(1);
                request.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            // The callback travels as a binder so the service can call back into this process. A
            // null callback is sent as a null binder.
            _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            remote.transact(NetworkServiceStub.TRANSACTION_sendRequest, _data, _reply, 0);
            // Rethrows an exception the service wrote into the reply, and only after that is the
            // int result read.
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public ShareInfo getPlayInfo() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ShareInfo _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(NetworkServiceStub.TRANSACTION_getPlayInfo, _data, _reply, 0);
            _reply.readException();
            // The stub writes 1 before a ShareInfo and 0 when there is none, so a zero flag yields
            // null here.
            if (_reply.readInt() != 0) {
                _result = ShareInfo.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setPlayMode(int mode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(mode);
            // One-way: there is no reply parcel, transact returns without waiting, and exceptions
            // in the service are not reported back. The stub writes no reply for this code.
            remote.transact(NetworkServiceStub.TRANSACTION_setPlayMode, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(NetworkServiceStub.TRANSACTION_isPlaying, _data, _reply, 0);
            _reply.readException();
            // Booleans travel as ints, and any nonzero value reads as true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setPlayIndex(int index) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(index);
            // Also one-way, like setPlayMode.
            remote.transact(NetworkServiceStub.TRANSACTION_setPlayIndex, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void setSpeed(int speed) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(speed);
            // Two-way even though nothing is returned, so the caller waits for the service's
            // setSpeed to finish and receives its exceptions.
            remote.transact(NetworkServiceStub.TRANSACTION_setSpeed, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void setAutoPlay(boolean auto) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Sent as 1 or 0, and the stub treats any nonzero int as true.
            _data.writeInt(auto ? 1 : 0);
            remote.transact(NetworkServiceStub.TRANSACTION_setAutoPlay, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }


}
