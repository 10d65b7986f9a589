/*
 * Turns each player call into a synchronous binder transaction on the held IBinder. Each method
 * obtains request and reply parcels, writes the interface token and then its arguments, and
 * transacts with a fixed code and flags 0. It then rethrows any exception the service wrote into
 * the reply, reads the result, and recycles both parcels in finally even when the call throws.
 * Parcelable arguments go through writeParcelable, callback objects travel as their binders, and
 * nullable results come back behind an int flag. The proxy keeps no state besides the binder.
 */
package com.tencent.qqmusicsdk.service;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.qqmusicsdk.log.LogInterface;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.listener.PlayerRemoteControl;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListener;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.player.playlist.UrlHandler;

import java.util.List;

/**
 * Client side of the player service in another process. Each call writes its arguments in the
 * order QQMusicServiceStub reads them, under the same transaction code, and reads back the result.
 */
class QQMusicServiceProxy implements PlayerServiceInterface {
    /**
     * Written first in every request as the interface token naming the expected interface.
     */
    private static final String DESCRIPTOR = "com.tencent.qqmusicsdk.service.IQQMusicServiceInterface";
    private final IBinder remote;

    QQMusicServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Returns the wrapped binder itself, which identifies the remote service.
     */
    public IBinder asBinder() {
        return remote;
    }

