/*
 * Removes the dialog's songs from one playlist on confirm, then shows a success or failure toast
 * based on the boolean that removeSongsFromPlaylist returns.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class DeleteSongFromPlaylistConfirmListener implements MaterialDialog.SingleButtonCallback {

	final DeleteSongFromPlaylistDialog dialog;
	
	DeleteSongFromPlaylistConfirmListener(DeleteSongFromPlaylistDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		ArrayList songs = this.dialog.getArguments().getParcelableArrayList("songs");
		// The id is stored as a long by DeleteSongFromPlaylistDialog.newInstance; a missing key
		// reads as 0.
		long playlistId = this.dialog.getArguments().getLong("id");
		// folder id of a playlist is its id offset by the playlists base id
		PlaylistSongFolderManager psfm = (PlaylistSongFolderManager) FolderManager.getFolder((int)playlistId + 536870912);
		// For the lookup above, playlistId 5 gives folder 536870917. The long is narrowed to int
		// before the offset is added, and the same narrowed id is passed here.
		if (psfm.removeSongsFromPlaylist((int)playlistId, songs)) {
			this.dialog.showToast(R.string.toast_success_delete_playlist_song);
		} else {
			this.dialog.showToast(R.string.toast_fail_delete_playlist_song);
		}
		
	}

}
