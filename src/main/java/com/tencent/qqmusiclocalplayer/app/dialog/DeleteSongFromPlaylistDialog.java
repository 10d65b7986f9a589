/*
 * Confirmation dialog for removing songs from a user playlist. The songs go under the "songs"
 * argument and the playlist id under "id" as a long. The confirm listener reads both back from the
 * arguments when clicked, and the cancel listener just dismisses.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class DeleteSongFromPlaylistDialog extends ConfigurableDialog {

	public DeleteSongFromPlaylistDialog() {
		super();
	}

	/**
	 * Wraps a single song in a list so that it follows the newInstance path.
	 */
	public static DeleteSongFromPlaylistDialog newInstanceForSong (long playlistId, SongInfo song) {
		ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
		songs.add(song);
		return newInstance(playlistId, songs);
	}

    public static DeleteSongFromPlaylistDialog newInstance (long playlistId, ArrayList<SongInfo> songs) {
    	DeleteSongFromPlaylistDialog dialog = new DeleteSongFromPlaylistDialog();
    	Bundle arguments = new Bundle();
    	arguments.putParcelableArrayList("songs", songs);
    	// Stored with putLong, so readers must use getLong; reading this key with getInt would
    	// return the default.
    	arguments.putLong("id", playlistId);
    	dialog.setArguments(arguments);
    	return dialog;
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title is fixed here; unlike DeleteSongFromFolderDialog, it does not vary with the
		// target.
		String title = getResources().getString(R.string.dialog_delete_song_from_playlist_title);
		String confirm = getResources().getString(R.string.dialog_delete_song_from_playlist_confirm);
		String cancel = getResources().getString(R.string.dialog_delete_song_from_playlist_cancel);
		return new MaterialDialog.Builder(getActivity())
			.title(title)
			.positiveText(confirm)
			.onPositive(new DeleteSongFromPlaylistConfirmListener(this))
			.negativeText(cancel)
			.onNegative(new DeleteSongFromPlaylistCancelListener(this))
			.build();
	}

}
