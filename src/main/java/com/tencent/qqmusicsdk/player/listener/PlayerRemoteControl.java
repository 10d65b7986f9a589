/*
 * Binder interface exposing a single remote play call that may throw RemoteException.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface PlayerRemoteControl extends IInterface {
	public abstract void play() throws RemoteException;
}
