/*
 * Removes songs from a special folder when the user confirms. The folder manager is looked up by
 * id, and only the favourites and recent-play managers are handled. Any other manager type, or a
 * null lookup, does nothing.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.business.folder.BaseFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.RecentPlayFolderManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class DeleteSongFromFolderConfirmListener implements MaterialDialog.SingleButtonCallback {

	final DeleteSongFromFolderDialog dialog;
	
	final int folderId;
	
	final ArrayList songs;
	
	DeleteSongFromFolderConfirmListener(DeleteSongFromFolderDialog dialog, int folderId, ArrayList songs) {
		this.dialog = dialog;
		this.folderId = folderId;
		this.songs = songs;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		BaseFolderManager bfm = FolderManager.getFolder(folderId);
		if (bfm != null) {
			if (bfm instanceof MyFavFolderManager) {
				// target is told only when removeSongs reports success, and it gets the dialog's
				// flag.
				if (((MyFavFolderManager)bfm).removeSongs(songs)) {
					if (this.dialog.target != null) {
						this.dialog.target.onSuccess(songs, this.dialog.flag);
					}
				}
				// The toast is shown whether or not the removal succeeded; extraFlag set to true
				// suppresses it.
				if (!this.dialog.extraFlag) {
					this.dialog.showToast(R.string.toast_success_delete_like_song);
				}
			} else if (bfm instanceof RecentPlayFolderManager) {
				if (((RecentPlayFolderManager)bfm).removeSongs(songs)) {
					if (this.dialog.target != null) {
						this.dialog.target.onSuccess(songs, this.dialog.flag);
					}
				}
				// Same rule as the favourites branch: the toast depends only on extraFlag, not on
				// the removeSongs result.
				if (!this.dialog.extraFlag) {
					this.dialog.showToast(R.string.toast_success_delete_recentplay_song);
				}
			}
		}
	}

}
