package com.tencent.qqmusicsdk.service;

import android.app.Notification;
import android.os.IInterface;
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
 * Use this class to operate AIDL Interface of player service form its client.
 */
public interface PlayerServiceInterface extends IInterface {

	/**
	 * Get current play state.
	 */
	public int getPlayState() throws RemoteException;

	/**
	 * Every method declares RemoteException because calls may go through a binder proxy; a dead
	 * service process surfaces here as that exception.
	 */
	public int getPlayMode(int c) throws RemoteException;

	/**
	 * Set volume left/right channel gain.
	 */
	public int setVolumeGain(int c, float grainValue) throws RemoteException;
	
	public int addSong(SongInfo song) throws RemoteException;
	
	/**
	 * Insert one song in and position.
	 */
	public int insertSongAt(final PlayListInfo source, final int position, final int posId) throws RemoteException;

	/** 
	 * Add a song object to tail of the play list specified by a source object.
	 */
	public int addSongToQueue(final PlayListInfo source, final SongInfo song)
			throws RemoteException;

	/**
	 * Set shuffle for random play.
	 */
	public int setShuffle(final boolean flag) throws RemoteException;

	/**
	 * Seek to position of song duration.
	 */
	public long seekPosition(long offset) throws RemoteException;
	
	/** 
	 * Get audio information object of file.
	 */
	public AudioInformation getAudioInformation(String path) throws RemoteException;

	/**
	 * Takes a window of the queue by offset and length, so a long list can be fetched in pieces
	 * instead of one large transaction.
	 */
	public List<SongInfo> getSongList(final int offset, final int len)
			throws RemoteException;

	public void setSpeed(float spd) throws RemoteException;
	
	/**
	 * Notification is Parcelable, so it can be passed across the binder as is.
	 */
	public void setForegroundNotification(Notification notification) throws RemoteException;
	public void addPlaybackCallback(android.support.v4.media.MediaMetadataCompat callback) throws RemoteException;

	/**
	 * Set logger of player.
	 */
	public void setLogger(LogInterface logger) throws RemoteException;
	public void setUrlHandler(UrlHandler urlHandler) throws RemoteException;
	public void setNotificationProvider(SpecialNeedInterface notificationProvider) throws RemoteException;
	public void setMediaSource(final PlayListInfo source) throws RemoteException;
	public void addPlayerCallback(PlayEventListener callback) throws RemoteException;
	/**
	 * The listener is a binder interface whose only call is play, so each notification to another
	 * process is one transaction.
	 */
	public void addProgressListener(PlayerRemoteControl control) throws RemoteException;

	public void setPlayList(final List<SongInfo> playlist) throws RemoteException;
	public int getRepeatMode() throws RemoteException;
	public int getBufferState(final int oldState) throws RemoteException;
	public int findSongIndex(final PlayListInfo source, final SongInfo song) throws RemoteException;
	

	public void removeSong(final SongInfo song) throws RemoteException;
	
	/** 
	 * Mute play volume
	 */
	public void setMuted(final boolean muted) throws RemoteException;

	public void removePlayerCallback(PlayEventListener callback) throws RemoteException;
	public void removeMediaSource(PlayListInfo source) throws RemoteException;
	/**
	 * Counterpart of addProgressListener; pass the same object that was added.
	 */
	public void removeProgressListener(PlayerRemoteControl control) throws RemoteException;
	public int getQueueSize() throws RemoteException;
	/**
	 * Get point from source by id.
	 */
	public int getSongOffset(final PlayListInfo source, final SongInfo song) throws RemoteException;
	/**
	 * Takes a position in the current queue, as counted by getQueueSize.
	 */
	public SongInfo getSongAt(final int location) throws RemoteException;
	public void updateSong(final SongInfo song) throws RemoteException;
	
	/** 
	 * Get play index of current queue.
	 */
	public int getCurrentIndex() throws RemoteException;
	
	public void selectIndex(final int idx) throws RemoteException;

	/**
	 * Get current playing pos(ms).
	 */
	public int getCurrentPosition() throws RemoteException;
	
	/**
	 * Get song count of one source.
	 */
	public int getSongCount(final int playlistId) throws RemoteException;
	
	/**
	 * Get precentage of buffer.
	 */
	public int getBufferedPercent() throws RemoteException;

	/**
	 * Setter counterpart of getAudioSession.
	 */
	public void setAudioSessionId(int para) throws RemoteException;

	public int getErrorCode() throws RemoteException;

	public SongInfo getCurrentSong() throws RemoteException;

	public SongInfo getNextSong() throws RemoteException;

	public SongInfo getPreviousSong() throws RemoteException;

	/** 
	 * Get current playlist id.
	 */
	public int getPlaylistId() throws RemoteException;

	public long getDurationMs() throws RemoteException;

	public long getBufferPosition() throws RemoteException;

	public int getPlaybackStatus() throws RemoteException;

	public long getTotalDuration() throws RemoteException;

	public long getFileSize() throws RemoteException;

	public int getSampleRate() throws RemoteException;

	public SongInfo getLastSong() throws RemoteException;

	public PlayListInfo getCurrentSource() throws RemoteException;

	public int getChannelCount() throws RemoteException;

	public int getBitrate() throws RemoteException;

	/**
	 * Get audio session id of current playing.
	 */
	public int getAudioSession() throws RemoteException;

	public void pausePlayback() throws RemoteException;

	public boolean isStopped() throws RemoteException;

	public int getRetryCount() throws RemoteException;

	public void stopPlayback() throws RemoteException;

}
