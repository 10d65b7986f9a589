/*
 * Turns each listener callback into a blocking binder transaction. start writes the interface
 * token, the method appends its arguments, and send performs the call. send then rethrows any
 * exception the remote side reported and recycles both parcels.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of PlayEventListener in another process: codes 1 to 6 in declaration order.
 */
class PlayEventListenerProxy implements PlayEventListener {
    private static final String DESCRIPTOR = "com.tencent.qqmusicsdk.player.playlist.PlayEventListener";
    private final IBinder remote;

    PlayEventListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Flags 0 make the call two-way and blocking. data is recycled here too, so a parcel from
     * start must not be used after it is sent.
     */
    private void send(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Override
    public void onPlayPositionChanged(int playIndex, int duration, int curPos) throws RemoteException {
        Parcel data = start();
        data.writeInt(playIndex);
        data.writeInt(duration);
        data.writeInt(curPos);
        send(1, data);
    }

    @Override
    public void onPlayError(int playIndex, int errorCode, String errorMessage) throws RemoteException {
        Parcel data = start();
        data.writeInt(playIndex);
        data.writeInt(errorCode);
        data.writeString(errorMessage);
        send(2, data);
    }

    @Override
    public void onPlayBegin() throws RemoteException {
        // No arguments beyond the token; the transaction code alone identifies the callback.
        send(3, start());
    }

    @Override
    public void onPlayPaused() throws RemoteException {
        send(4, start());
    }

    @Override
    public void onPlayResumed() throws RemoteException {
        send(5, start());
    }

    @Override
    public void onPlayStopped() throws RemoteException {
        send(6, start());
    }
}
