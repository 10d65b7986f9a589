/*
 * Client side of the URL binder interface: each method packs its arguments into a Parcel, makes a
 * synchronous call on the remote binder under a fixed code, and unpacks the single reply value.
 * Argument order and codes mirror what UrlHandlerStub.onTransact reads, so changing one side alone
 * corrupts the call.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.playback.SongInfo;

class UrlHandlerProxy implements UrlHandler {
    private IBinder remote;

    UrlHandlerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getUrl(SongInfo songInfo) throws RemoteException {
        // Both parcels come from the pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel inParcel = Parcel.obtain();
        Parcel outParcel = Parcel.obtain();
        String result = null;
        try {
            // The token lets the receiver's enforceInterface reject calls meant for another
            // interface.
            inParcel.writeInterfaceToken("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
            // A 1 flag precedes a parcelled song and 0 stands for null; the stub reads the flag to
            // choose between createFromParcel and null.
            if (songInfo != null) {
                inParcel.writeInt(1);
                songInfo.writeToParcel(inParcel, 0);
            } else {
                inParcel.writeInt(0);
            }
            remote.transact(1, inParcel, outParcel, 0);
            // Rethrows an exception the remote side reported, before the result is read.
            outParcel.readException();
            result = outParcel.readString();
        } finally {
            outParcel.recycle();
            inParcel.recycle();
        }
        return result;
    }

    @Override
    public String getUrlForIndex(int index, SongInfo songInfo) throws RemoteException {
        Parcel inParcel = Parcel.obtain();
        Parcel outParcel = Parcel.obtain();
        String result = null;
        try {
            inParcel.writeInterfaceToken("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
            // Index goes before the song flag, matching the stub's read order.
            inParcel.writeInt(index);
            if (songInfo != null) {
                inParcel.writeInt(1);
                songInfo.writeToParcel(inParcel, 0);
            } else {
                inParcel.writeInt(0);
            }
            remote.transact(2, inParcel, outParcel, 0);
            outParcel.readException();
            result = outParcel.readString();
        } finally {
            outParcel.recycle();
            inParcel.recycle();
        }
        return result;
    }

    @Override
    public String getUrlAt(int forwardTime, int failedCount, SongInfo songInfo, String fileUrl) throws RemoteException {
        Parcel inParcel = Parcel.obtain();
        Parcel outParcel = Parcel.obtain();
        String result = null;
        try {
            inParcel.writeInterfaceToken("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
            // Order is forward time, failed count, song, then file URL; the stub reads them the
            // same way.
            inParcel.writeInt(forwardTime);
            inParcel.writeInt(failedCount);
            if (songInfo != null) {
                inParcel.writeInt(1);
                songInfo.writeToParcel(inParcel, 0);
            } else {
                inParcel.writeInt(0);
            }
            inParcel.writeString(fileUrl);
            remote.transact(3, inParcel, outParcel, 0);
            outParcel.readException();
            result = outParcel.readString();
        } finally {
            outParcel.recycle();
            inParcel.recycle();
        }
        return result;
    }

    @Override
    public boolean isUrlAvailable(SongInfo songInfo) throws RemoteException {
        Parcel inParcel = Parcel.obtain();
        Parcel outParcel = Parcel.obtain();
        boolean result = false;
        try {
            inParcel.writeInterfaceToken("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
            if (songInfo != null) {
                inParcel.writeInt(1);
                songInfo.writeToParcel(inParcel, 0);
            } else {
                inParcel.writeInt(0);
            }
            remote.transact(4, inParcel, outParcel, 0);
            outParcel.readException();
            // The stub sends the boolean as 1 or 0, so any nonzero value means true.
            result = outParcel.readInt() != 0;
        } finally {
            outParcel.recycle();
            inParcel.recycle();
        }
        return result;
    }
}
