/*
 * Deletes each playlist in the list by id through the PlaylistSongFolderManager at folder id
 * 536870912, then asks the owning dialog to show the success toast.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class DeletePlaylistTask implements AsyncTask2 {
	
	final DeletePlaylistConfirmListener parent;
	final ArrayList playlists;

	DeletePlaylistTask(DeletePlaylistConfirmListener parent, ArrayList playlists) {
		this.parent = parent;
		this.playlists = playlists;
	}
	
	@Override
	public Object run(TaskContext tc) {
		return deletePlaylists(tc);
	}
	
	public Void deletePlaylists(TaskContext tc) {
		// The base folder id is used here, not the per-playlist offset id that
		// DeleteSongFromPlaylistConfirmListener computes.
		PlaylistSongFolderManager psfm = (PlaylistSongFolderManager) FolderManager.getFolder(536870912);
		if (playlists != null) {
			for (int i = 0; i < playlists.size(); i++ ) {
				psfm.deletePlaylist(((Playlist)playlists.get(i)).getId());
			}
			// The toast follows the loop without checking any result, and it is skipped only when
			// the list is null.
			parent.dialog.showToast(R.string.toast_success_delete_playlist);
		}
		return null;
	}

}
