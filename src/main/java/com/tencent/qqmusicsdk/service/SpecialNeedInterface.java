/*
 * Declares calls that a holder of this interface, such as the player service given one through
 * setNotificationProvider, can make across processes to build notifications, receive songs and
 * events, and set a tag.
 */
package com.tencent.qqmusicsdk.service;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.online.PlayInfo;

public interface SpecialNeedInterface extends IInterface {

    Notification createNotification(SongInfo songInfo) throws RemoteException;

    void sendSong(SongInfo songInfo) throws RemoteException;

    void dispatchEvent(PlayInfo playInfo) throws RemoteException;

    void setTag(String tag) throws RemoteException;
}
