/*
 * Static entry points for persisting song changes. refreshSongs hands a non-empty list to a
 * RefreshSongsTask on the task executor, while refreshSong only logs the song.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

public class SongRefreshHelper {
	public static void refreshSong(SongInfo song){
		if (song != null) {
			LogUtil.debug("SongRefreshHelper", "[update] " + song.getId() + " "
					+ song.getName() + " " + song.getSwitch());
		}
	}
	public static void refreshSongs(ArrayList<SongInfo> songList) {
		// Null or empty lists return early, so no task is queued.
		if (songList == null || songList.size() == 0) {
			return;
		}
		LogUtil.debug("SongRefreshHelper", "[update] " + songList.size());
		try {
			// Exceptions from scheduling are printed and not rethrown.
			TaskExecutor.getInstance().execute(new RefreshSongsTask(songList));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
