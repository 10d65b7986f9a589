/*
 * Input callback for RenamePlaylistDialog that renames the playlist stored under "playlistId" to
 * the entered text through the playlist folder manager.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;

class RenamePlaylistInputListener implements MaterialDialog.InputCallback {
	
	final RenamePlaylistDialog dialog;
	
	RenamePlaylistInputListener(RenamePlaylistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		long playlistId = this.dialog.getArguments().getLong("playlistId");
		// The base folder id 536870912 is used, and the playlist id goes to renamePlaylist as a
		// long.
		PlaylistSongFolderManager psfm = (PlaylistSongFolderManager) FolderManager.getFolder(536870912);
		if (psfm.renamePlaylist(playlistId, input.toString())) {
		}
	}

}
