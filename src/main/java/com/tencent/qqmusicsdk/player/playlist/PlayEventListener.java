/*
 * Binder interface for playback events: position updates carry index, duration and current
 * position, errors carry index, code and message, and the rest are plain state changes.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.IInterface;
import android.os.RemoteException;

public interface PlayEventListener extends IInterface {

    void onPlayPositionChanged(int playIndex, int duration, int curPos) throws RemoteException;

    void onPlayError(int playIndex, int errorCode, String errorMessage) throws RemoteException;

    void onPlayBegin() throws RemoteException;

    void onPlayPaused() throws RemoteException;

    void onPlayResumed() throws RemoteException;

    void onPlayStopped() throws RemoteException;
}
