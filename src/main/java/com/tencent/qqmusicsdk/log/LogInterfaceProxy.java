/*
 * Turns each log call into a binder transaction whose code gives the level. The parcel holds the
 * interface token, the tag and the message, in that order, which the receiving side must read in
 * the same order. Each call waits for the reply and rethrows any exception the other process wrote
 * into it.
 */
package com.tencent.qqmusicsdk.log;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of LogInterface in another process: codes 1 to 5, tag then message.
 */
class LogInterfaceProxy implements LogInterface {
	private final IBinder remote;

	LogInterfaceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/**
	 * The flags are 0, so transact waits for the other side to finish.
	 */
	private void send(int code, String tag, String s) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.qqmusicsdk.sdklog.ILogInterface");
			data.writeString(tag);
			data.writeString(s);
			remote.transact(code, data, reply, 0);
			// Rethrows an exception that the remote side recorded in the reply.
			reply.readException();
		} finally {
			// Both parcels go back to the pool even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	public void info(String tag, String s) throws RemoteException {
		send(1, tag, s);
	}

	public void warn(String tag, String s) throws RemoteException {
		send(2, tag, s);
	}

	public void debug(String tag, String s) throws RemoteException {
		send(3, tag, s);
	}

	public void error(String tag, String s) throws RemoteException {
		send(4, tag, s);
	}

	public void verbose(String tag, String s) throws RemoteException {
		send(5, tag, s);
	}
}
