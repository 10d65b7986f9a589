/*
 * Background task behind matchAll that filters the given songs and refreshes the ones carrying a
 * fake id below -3. It either hands the rest to batchMatch or reports the run as finished at once.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

class MatchAllTask implements AsyncTask2<Object> {
	final MatchManager manager;
	final ArrayList songs;
	final boolean forceRematch;
	final MatchFinishListener callback;
	
	MatchAllTask(MatchManager manager, ArrayList songs,
			boolean forceRematch, MatchFinishListener callback) {
		super();
		this.manager = manager;
		this.songs = songs;
		this.forceRematch = forceRematch;
		this.callback = callback;
	}

	public Object run(TaskContext arg0) {
		LogUtil.debug("MatchManager", "[matchAllLocalSong] ");
		ArrayList<SongInfo> newSongs = new ArrayList<SongInfo>();
		for (SongInfo song : ((ArrayList<SongInfo>) songs)) {
			// Since && binds tighter than ||, forceRematch overrides canMatch and an earlier
			// failure mark, but null songs and fake QQ songs are always skipped.
			if (song != null
					&& (song.canMatch() && !song.isMatchFail() || forceRematch)  
					&& !song.isFakeQQSong()) {
				// A fake id below -3 is flipped positive and the song is refreshed instead of
				// matched; for example, -12 becomes 12.
				if(song.getFakeSongId() < -3L){
					song.setFakeSongId(0-song.getFakeSongId());
					ArrayList<SongInfo> updateSongList = new ArrayList<SongInfo>();
					updateSongList.add(song);
					SongRefreshHelper.refreshSongs(updateSongList);
				}else{
					newSongs.add((SongInfo) song);
				}
			}
		}
		if (newSongs.size() > 0) {
			LogUtil.debug("MatchManager", "[matchAllLocalSong start] "
					+ newSongs.size());
			// Set on the executor thread before batchMatch starts the timer, so later matchAll
			// calls are turned away while the batch runs.
			manager.matching = true; 
			// BatchMatchTask calls the callback when the batch ends.
			manager.finishCallback = callback;

			manager.batchMatch(newSongs);
		} else {
			LogUtil.debug("MatchManager", "[matchAllLocalSong start] " + 0);
			// With nothing to match the run ends here.
			if (callback != null) {
				callback.onMatchFinished();
			}
			manager.notifyMatchFinished();
		}
		return null;
	}
	
}
