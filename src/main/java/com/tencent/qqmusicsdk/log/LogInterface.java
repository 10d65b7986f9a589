/*
 * Declares five remote logging calls, one per severity, each taking a tag and a message and able
 * to fail with a RemoteException when crossing processes.
 */
package com.tencent.qqmusicsdk.log;

import android.os.IInterface;
import android.os.RemoteException;

public interface LogInterface extends IInterface {
	public abstract void info(String tag, String s) throws RemoteException;

	public abstract void warn(String tag, String s) throws RemoteException;

	public abstract void debug(String tag, String s) throws RemoteException;

	public abstract void error(String tag, String s) throws RemoteException;

	public abstract void verbose(String tag, String s) throws RemoteException;
}
