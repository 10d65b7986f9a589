/*
 * Service-side base for the progress listener: subclasses implement play(), the constructor
 * attaches this object under DESCRIPTOR, and onTransact unpacks incoming calls. asInterface
 * returns that local object when the binder lives in the same process, and wraps the binder in
 * ProgressInterfaceProxy otherwise.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ProgressInterfaceStub extends Binder implements PlayerRemoteControl {
	static final String DESCRIPTOR = "com.tencent.qqmusicsdk.player.listener.ProgressInterface";

	static final int TRANSACTION_play = 1;

	public static PlayerRemoteControl asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		}
		IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
		return (queryLocalInterface == null || !(queryLocalInterface instanceof PlayerRemoteControl)) ? new ProgressInterfaceProxy(iBinder) : (PlayerRemoteControl) queryLocalInterface;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
		switch (i) {
			case TRANSACTION_play:
				// enforceInterface rejects a call whose token is not DESCRIPTOR, which is the
				// token the proxy writes.
				parcel.enforceInterface(DESCRIPTOR);
				play();
				parcel2.writeNoException();
				return true;

			case 1598968902:
				parcel2.writeString(DESCRIPTOR);
				return true;

			default:
				return super.onTransact(i, parcel, parcel2, i2);
		}
	}

	public ProgressInterfaceStub() {
		attachInterface(this, DESCRIPTOR);
	}
}
