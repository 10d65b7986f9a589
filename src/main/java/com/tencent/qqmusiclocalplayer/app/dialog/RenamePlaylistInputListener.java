package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.p;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;

class RenamePlaylistInputListener implements p {
	
	final RenamePlaylistDialog dialog;
	
	RenamePlaylistInputListener(RenamePlaylistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void a(h dialog, CharSequence input) {
		long playlistId = this.dialog.h().getLong("playlistId");
		// The rename goes through the shared user-playlist folder 536870912, not a per-playlist
		// folder id. The id is passed as a long.
		PlaylistSongFolderManager psfm = (PlaylistSongFolderManager) FolderManager.getFolder(536870912);
		if (psfm.renamePlaylist(playlistId, input.toString())) {
		}
	}

}
