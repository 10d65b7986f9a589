/*
 * Receiving side of the play event binder interface: subclasses implement the callbacks and
 * onTransact unpacks each incoming call into them. asInterface gives callers the local object when
 * the binder lives in the same process and a proxy otherwise.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PlayEventListenerStub extends Binder implements PlayEventListener {

    /**
     * Registers this object under the descriptor so queryLocalInterface on it returns itself.
     */
    public PlayEventListenerStub() {
        attachInterface(this, "com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
    }

    /**
     * Returns null for a null binder, and wraps in PlayEventListenerProxy any binder whose local
     * interface is missing or of another type.
     */
    public static PlayEventListener asInterface(IBinder obj) {
        if (obj == null) return null;

        IInterface iface = obj.queryLocalInterface("com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
        if (iface == null || !(iface instanceof PlayEventListener)) {
            return new PlayEventListenerProxy(obj);
        }
        return (PlayEventListener) iface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 to 6 map to the six callbacks; each checks the interface token first, reads
        // arguments in the order the sender wrote them, and writes an empty success reply. Other
        // codes fall to Binder's default handling.
        switch (code) {
            // Descriptor query: answered with the interface name so the caller can confirm which
            // interface this binder serves.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
                return true;
            case 1:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
                onPlayPositionChanged(data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
                onPlayError(data.readInt(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
                onPlayBegin();
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
                onPlayPaused();
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
                onPlayResumed();
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.PlayEventListener");
                onPlayStopped();
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
