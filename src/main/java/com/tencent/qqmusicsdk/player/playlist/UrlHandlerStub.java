/*
 * Receiving side of the URL binder interface: subclasses implement the four lookups, onTransact
 * decodes each call and writes the result back, and asInterface returns the local object
 * in-process or wraps a remote binder in UrlHandlerProxy.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.playback.SongInfo;

public abstract class UrlHandlerStub extends Binder implements UrlHandler {
    public UrlHandlerStub() {
        // Registering under the descriptor is what lets asInterface find this object locally.
        attachInterface(this, "com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
    }

    /**
     * Null gives null; any binder without a local UrlHandler gets a proxy.
     */
    public static UrlHandler asInterface(IBinder obj) {
        if(obj == null) return null;

        IInterface iface = obj.queryLocalInterface("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
        if(iface != null && iface instanceof UrlHandler) {
            return (UrlHandler)iface;
        } else {
            return new UrlHandlerProxy(obj);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Each code checks the interface token, rebuilds a song only when its flag is nonzero, and
        // writes success before the result, the order UrlHandlerProxy reads them in.
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
                return true;
            case 1:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
                String url1 = getUrl(data.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeString(url1);
                return true;
            case 2:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
                // Java evaluates arguments left to right, so the index is read before the song
                // flag, matching the proxy's write order.
                String url2 = getUrlForIndex(data.readInt(), data.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeString(url2);
                return true;
            case 3:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
                String url3 = getUrlAt(data.readInt(), data.readInt(), data.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(data) : null, data.readString());
                reply.writeNoException();
                reply.writeString(url3);
                return true;
            case 4:
                data.enforceInterface("com.tencent.qqmusicsdk.player.playlist.IHandleUrlInterface");
                boolean result = isUrlAvailable(data.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                // The boolean goes over as an int, 1 for true.
                reply.writeInt(result ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
