/*
 * Positive-button handler for DeletePlaylistDialog that reads the playlists back from the dialog's
 * arguments and submits their deletion as a DeletePlaylistTask to TaskExecutor.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.common.util.task.TaskExecutor;

import java.util.ArrayList;

class DeletePlaylistConfirmListener implements MaterialDialog.SingleButtonCallback {

	final DeletePlaylistDialog dialog;
	
	DeletePlaylistConfirmListener(DeletePlaylistDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		// The key matches the one newInstance writes; a missing key yields null, which
		// DeletePlaylistTask skips.
		ArrayList playlists = this.dialog.getArguments().getParcelableArrayList("playlist");
		TaskExecutor.getInstance().submit(new DeletePlaylistTask(this, playlists));
	}

}
