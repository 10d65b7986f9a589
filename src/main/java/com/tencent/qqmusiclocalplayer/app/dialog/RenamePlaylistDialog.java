/*
 * Prompts for a new playlist name, prefilled with the current one. newInstance copies the
 * playlist's id and name into the arguments, and RenamePlaylistInputListener reads the id back to
 * do the rename.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class RenamePlaylistDialog extends DialogFragment {

    /**
     * playlist must be non-null, since its id and name are read here.
     */
    public static RenamePlaylistDialog newInstance (Playlist playlist) {
    	RenamePlaylistDialog dialog = new RenamePlaylistDialog();
    	Bundle arguments = new Bundle();
    	arguments.putLong("playlistId", playlist.getId());
    	arguments.putString("playlistName", playlist.getName());
    	dialog.setArguments(arguments);
    	return dialog;
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String renameDialogTitle = getResources().getString(R.string.action_rename_playlist);
		String done = getResources().getString(R.string.dialog_text_done);
		String cancel = getResources().getString(R.string.dialog_text_cancel);
		String hint = getResources().getString(R.string.dialog_hint_rename_playlist);
		String playlistName = getArguments().getString("playlistName");
		// The false argument to input disallows empty input, so a blank name cannot be submitted.
		return new MaterialDialog.Builder(getActivity())
			.title(renameDialogTitle)
			.positiveText(done)
			.negativeText(cancel)
			.input(hint, playlistName, false, new RenamePlaylistInputListener(this))
			.build();
	}
	
}
