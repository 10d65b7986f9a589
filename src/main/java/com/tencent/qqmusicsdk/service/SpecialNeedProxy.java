/*
 * Client-side half of SpecialNeedInterface. Each method writes the interface token and its
 * argument into a parcel, sends a numbered transaction to the remote binder, and unpacks the
 * reply. Codes 1 to 4 and their argument layouts match the cases in SpecialNeedStub.onTransact.
 * Flags are 0, so each call is synchronous and blocks until the other side has answered.
 */
package com.tencent.qqmusicsdk.service;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.online.PlayInfo;

class SpecialNeedProxy implements SpecialNeedInterface {

    /**
     * Built by SpecialNeedStub.asInterface when the binder it is given is not a local
     * SpecialNeedInterface.
     */
    SpecialNeedProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public Notification createNotification(
            SongInfo songInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Notification _result;
        try {
            _data.writeInterfaceToken("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
            // The null flag is written first: 1 followed by the song's fields, or a lone 0 for
            // null. The stub reads it back the same way.
            if ((songInfo != null)) {
                _data.writeInt(1);
                songInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(1, _data, _reply, 0);
            // readException rethrows any exception the remote side reported, before the result
            // flag is read.
            _reply.readException();
            // A nonzero flag means a Notification follows; 0 means the remote createNotification
            // returned null.
            if (0 != _reply.readInt()) {
                _result = Notification.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            // Both parcels go back to the pool in finally, even if transact or readException
            // throws. The result was already read out before recycling.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void sendSong(SongInfo songInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
            if ((songInfo != null)) {
                _data.writeInt(1);
                songInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void dispatchEvent(PlayInfo playInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
            if ((playInfo != null)) {
                _data.writeInt(1);
                playInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public void setTag(String tag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
            // The string is written without a null flag; writeString accepts null, and the stub's
            // readString then yields null.
            _data.writeString(tag);
            mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * The binder given at construction. asBinder returns it, so passing this proxy across
     * processes again sends the same remote object.
     */
    private IBinder mRemote;
}
