package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.tencent.common.util.task.TaskExecutor;

import java.util.ArrayList;

class DeletePlaylistConfirmListener implements v {

	final DeletePlaylistDialog dialog;
	
	DeletePlaylistConfirmListener(DeletePlaylistDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void a(h dialog, c which) {
		// The list is read from the arguments at click time. Deletion runs on TaskExecutor, not
		// inside the button callback.
		ArrayList playlists = this.dialog.h().getParcelableArrayList("playlist");
		TaskExecutor.getInstance().submit(new DeletePlaylistTask(this, playlists));
	}

}
