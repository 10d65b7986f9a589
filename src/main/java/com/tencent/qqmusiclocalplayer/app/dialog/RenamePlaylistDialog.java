package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.b.ad;

import com.afollestad.materialdialogs.m;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class RenamePlaylistDialog extends ad {

    /**
     * Only the id and the current name go into the arguments. The name pre-fills the input field.
     */
    public static RenamePlaylistDialog newInstance (Playlist playlist) {
    	RenamePlaylistDialog dialog = new RenamePlaylistDialog();
    	Bundle arguments = new Bundle();
    	arguments.putLong("playlistId", playlist.getId());
    	arguments.putString("playlistName", playlist.getName());
    	dialog.g(arguments);
    	return dialog;
    }
	
	@Override
	public Dialog c(Bundle savedInstanceState) {
		String renameDialogTitle = k().getString(R.string.action_rename_playlist);
		String done = k().getString(R.string.dialog_text_done);
		String cancel = k().getString(R.string.dialog_text_cancel);
		String hint = k().getString(R.string.dialog_hint_rename_playlist);
		String playlistName = h().getString("playlistName");
		return new m(j())
			.a(renameDialogTitle)
			.c(done)
			.d(cancel)
			.a(hint, playlistName, false, new RenamePlaylistInputListener(this))
			.b();
	}
	
}
