/*
 * Receives music player service calls that arrive through Binder and turns each numbered
 * transaction into a call on the abstract PlayerServiceInterface methods that a subclass
 * implements. A client gets the service through asInterface. When caller and service share a
 * process, it returns the local object. Otherwise it wraps the binder in QQMusicServiceProxy,
 * whose calls are marshalled into parcels and delivered here to onTransact. Each case checks the
 * interface descriptor, reads the arguments in the order the sender wrote them, calls the method,
 * and writes a no-exception status followed by any result. Transaction numbers and argument
 * layouts form a wire contract with the proxy and must change on both sides together.
 */
package com.tencent.qqmusicsdk.service;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.qqmusicsdk.playback.SongInfo;

import java.util.List;

/**
 * Subclasses supply all player behaviour. The stub holds no fields of its own; its only setup is
 * the descriptor registration in the constructor.
 */
public abstract class QQMusicServiceStub extends Binder implements PlayerServiceInterface {

    /**
     * Registering this object under the descriptor makes queryLocalInterface on this binder return
     * it. That is what lets asInterface skip the proxy when the caller is in the same process.
     */
    public QQMusicServiceStub() {
        attachInterface(this, "com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
    }

    /**
     * A null binder yields null rather than a proxy, so callers have to check the result before
     * use.
     */
    public static PlayerServiceInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // queryLocalInterface returns non-null only for a binder living in this process that was
        // attached under the same descriptor. The instanceof check also rejects an object
        // registered under that string that does not implement PlayerServiceInterface.
        IInterface iin = obj.queryLocalInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
        if (iin != null && (iin instanceof PlayerServiceInterface)) {
            return (PlayerServiceInterface) iin;
        }
        // A remote binder is wrapped in QQMusicServiceProxy, so each method call on the result is
        // sent as a transaction.
        return new QQMusicServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Runs on a Binder thread of the service process for each incoming call, so the abstract
     * methods may be entered from different threads. Returning true tells Binder the code was
     * handled and the reply parcel should go back to the caller.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        switch (code) {
            // System query for the descriptor string. It is answered directly, with no
            // enforceInterface and no status word, because the caller expects only the string.
            case INTERFACE_TRANSACTION : {
                reply.writeString("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                return true;
            }
            case 1 : {
                // enforceInterface reads the token the proxy wrote with writeInterfaceToken and
                // throws SecurityException when it names another interface. A parcel meant for
                // some other service therefore never reaches setLogger.
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.log.LogInterface _arg0;
                // If the sender wrote a null binder, readStrongBinder gives null and
                // LogInterfaceStub.asInterface is handed null. Whatever it returns goes to
                // setLogger unchanged.
                _arg0 = com.tencent.qqmusicsdk.log.LogInterfaceStub.asInterface(data
                        .readStrongBinder());
                this.setLogger(_arg0);
                // The status must come first because the receiving side reads the exception status
                // before any result. A void call like this one writes nothing after it.
                reply.writeNoException();
                return true;
            }
            case 2 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.UrlHandler _arg0;
                _arg0 = com.tencent.qqmusicsdk.player.playlist.UrlHandlerStub
                        .asInterface(data.readStrongBinder());
                this.setUrlHandler(_arg0);
                reply.writeNoException();
                return true;
            }
            case 3 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                SpecialNeedInterface _arg0;
                _arg0 = SpecialNeedStub.asInterface(data
                        .readStrongBinder());
                this.setNotificationProvider(_arg0);
                reply.writeNoException();
                return true;
            }
            case 4 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.listener.PlayerRemoteControl _arg0;
                // Cases 4 through 7 pair registration with removal. Both halves read a single
                // strong binder and convert it through the same asInterface call before passing it
                // on.
                _arg0 = com.tencent.qqmusicsdk.player.listener.ProgressInterfaceStub.asInterface(data
                        .readStrongBinder());
                this.addProgressListener(_arg0);
                reply.writeNoException();
                return true;
            }
            case 5 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.listener.PlayerRemoteControl _arg0;
                _arg0 = com.tencent.qqmusicsdk.player.listener.ProgressInterfaceStub.asInterface(data
                        .readStrongBinder());
                this.removeProgressListener(_arg0);
                reply.writeNoException();
                return true;
            }
            case 6 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.PlayEventListener _arg0;
                _arg0 = com.tencent.qqmusicsdk.player.playlist.PlayEventListenerStub.asInterface(data
                        .readStrongBinder());
                this.addPlayerCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case 7 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.PlayEventListener _arg0;
                _arg0 = com.tencent.qqmusicsdk.player.playlist.PlayEventListenerStub.asInterface(data
                        .readStrongBinder());
                this.removePlayerCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case 8 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                // Argument-free getters like this one write the status and then a single int,
                // which the caller reads in that same order.
                int _result = this.getPlayState();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 9 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getRepeatMode();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 10 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getQueueSize();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 11 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getCurrentIndex();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 12 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getCurrentPosition();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 13 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getBufferedPercent();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 14 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                // Width must match on both sides: readLong consumes eight bytes, so the sender has
                // to have used writeLong for the position. The long result goes back with
                // writeLong.
                long _result = this.seekPosition(data.readLong());
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 15 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                // The int argument is read inline and passed straight to getPlayMode, with no
                // range check here.
                int _result = this.getPlayMode(data.readInt());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 16 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.PlayListInfo _arg0;
                // A nullable parcelable argument is preceded by an int flag. Nonzero means a
                // PlayListInfo follows and its CREATOR builds it; zero means null with no payload.
                // Example: a sender passing a null list and a song writes 0, then 1 and the song's
                // fields, so _arg0 becomes null and _arg1 is read.
                if ((0 != data.readInt())) {
                    _arg0 = com.tencent.qqmusicsdk.player.playlist.PlayListInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                SongInfo _arg1;
                // The song's flag is read only after the whole PlayListInfo has been consumed. The
                // list must therefore precede the song in the parcel, exactly as the proxy writes
                // them.
                if ((0 != data.readInt())) {
                    _arg1 = SongInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                int _result = this.addSongToQueue(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 17 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getBufferState(data.readInt());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 18 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getErrorCode();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 19 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                SongInfo _result = this.getCurrentSong();
                reply.writeNoException();
                // Nullable return values use the same flag scheme: 1 then the song's fields, or a
                // lone 0 when getCurrentSong returns null. PARCELABLE_WRITE_RETURN_VALUE tells
                // writeToParcel the object is a return value.
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 20 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                SongInfo _result = this.getNextSong();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 21 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                SongInfo _result = this.getPreviousSong();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 22 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                // The playlist id is an int here, unlike the durations and positions below, which
                // travel as longs.
                int _result = this.getPlaylistId();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 23 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                // Time and size results are written with writeLong, so the reader must use
                // readLong to stay aligned with the parcel.
                long _result = this.getDurationMs();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 24 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                long _result = this.getBufferPosition();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 25 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getPlaybackStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 26 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                long _result = this.getTotalDuration();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 27 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                long _result = this.getFileSize();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 28 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getSampleRate();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 29 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                boolean _arg0;
                // Booleans travel as ints, and any nonzero value counts as true. For example, a
                // sender writing 2 makes _arg0 true.
                _arg0 = (0 != data.readInt());
                int _result = this.setShuffle(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 30 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                SongInfo _result = this.getLastSong();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 31 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                // The index is passed to getSongAt unchecked. Whatever the implementation returns
                // for an index outside the queue is sent back, with null encoded as a single 0.
                SongInfo _result = this.getSongAt(data.readInt());
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 32 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.PlayListInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.tencent.qqmusicsdk.player.playlist.PlayListInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                SongInfo _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = SongInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                // Same two-argument layout as addSongToQueue: optional PlayListInfo first, then
                // optional SongInfo, each behind its own flag.
                int _result = this.findSongIndex(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 33 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.PlayListInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.tencent.qqmusicsdk.player.playlist.PlayListInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                SongInfo _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = SongInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                int _result = this.getSongOffset(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 34 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.PlayListInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.tencent.qqmusicsdk.player.playlist.PlayListInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                int _arg1;
                // After the optional PlayListInfo come two ints, read in order as the second and
                // third arguments of insertSongAt. If the sender swapped them, their meanings
                // would swap here.
                _arg1 = data.readInt();
                int _arg2;
                _arg2 = data.readInt();
                int _result = this.insertSongAt(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 35 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                SongInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = SongInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                int _result = this.addSong(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 36 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                // The current source is returned with the same 1-plus-fields or lone-0 encoding
                // used for songs.
                com.tencent.qqmusicsdk.player.playlist.PlayListInfo _result = this.getCurrentSource();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 37 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                SongInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = SongInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                // removeSong may receive null when the sender wrote a 0 flag. The reply carries
                // only the status.
                this.removeSong(_arg0);
                reply.writeNoException();
                return true;
            }
            case 38 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.PlayListInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.tencent.qqmusicsdk.player.playlist.PlayListInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                // setMediaSource receives null when the sender wrote a 0 flag.
                this.setMediaSource(_arg0);
                reply.writeNoException();
                return true;
            }
            case 39 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                SongInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = SongInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.updateSong(_arg0);
                reply.writeNoException();
                return true;
            }
            case 40 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getChannelCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 41 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _arg0;
                _arg0 = data.readInt();
                // The index is forwarded unchecked to selectIndex.
                this.selectIndex(_arg0);
                reply.writeNoException();
                return true;
            }
            case 42 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getBitrate();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 43 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                java.util.ArrayList<SongInfo> _arg0;
                // createTypedArrayList reads a count and then each SongInfo through the CREATOR. A
                // count of -1, which writeTypedList writes for a null list, yields null here, so
                // setPlayList can be handed null.
                _arg0 = data
                        .createTypedArrayList(SongInfo.CREATOR);
                this.setPlayList(_arg0);
                reply.writeNoException();
                return true;
            }
            case 44 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getAudioSession();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 45 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                com.tencent.qqmusicsdk.player.playlist.PlayListInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.tencent.qqmusicsdk.player.playlist.PlayListInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.removeMediaSource(_arg0);
                reply.writeNoException();
                return true;
            }
            case 46 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _arg0;
                _arg0 = data.readInt();
                int _arg1;
                _arg1 = data.readInt();
                // The two ints are read in order as the first and second arguments of getSongList.
                List<SongInfo> _result = this.getSongList(_arg0, _arg1);
                reply.writeNoException();
                // writeTypedList writes the size and then each song, or -1 when getSongList
                // returns null, so the receiver can tell a null list from an empty one.
                reply.writeTypedList(_result);
                return true;
            }
            case 47 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                this.pausePlayback();
                reply.writeNoException();
                return true;
            }
            case 48 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                float _arg0;
                // The float is read with readFloat, so the sender must have written it with
                // writeFloat.
                _arg0 = data.readFloat();
                this.setSpeed(_arg0);
                reply.writeNoException();
                return true;
            }
            case 49 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                boolean _result = this.isStopped();
                reply.writeNoException();
                // A boolean result is sent as 1 for true and 0 for false.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case 50 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _result = this.getRetryCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 51 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _arg0;
                _arg0 = data.readInt();
                int _result = this.getSongCount(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 52 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _arg0;
                _arg0 = data.readInt();
                float _arg1;
                // The int is read before the float; the sender must write them in that order.
                _arg1 = data.readFloat();
                int _result = this.setVolumeGain(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 53 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                this.stopPlayback();
                reply.writeNoException();
                return true;
            }
            case 54 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                Notification _arg0;
                if ((0 != data.readInt())) {
                    // Uses the same nullable scheme, with the framework Notification CREATOR
                    // building the object when the flag is nonzero.
                    _arg0 = Notification.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.setForegroundNotification(_arg0);
                reply.writeNoException();
                return true;
            }
            case 55 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                java.lang.String _arg0;
                // readString gives null when the sender wrote a null string, and that null reaches
                // getAudioInformation unchanged.
                _arg0 = data.readString();
                AudioInformation _result = this.getAudioInformation(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 56 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                this.setMuted(_arg0);
                reply.writeNoException();
                return true;
            }
            case 57 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                int _arg0;
                _arg0 = data.readInt();
                this.setAudioSessionId(_arg0);
                reply.writeNoException();
                return true;
            }
            case 58 : {
                data.enforceInterface("com.tencent.qqmusicsdk.service.IQQMusicServiceInterface");
                android.support.v4.media.MediaMetadataCompat _arg0;
                if ((0 != data.readInt())) {
                    // A nonzero flag means the support library MediaMetadataCompat CREATOR
                    // rebuilds the object from the parcel; a zero flag gives null.
                    _arg0 = android.support.v4.media.MediaMetadataCompat.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.addPlaybackCallback(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Codes not matched above, including system ones such as dump, go to Binder.onTransact,
        // which returns false for codes it does not recognise.
        return super.onTransact(code, data, reply, flags);
    }
}
