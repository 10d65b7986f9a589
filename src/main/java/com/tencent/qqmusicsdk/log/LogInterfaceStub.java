/*
 * Receives log calls over Binder and passes them to the five abstract logging methods, which a
 * subclass implements. asInterface lets a client reach the logger either directly or through a
 * proxy. The descriptor string set in the constructor must match the one each call checks in
 * onTransact, or those checks fail.
 */
package com.tencent.qqmusicsdk.log;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LogInterfaceStub extends Binder implements LogInterface {
	public LogInterfaceStub() {
		// Registers this object under the descriptor, so that queryLocalInterface in the same
		// process returns it instead of a proxy.
		attachInterface(this, "com.tencent.qqmusicsdk.sdklog.ILogInterface");
	}

	public static LogInterface asInterface(IBinder ibinder) {
		if (ibinder == null)
			return null;
		IInterface iinterface = ibinder
				.queryLocalInterface("com.tencent.qqmusicsdk.sdklog.ILogInterface");
		// A binder from the same process hands back the local object and its calls run directly;
		// otherwise calls go through a LogInterfaceProxy.
		if (iinterface != null && (iinterface instanceof LogInterface))
			return (LogInterface) iinterface;
		else
			return new LogInterfaceProxy(ibinder);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
			throws RemoteException {
		// Codes 1 to 5 map to info, warn, debug, error and verbose. Each reads the tag first and
		// then the message, so the sender must write them in that order.
		switch (i) {
		case 1:
			parcel.enforceInterface("com.tencent.qqmusicsdk.sdklog.ILogInterface");
			info(parcel.readString(), parcel.readString());
			parcel1.writeNoException();
			return true;

		case 2:
			parcel.enforceInterface("com.tencent.qqmusicsdk.sdklog.ILogInterface");
			warn(parcel.readString(), parcel.readString());
			parcel1.writeNoException();
			return true;

		case 3:
			parcel.enforceInterface("com.tencent.qqmusicsdk.sdklog.ILogInterface");
			debug(parcel.readString(), parcel.readString());
			parcel1.writeNoException();
			return true;

		case 4:
			parcel.enforceInterface("com.tencent.qqmusicsdk.sdklog.ILogInterface");
			error(parcel.readString(), parcel.readString());
			parcel1.writeNoException();
			return true;

		case 5:
			parcel.enforceInterface("com.tencent.qqmusicsdk.sdklog.ILogInterface");
			verbose(parcel.readString(), parcel.readString());
			parcel1.writeNoException();
			return true;

		// This code only writes the descriptor string as the reply and skips enforceInterface.
		// Codes that are not handled here go to Binder's default handling.
		case 1598968902:
			parcel1.writeString("com.tencent.qqmusicsdk.sdklog.ILogInterface");
			return true;
		}
		return super.onTransact(i, parcel, parcel1, j);
	}
}
