/*
 * Wraps the SDK's MusicPlayer and mirrors its queue with a local PlayList, so positions in the two
 * must stay aligned. init fetches the player core, registers logging, listener and error
 * callbacks, binds the playback service and may set up the equalizer. release undoes the binding
 * and the equalizer and clears the singleton. Edits change the local list under lock and then send
 * converted SDK songs to the player. Lookups go the other way, from SDK songs to local ones by
 * key. Status changes reach UI listeners through a main-looper handler.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.music.common.AppState;
import com.tencent.storage.PathUtils;
import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.app.activity.PlayerActivity;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseArtworkActivity;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerLauncher;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.playback.MusicPlayer;
import com.tencent.qqmusicsdk.playback.PlayerManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerHelper {

	/**
	 * Set only by getInstance outside debug builds and cleared by release; the constructor does
	 * not store itself here.
	 */
	private static PlayerHelper instance = null;

	/**
	 * Static so PlayerEventHandler can show toasts; it is assigned in init.
	 */
	static Context appContext;

	MusicPlayer player;
	PlayList playList;
	boolean busy = false;
	/**
	 * Guards swaps of playList and changes to its song list.
	 */
	final Object lock = new Object();

	ArrayList<PlayStateListener> listeners = new ArrayList<PlayStateListener>();
	ArrayList<PlaylistChangeListener> callbacks = new ArrayList<PlaylistChangeListener>();

	/**
	 * Bound to the main looper, so PlayStateListener callbacks run there whatever thread sends the
	 * message.
	 */
	Handler handler = new PlayerEventHandler(this, Looper.getMainLooper());
	com.tencent.qqmusicsdk.playback.PlayStateListener stateListener = new PlaylistChangeNotifier(this);

	/**
	 * Outside debug builds the instance is created lazily on the first call. In debug builds it is
	 * never created here, so the call throws NullPointerException unless an instance is already
	 * set. After release, the next non-debug call builds a new helper.
	 */
	public static PlayerHelper getInstance() {
		if (!AppState.isDebug) {
			if (instance == null) {
				instance = new PlayerHelper();
			}
		}
		if (instance == null) {
			throw new NullPointerException("MusicPlayerHelper instance is null");
		}
		return instance;
	}

	public PlayerHelper()
	{
		init();
	}

	/**
	 * Order matters: appContext and player must be set before the register calls, which attach to
	 * player, and before bind, which takes appContext. EqualizerManager is initialised with 0 when
	 * the system equalizer panel is unavailable or when Build.MANUFACTURER matches the checked
	 * string, ignoring case. Any Throwable there is logged, so init still completes.
	 */
	public void init() {
		LogUtil.debug("MusicPlayerHelper", "init");
		appContext = MusicApplication.getAppContext();
		player = PlayerManager.getCore();
		registerServiceCallback();
		registerPlayerListener();
		registerStateListener();
		PlayerManager.setServiceName("com.tencent.qqmusiclocalplayer.service.NetworkServiceHelper");
		PlayerManager.bind(appContext, new PlayerServiceConnection(this));

		try {
			if (!EqualizerLauncher.isEqualizerPanelAvailable(this.appContext)
					|| Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
				EqualizerManager.getInstance().init(0);
			}
		} catch (Throwable e) {
			LogUtil.error("MusicPlayerHelper", e);
		}
	}

	private void registerServiceCallback()
	{
		PlayerManager.setLogger(new LogDelegate(this));
	}

	private void registerPlayerListener()
	{
		player.addListener(new PlayerCallback(this));
	}

	private void registerStateListener()
	{
		player.addErrorListener(new PlayerErrorHandler(this));
	}

	final void registerProgressListener()
	{
		player.addCallback(new PlayUrlProvider(this));
	}

	final void registerErrorListener()
	{
		player.addServiceListener(new PlayerServiceCallback(this));
	}

	public void addListener(PlayStateListener listener)
	{
		if (this.listeners != null) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(PlayStateListener listener)
	{
		if ((this.listeners != null) && (this.listeners.contains(listener))) {
			this.listeners.remove(listener);
		}
	}

	public void addPlayerCallback(PlaylistChangeListener callback)
	{
		if (this.callbacks != null) {
			this.callbacks.add(callback);
		}
	}

	public void removePlayerCallback(PlaylistChangeListener callback)
	{
		if ((this.callbacks != null) && (this.callbacks.contains(callback))) {
			this.callbacks.remove(callback);
		}
	}

	public void addSdkListener(com.tencent.qqmusicsdk.playback.PlayStateListener listener)
	{
		player.addStateListener(listener);
	}

	public void removeSdkListener(com.tencent.qqmusicsdk.playback.PlayStateListener listener)
	{
		player.removeStateListener(listener);
	}

	/**
	 * Releases the equalizer only when the panel is unavailable, logging any failure. It then
	 * unbinds the service and drops the singleton, so getInstance can build a new one outside
	 * debug builds.
	 */
	public void release()
	{
		try {
			if (!EqualizerLauncher.isEqualizerPanelAvailable(this.appContext)) {
				EqualizerManager.getInstance().release();
			}
		} catch (Exception e) {
			LogUtil.error("MusicPlayerHelper", e);
		}

		PlayerManager.unbind();
		instance = null;
	}

	public int getPlayState()
	{
		return player.getPlayPosition();
	}

	public int getPlayMode() {
		return player.getPlayMode();
	}

	public void setPlayMode(int mode) {
		player.setPlayMode(mode);
	}

	/**
	 * Maps the SDK's current song back to the local SongInfo by key through findSong. Returns null
	 * when nothing is current or no local entry matches.
	 */
	public com.tencent.qqmusiclocalplayer.song.SongInfo getCurrentSong()
	{
		com.tencent.qqmusicsdk.playback.SongInfo s = player.getCurrentSong();
		return s == null ? null : findSong(s);
	}

	/**
	 * Builds a new PlayList under lock with the same metadata and song references. The copy owns
	 * its song list but shares the SongInfo objects. Returns null when no list is set.
	 */
	public PlayList getPlayListCopy()
	{
		synchronized (lock)
		{
			PlayList list = null;
			if (playList != null)
			{
				list = new PlayList(playList.getId(), playList.getCreateTime());
				list.copyFrom(playList);
			}
			return list;
		}
	}

	/**
	 * Takes a shallow clone under lock, so callers can iterate without the lock while edits go on.
	 * The SongInfo objects stay shared, so changes made by updateSongsInPlayList show through.
	 */
	public List<SongInfo> getSongsCopy()
	{
		synchronized (lock)
		{
			List<SongInfo> list = null;
			if (playList != null)
			{
				list = (List<SongInfo>) playList.getSongs().clone();
			}
			return list;
		}
	}

	public int getPlayListId()
	{
		return playList == null ? 0 : playList.getId();
	}

	public long getPlayListCreateTime()
	{
		return playList == null ? 0L : playList.getCreateTime();
	}

	public void showNotification(Notification notification)
	{
		player.setNotification(notification);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	/**
	 * songs.get(index) runs first, so index must be in range even when fromList replaces it. With
	 * fromList a random playable song is picked: canPlay results [false,true,true] give candidates
	 * [1,2], and Math.random()*2 truncates to 0 or 1, picking index 1 or 2. Without fromList, an
	 * unplayable song with an activity shows the pay dialog on the UI thread and nothing plays.
	 * The SDK gets mode 105 for a random pick and 103 otherwise.
	 */
	public void playSongs(BaseArtworkActivity activity, PlayList playList, int index, int playerTime, int autoOpen,
			boolean fromList)
	{
		List<SongInfo> songs = playList.getSongs();
		SongInfo song = songs.get(index);
		if (fromList)
		{
			ArrayList<Integer> indexes = new ArrayList<Integer>();
			for (int i = 0; i < songs.size(); i++) {
				if (((SongInfo) songs.get(i)).canPlay()) {
					indexes.add(Integer.valueOf(i));
				}
			}
			// When nothing is playable, playList is left unchanged, and a dialog is shown when there
			// is an activity to show it on.
			if (indexes.size() == 0)
			{
				if (activity != null)
				{
					new MaterialDialog.Builder(activity).content(R.string.all_music_can_not_play)
							.positiveText(R.string.tv_dialog_confirm_i_konw).onPositive(new DialogCallback(this)).build().show();
				}
				return;
			}
			index = (Integer) indexes.get((int) (Math.random() * indexes.size()));
		}
		else
		{
			if ((song != null) && (!song.canPlay()) && (activity != null))
			{
				activity.runOnUiThread(new PayConfirmTask(this, song, activity));
				return;
			}
		}
		// The active list is switched only after both early returns are passed, so a refused
		// request leaves the previous list and the player queue in step.
		synchronized (this.lock)
		{
			this.playList = playList;
		}
		this.player.playSongs(toSdkList(playList), index, fromList ? 105 : 103);
		// PlayerActivity opens only when there is an activity, the auto-open setting is 0 and
		// autoOpen is above 0; the attached Bundle is empty.
		if ((activity != null) && (AppSettings.getInstance().getAutoOpenPlayer() == 0) && (autoOpen > 0))
		{
			Intent intent = new Intent();
			intent.setClass(activity, PlayerActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	/**
	 * Keeps the player's current mode when the new list has the same songs in the same order as
	 * the active one, and uses 103 otherwise. Because PlayList.equals rejects an empty argument,
	 * an empty or missing active list also gives 103.
	 */
	public void switchPlayList(PlayList list, int startIndex)
	{
		int mode = 103;
		if (list.equals(playList)) {
			mode = getPlayMode();
		}
		synchronized (lock)
		{
			playList = list;
		}
		player.playSongs(toSdkList(list), startIndex, mode);
	}

	/**
	 * Passes no activity and an autoOpen of 0. An all-unplayable list therefore returns silently,
	 * the player screen never opens, and playback starts at a random playable song.
	 */
	public void playPlayList(PlayList playList)
	{
		playSongs(null, playList, 0, 0, 0, true);
	}

	private ArrayList<com.tencent.qqmusicsdk.playback.SongInfo> toSdkList(PlayList list)
	{
		return toSdkSongs(list.getSongs());
	}

	/**
	 * Each SDK copy gets the current time plus its position as its version, so songs converted in
	 * one call get distinct, rising versions; at time T the third song gets T+2.
	 */
	private ArrayList<com.tencent.qqmusicsdk.playback.SongInfo> toSdkSongs(ArrayList<SongInfo> songs)
	{
		ArrayList<com.tencent.qqmusicsdk.playback.SongInfo> ret = new ArrayList<com.tencent.qqmusicsdk.playback.SongInfo>();
		for (int i = 0; i < songs.size(); i++)
		{
			SongInfo old = songs.get(i);
			com.tencent.qqmusicsdk.playback.SongInfo s = new com.tencent.qqmusicsdk.playback.SongInfo(old.getKey());
			s.setOffset(old.getId());
			s.setTitle(old.getName());
			s.setSize(old.getDuration());
			s.setPath(old.getFilePath());
			s.setVersion(System.currentTimeMillis() + i);
			ret.add(s);
		}
		return ret;
	}

	/**
	 * Single-song form of toSdkSongs; its version is just the current time.
	 */
	private com.tencent.qqmusicsdk.playback.SongInfo toSdkSong(SongInfo old)
	{
		com.tencent.qqmusicsdk.playback.SongInfo s = new com.tencent.qqmusicsdk.playback.SongInfo(old.getKey());
		s.setOffset(old.getId());
		s.setTitle(old.getName());
		s.setSize(old.getDuration());
		s.setPath(old.getFilePath());
		s.setVersion(System.currentTimeMillis());
		return s;
	}

	/**
	 * Searches linearly for the first local song whose key equals the SDK song's id. Returns null
	 * for a null argument, no list, an empty list or no match.
	 */
	SongInfo findSong(com.tencent.qqmusicsdk.playback.SongInfo s)
	{
		if ((s != null) && (playList != null) && (playList.getCount() != 0))
		{
			synchronized (lock)
			{
				for (SongInfo song : playList.getSongs()) {
					if ((song != null) && (song.getKey() == s.getId())) {
						return song;
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Relies on the local list and the player queue sharing positions: the song's local index is
	 * used to fetch the player's entry. It must run before the song is removed locally, or that
	 * index would name another song.
	 */
	private com.tencent.qqmusicsdk.playback.SongInfo getSdkSong(SongInfo song)
	{
		com.tencent.qqmusicsdk.playback.SongInfo ret;
		if ((playList != null) && (playList.getCount() > 0))
		{
			synchronized (lock)
			{
				int index = playList.indexOfSong(song);
				ret = getSdkSongAt(index);
			}
		}
		else
		{
			ret = null;
		}
		return ret;
	}

	public void playAt(int position)
	{
		player.playAt(position);
	}

	public void pause()
	{
		player.stop();
	}

	public void resume()
	{
		player.playNext();
	}

	public void stop()
	{
		player.playPrev();
	}

	public void seekTo(int position)
	{
		player.setEqualizerPreset(position);
	}

	public void setSoundEffect(int type, float progress)
	{
		player.setSoundEffect(type, progress);
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getProgress() {
		return player.getDuration();
	}

	public void seekToPosition(long position) {
		player.seekTo(position);
	}

	/**
	 * Returns 0 and logs when the player call throws.
	 */
	public int getAudioSessionId() {
		int sessionId = 0;
		try {
			sessionId = player.getSongCount();
		} catch (Exception e) {
			LogUtil.error("MusicPlayerHelper", e);
		}
		return sessionId;
	}

	public AudioInformation getAudioInformation(String path) {
		return player.getAudioInformation(path);
	}

	public SongInfo getCurrentSongInfo() {
		return findSong(player.getPlayingSong());
	}

	public long getDuration() {
		return player.getDuration();
	}

	/**
	 * The work is handed to TaskExecutor as a LastListLoader, so this returns before the list is
	 * loaded.
	 */
	public void refreshSongList()
	{
		TaskExecutor.getInstance().execute(new LastListLoader(this));
	}

	/**
	 * Does nothing when there is no list or it is empty, so the player is cleared only when the
	 * local list had songs. The local clear also empties the backup list.
	 */
	public void clearPlayList()
	{
		if ((playList == null) || (playList.getCount() <= 0)) {
			return;
		}
		synchronized (lock)
		{
			playList.clearSongs();
		}
		player.clearPlaylist();
	}

	/**
	 * Snapshots the songs under lock, then checks files without holding it. Only songs of type 0
	 * are checked, and those whose file path no longer exists go through removeSongs. Any
	 * exception is logged.
	 */
	public void removeInvalidSongs()
	{
		if ((playList == null) || (playList.getCount() == 0)) {
			return;
		}
		try
		{
			ArrayList<SongInfo> songs;
			synchronized (lock)
			{
				songs = (ArrayList<SongInfo>) playList.getSongs().clone();
			}
			if ((songs == null) || (songs.size() <= 0)) {
				return;
			}
			ArrayList<SongInfo> list = new ArrayList<SongInfo>();
			for (SongInfo s : songs) {
				if (s.getType() == 0) {
					if (!PathUtils.fileExists(s.getFilePath())) {
						list.add(s);
					}
				}
			}
			if (list.size() <= 0) {
				return;
			}
			removeSongs(list);
		}
		catch (Exception e)
		{
			LogUtil.error("MusicPlayerHelper", e);
		}
	}

	public void removeSong(SongInfo song)
	{
		// look the song up in the player before it leaves the local list
		com.tencent.qqmusicsdk.playback.SongInfo s = getSdkSong(song);
		// A song not in the list gives indexOf -1, which PlayList.removeSong ignores, but the
		// player is still asked to delete s.
		if ((playList != null) && (playList.getCount() != 0)) {
			synchronized (lock)
			{
				int index = playList.indexOfSong(song);
				playList.removeSong(index);
			}
		}
		player.deleteSong(s);
	}

	/**
	 * The player queue is untouched until deleteSong, so after the local removal
	 * getSdkSongAt(index) still returns the player's entry for the removed song. playList must not
	 * be null here.
	 */
	public void removeSongByIndex(int index)
	{
		synchronized (lock)
		{
			playList.removeSong(index);
		}
		player.deleteSong(getSdkSongAt(index));
	}

	/**
	 * Every SDK entry is looked up before any local removal, because removal shifts later indexes.
	 * The player gets one batch delete, and none at all when no SDK entry matched.
	 */
	public void removeSongs(ArrayList<SongInfo> songs)
	{
		ArrayList<com.tencent.qqmusicsdk.playback.SongInfo> list = new ArrayList<com.tencent.qqmusicsdk.playback.SongInfo>();
		if (songs != null) {
			for (SongInfo song : songs)
			{
				com.tencent.qqmusicsdk.playback.SongInfo s = getSdkSong(song);
				if (s != null) {
					list.add(s);
				}
			}
			// Each song is found again with indexOfSong, so the input order does not matter, and
			// songs that are not present are skipped by PlayList.removeSong.
			for (SongInfo song : songs)
			{
				if ((playList != null) && (playList.getCount() != 0)) {
					synchronized (lock)
					{
						int index = playList.indexOfSong(song);
						playList.removeSong(index);
					}
				}
			}
			if (list.size() > 0) {
				player.deleteSongs(list);
			}
		}
	}

	public com.tencent.qqmusicsdk.playback.SongInfo getSdkSongAt(int index) {
		return player.getSong(index);
	}

	/**
	 * The active list is set even when it is empty, and then nothing is sent to the player. index
	 * must lie within the list, or get throws.
	 */
	public void playPlaylistAt(PlayList aPlayList, int index)
	{
		synchronized (lock)
		{
			playList = aPlayList;
		}
		List<com.tencent.qqmusicsdk.playback.SongInfo> list = toSdkList(aPlayList);
		if ((list != null) && (list.size() != 0)) {
			player.playSong(list, list.get(index));
		}
	}

	/**
	 * With no active list or an empty one, a fresh PlayList with id 0 and time 0 takes the songs
	 * and playback starts at 0. playList already refers to that list when switchPlayList compares
	 * them, so a non-empty list keeps the current mode. Otherwise the songs are appended locally
	 * and then sent to the player.
	 */
	public void addSongs(ArrayList<SongInfo> list)
	{
		if ((playList == null) || (playList.getCount() == 0))
        {
            synchronized (lock)
            {
                playList = new PlayList(0, 0L);
                playList.insertSongs(list, 0);
            }
            switchPlayList(playList, 0);
        }
		else
		{
			synchronized (lock)
			{
				playList.insertSongs(list, playList.getCount());
			}
			player.addSongs(toSdkSongs(list));
		}
	}

	/**
	 * An empty or missing list is handled as in addSongs. Otherwise the song goes locally just
	 * after the value getPlayState returns, so 2 gives index 3, clamped to the end by insertSongs.
	 * The player receives it through addSong.
	 */
	public void addSong(SongInfo song)
	{
		if ((playList == null) || (playList.getCount() == 0))
        {
            synchronized (lock)
            {
                playList = new PlayList(0, 0L);
                playList.insertSong(0, song);
            }
            switchPlayList(playList, 0);
        }

        else
		{
			ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
			songs.add(song);
			synchronized (lock)
			{
				playList.insertSongs(songs, getPlayState() + 1);
			}
			player.addSong(toSdkSong(song));
		}
	}

	/**
	 * Matches entries by id and copies each update into the existing SongInfo objects in place.
	 * Every entry with a matching id is updated, shallow copies see the change, and the player
	 * queue is not touched.
	 */
	public void updateSongsInPlayList(ArrayList<SongInfo> songs)
	{
		LogUtil.debug("MusicPlayerHelper", "[updateSongInPlayList]");
		if ((playList == null) || (playList.getCount() == 0)) {
			return;
		}
		synchronized (lock)
		{
			for (SongInfo song : songs)
			{
				for (SongInfo source : playList.getSongs()) {
					if (song.getId() == source.getId()) {
						source.copyFrom(song);
					}
				}
			}
		}
		// Listeners hear 201 on the main looper, like every other status.
		handler.sendEmptyMessage(3);
	}

	public void addMusicPlayerListener(android.support.v4.media.MediaMetadataCompat listener)
	{
		player.setRemoteCallback(listener);
	}
}
