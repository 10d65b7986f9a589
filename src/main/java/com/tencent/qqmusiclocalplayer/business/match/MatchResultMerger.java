/*
 * Query callback that merges server results back into the local songs waiting in pendingMatches.
 * It then queues those songs for a database refresh and empties the pending map.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.query.SongQueryCallback;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

class MatchResultMerger implements SongQueryCallback {
	final MatchManager manager;
	

	MatchResultMerger(MatchManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onSongsMatched(ArrayList<SongInfo> matchedSongs) {
		// A null or empty result returns before the clear below, so pendingMatches keeps its
		// songs.
		if (matchedSongs == null || matchedSongs.size() == 0) {
			return;
		}
		ArrayList<SongInfo> refreshSongs = new ArrayList<SongInfo>();
		for (SongInfo song : matchedSongs) {
			// pendingMatches is keyed by queryId
			SongInfo oriSong = manager.pendingMatches.get(song.getId());
			// Result songs with no pending entry are ignored.
			if (oriSong != null) {
				LogUtil.info("MatchManager","oriSong id = "+oriSong.getId()
				+ ", name = "+oriSong.getName()
				+ ", singer = "+oriSong.getSinger()
				+ ", album = "+oriSong.getAlbum());
				LogUtil.info("MatchManager","newSong id = "+song.getId()
				+ ", name = "+song.getName()
				+ ", singer = "+song.getSinger()
				+ ", album = "+song.getAlbum()
				+ ", track = "+song.getTrack());
				// Display names are copied only when the run allowed it, while singer mid, album
				// mid and track are always copied.
				if(manager.updateFakeNames){
					oriSong.setFakeAlbumName(song.getAlbumName());
					oriSong.setFakeArtistName(song.getSingerName());
					oriSong.setFakeSongName(song.getSongName());
				}
				oriSong.setSingerMid(song.getSingerMid());
				oriSong.setAlbumMid(song.getAlbumMid());
				oriSong.setTrack(song.getTrack());
				refreshSongs.add(oriSong);
			}
		}
		// All merged songs go into one refresh task; clearing afterwards lets the next
		// submitMatches start from an empty map.
		SongRefreshHelper.refreshSongs(refreshSongs);
		manager.pendingMatches.clear();
	}

}
