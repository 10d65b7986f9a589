/*
 * Service side of SpecialNeedInterface. A subclass implements the four methods, and this base
 * class turns incoming transactions 1 to 4 into calls on them. asInterface gives callers either
 * the local object or a SpecialNeedProxy around a remote binder. QQMusicServiceStub uses
 * asInterface to convert the binder it receives for setNotificationProvider. Arguments are read in
 * the layout SpecialNeedProxy writes, and results use the same null-flag scheme.
 */
package com.tencent.qqmusicsdk.service;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.online.PlayInfo;

/**
 * 处理一些特殊的事情 如发送一个独立的歌曲信息 获取通知栏
 */
public abstract class SpecialNeedStub extends Binder implements SpecialNeedInterface {

    /**
     * Attaching under the descriptor lets queryLocalInterface find this object when caller and
     * implementation share a process.
     */
    public SpecialNeedStub() {
        attachInterface(this, "com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
    }

    /**
     * A null binder returns null, so a client that sent no provider leaves the caller holding
     * null.
     */
    public static SpecialNeedInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
        // A local object registered under this descriptor is returned directly, so calls skip
        // parceling. Any other binder is wrapped in SpecialNeedProxy.
        if (((iin != null) && (iin instanceof SpecialNeedInterface))) {
            return ((SpecialNeedInterface) iin);
        }
        return new SpecialNeedProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION : {
                // Descriptor query from the system, answered with the plain string and no status.
                reply.writeString("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
                return true;
            }
            case 1 : {
                // Throws SecurityException if the token the proxy wrote names a different
                // interface.
                data.enforceInterface("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
                SongInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = SongInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                Notification _result = this.createNotification(_arg0);
                reply.writeNoException();
                // The notification is written as 1 plus its fields, or a lone 0 when
                // createNotification returns null, matching what SpecialNeedProxy reads.
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 2 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
                SongInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = SongInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.sendSong(_arg0);
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
                PlayInfo _arg0;
                // PlayInfo uses the same flag scheme as SongInfo: nonzero means its CREATOR
                // rebuilds the object, zero means null.
                if ((0 != data.readInt())) {
                    _arg0 = PlayInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.dispatchEvent(_arg0);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("com.tencent.qqmusicsdk.service.ISpecialNeedInterface");
                String _arg0;
                // The tag may arrive as null because the proxy writes it with writeString and no
                // flag.
                _arg0 = data.readString();
                this.setTag(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes go to Binder.onTransact, which returns false for anything it does not
        // handle.
        return super.onTransact(code, data, reply, flags);
    }
}
