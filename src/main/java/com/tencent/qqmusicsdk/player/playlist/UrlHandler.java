/*
 * Binder interface for resolving song URLs; proxy and stub number its methods 1 to 4 in declared
 * order, and both sides must agree.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.playback.SongInfo;

public interface UrlHandler extends IInterface {
    String getUrl(SongInfo songInfo) throws RemoteException;
    String getUrlForIndex(int index, SongInfo songInfo) throws RemoteException;
    String getUrlAt(int forwardTime, int failedCount, SongInfo songInfo, String fileUrl) throws RemoteException;
    boolean isUrlAvailable(SongInfo songInfo) throws RemoteException;
}
