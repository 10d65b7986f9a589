/*
 * Confirmation dialog for deleting one or more playlists. The factories store the list under the
 * "playlist" argument, so the framework restores it with the fragment. onCreateDialog wires the
 * positive button to DeletePlaylistConfirmListener and the negative button to
 * DeletePlaylistCancelListener.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class DeletePlaylistDialog extends ConfigurableDialog {

	public DeletePlaylistDialog() {
		super();
	}

	/**
	 * Wraps one playlist in a new list, so both factories share the same argument format.
	 */
	public static DeletePlaylistDialog newInstanceForPlaylist (Playlist playlist) {
		ArrayList<Playlist> list = new ArrayList<Playlist>();
		list.add(playlist);
		return newInstance(list);
	}

    public static DeletePlaylistDialog newInstance (ArrayList<Playlist> playlist) {
    	DeletePlaylistDialog dialog = new DeletePlaylistDialog();
    	Bundle arguments = new Bundle();
    	arguments.putParcelableArrayList("playlist", playlist);
    	dialog.setArguments(arguments);
    	return dialog;
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getResources().getString(R.string.dialog_delete_playlist_title);
		String confirm = getResources().getString(R.string.dialog_delete_playlist_confirm);
		String cancel = getResources().getString(R.string.dialog_delete_playlist_cancel);
		// Both handlers receive this fragment, so they can read its arguments or dismiss it.
		return new MaterialDialog.Builder(getActivity())
			.title(title)
			.positiveText(confirm)
			.onPositive(new DeletePlaylistConfirmListener(this))
			.negativeText(cancel)
			.onNegative(new DeletePlaylistCancelListener(this))
			.build();
	}

}
