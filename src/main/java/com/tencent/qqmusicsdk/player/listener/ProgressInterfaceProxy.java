/*
 * Client side of the progress listener binder call. play() writes the interface token, sends
 * transaction 1 synchronously to the remote binder, rethrows any exception the remote side
 * recorded (such as DeadObjectException, which ProgressHelper uses to drop dead listeners), and
 * recycles both parcels even on failure.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ProgressInterfaceProxy implements PlayerRemoteControl {
	private IBinder remote;

	ProgressInterfaceProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	public IBinder asBinder() {
		return this.remote;
	}

	public void play() throws RemoteException {
		Parcel obtain = Parcel.obtain();
		Parcel obtain2 = Parcel.obtain();
		try {
			obtain.writeInterfaceToken(ProgressInterfaceStub.DESCRIPTOR);
			this.remote.transact(ProgressInterfaceStub.TRANSACTION_play, obtain, obtain2, 0);
			obtain2.readException();
		} finally {
			obtain2.recycle();
			obtain.recycle();
		}
	}
}