    /** A 1 flag and the body, or a lone 0 for null. */
    private static void writeParcelable(Parcel data, Parcelable p) {
        if (p != null) {
            data.writeInt(1);
            // Flags 0 write the plain form. The reader must read the int first and unparcel the
            // body only when it is 1.
            p.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    /**
     * Code 8 with no arguments; the reply carries one int.
     */
    public int getPlayState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flags 0 make this a blocking two-way call; the reply is filled before transact
            // returns.
            remote.transact(8, data, reply, 0);
            // Must come before reading the result: it consumes the reply's header and rethrows an
            // exception raised in the service.
            reply.readException();
            return reply.readInt();
        } finally {
            // Recycled in finally so the pooled parcels go back even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 15: one int goes in and one int comes back.
     */
    public int getPlayMode(int c) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(c);
            remote.transact(15, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 52: the int is written before the float, and the service must read them in that order
     * because a parcel carries no field names.
     */
    public int setVolumeGain(int c, float grainValue) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(c);
            data.writeFloat(grainValue);
            remote.transact(52, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 35: a null song is sent as a lone 0 flag instead of failing here; the int reply is
     * returned as is.
     */
    public int addSong(SongInfo song) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, song);
            remote.transact(35, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 34: the flagged playlist, then position and posId as two ints. Swapping the two ints
     * would go unnoticed, since both are plain ints.
     */
    public int insertSongAt(PlayListInfo source, int position, int posId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, source);
            data.writeInt(position);
            data.writeInt(posId);
            remote.transact(34, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 16: two flagged parcelables back to back, playlist first. Each has its own null flag,
     * so either may be null.
     */
    public int addSongToQueue(PlayListInfo source, SongInfo song) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, source);
            writeParcelable(data, song);
            remote.transact(16, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 29: the boolean is sent as int 1 or 0, and the int reply is returned unchanged.
     */
    public int setShuffle(boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(flag ? 1 : 0);
            remote.transact(29, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 14: a long goes in and a long comes back; reading an int instead would misalign the
     * reply.
     */
    public long seekPosition(long offset) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(offset);
            remote.transact(14, data, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 55: the path may be null. A 0 flag in the reply gives null, otherwise
     * AudioInformation.CREATOR reads the body.
     */
    public AudioInformation getAudioInformation(String path) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(path);
            remote.transact(55, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? AudioInformation.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 46: offset then length. The reply is a typed list, returned as null when the service
     * wrote a null list.
     */
    public List<SongInfo> getSongList(int offset, int len) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(offset);
            data.writeInt(len);
            remote.transact(46, data, reply, 0);
            reply.readException();
            return reply.createTypedArrayList(SongInfo.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 48: returns nothing, but the call still blocks and readException reports any failure in
     * the service.
     */
    public void setSpeed(float spd) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeFloat(spd);
            remote.transact(48, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 54: the notification is parcelled in full behind the null flag.
     */
    public void setForegroundNotification(Notification notification) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, notification);
            remote.transact(54, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 58: the metadata object is written itself as a flagged parcelable, not as a binder.
     */
    public void addPlaybackCallback(android.support.v4.media.MediaMetadataCompat callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, callback);
            remote.transact(58, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 1: the logger crosses as its binder so calls can reach back into this process; a null
     * logger sends a null binder.
     */
    public void setLogger(LogInterface logger) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(logger != null ? logger.asBinder() : null);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 2: same binder form as setLogger, with null allowed.
     */
    public void setUrlHandler(UrlHandler urlHandler) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(urlHandler != null ? urlHandler.asBinder() : null);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 3: the provider is sent as its binder, or a null binder when it is null.
     */
    public void setNotificationProvider(SpecialNeedInterface notificationProvider) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(notificationProvider != null ? notificationProvider.asBinder() : null);
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 38: the playlist is sent by value, so only its parcelled fields reach the service.
     */
    public void setMediaSource(PlayListInfo source) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, source);
            remote.transact(38, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 6: the listener is sent as its binder. Passing the same listener to
     * removePlayerCallback sends the same binder under code 7.
     */
    public void addPlayerCallback(PlayEventListener callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 4: the control's binder, or null. removeProgressListener sends the same form under code
     * 5.
     */
    public void addProgressListener(PlayerRemoteControl control) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(control != null ? control.asBinder() : null);
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 43: writeTypedList writes the count and then each song; a null list is written as -1.
     */
    public void setPlayList(List<SongInfo> playlist) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeTypedList(playlist);
            remote.transact(43, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 9 with no arguments; one int comes back.
     */
    public int getRepeatMode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(9, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 17: sends the caller's previous state as an int and returns the service's int reply.
     */
    public int getBufferState(int oldState) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(oldState);
            remote.transact(17, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 32: same layout as getSongOffset (flagged playlist, then flagged song); only the code
     * tells the two apart for the service.
     */
    public int findSongIndex(PlayListInfo source, SongInfo song) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, source);
            writeParcelable(data, song);
            remote.transact(32, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 37: one flagged song; nothing is read back beyond the exception check.
     */
    public void removeSong(SongInfo song) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, song);
            remote.transact(37, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 56: the boolean is sent as int 1 or 0; there is no result.
     */
    public void setMuted(boolean muted) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(muted ? 1 : 0);
            remote.transact(56, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 7: a null callback sends a null binder, mirroring addPlayerCallback.
     */
    public void removePlayerCallback(PlayEventListener callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 45: the playlist goes by value behind its null flag; no result comes back.
     */
    public void removeMediaSource(PlayListInfo source) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, source);
            remote.transact(45, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 5: the control's binder, or null, with no result.
     */
    public void removeProgressListener(PlayerRemoteControl control) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(control != null ? control.asBinder() : null);
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 10 with no arguments; one int comes back.
     */
    public int getQueueSize() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(10, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 33: flagged playlist, then flagged song, both nullable; one int comes back.
     */
    public int getSongOffset(PlayListInfo source, SongInfo song) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, source);
            writeParcelable(data, song);
            remote.transact(33, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 31: one int index. A 0 flag in the reply gives null, so callers must handle a missing
     * song.
     */
    public SongInfo getSongAt(int location) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(location);
            remote.transact(31, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 39: one flagged song; the call blocks until the service replies.
     */
    public void updateSong(SongInfo song) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeParcelable(data, song);
            remote.transact(39, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 11 with no arguments; the index comes back as an int.
     */
    public int getCurrentIndex() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(11, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 41: one int index and no reply value.
     */
    public void selectIndex(int idx) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(idx);
            remote.transact(41, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 12: the position is read as an int here, while seekPosition exchanges longs.
     */
    public int getCurrentPosition() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(12, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 51: one int in, one int out.
     */
    public int getSongCount(int playlistId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(playlistId);
            remote.transact(51, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 13 with no arguments; one int comes back.
     */
    public int getBufferedPercent() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(13, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 57: one int argument and no result.
     */
    public void setAudioSessionId(int para) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(para);
            remote.transact(57, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 18 with no arguments; one int comes back.
     */
    public int getErrorCode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(18, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 19: a flag then the body; null when the flag is 0.
     */
    public SongInfo getCurrentSong() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(19, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 20: same flagged reply as getCurrentSong.
     */
    public SongInfo getNextSong() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(20, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 21: flagged SongInfo reply; null when the flag is 0.
     */
    public SongInfo getPreviousSong() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(21, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 22 with no arguments; one int comes back.
     */
    public int getPlaylistId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(22, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 23: the reply is read as a long, so the service must write a long for this code.
     */
    public long getDurationMs() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(23, data, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 24: no arguments; a long comes back.
     */
    public long getBufferPosition() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(24, data, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 25 with no arguments; one int comes back.
     */
    public int getPlaybackStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(25, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 26: no arguments; the reply is read as a long.
     */
    public long getTotalDuration() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(26, data, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 27: no arguments; the reply is read as a long.
     */
    public long getFileSize() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(27, data, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 28 with no arguments; one int comes back.
     */
    public int getSampleRate() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(28, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 30: flagged SongInfo reply, null when the flag is 0.
     */
    public SongInfo getLastSong() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(30, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 36: PlayListInfo.CREATOR reads the body when the flag is not zero; otherwise null is
     * returned.
     */
    public PlayListInfo getCurrentSource() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(36, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? PlayListInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 40 with no arguments; one int comes back.
     */
    public int getChannelCount() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(40, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 42 with no arguments; one int comes back.
     */
    public int getBitrate() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(42, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 44 with no arguments; one int comes back.
     */
    public int getAudioSession() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(44, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 47: no arguments and no result beyond the exception check.
     */
    public void pausePlayback() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(47, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 49: any non-zero int in the reply counts as true.
     */
    public boolean isStopped() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(49, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 50 with no arguments; one int comes back.
     */
    public int getRetryCount() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(50, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 53: no arguments and no result; it still blocks until the service replies.
     */
    public void stopPlayback() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(53, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
