/*
 * Confirmation dialog for removing songs from a special folder. newInstance stores the songs under
 * "songs" and the folder id under "id". onCreateDialog reads both back, picks a title by folder id
 * and hands both values to DeleteSongFromFolderConfirmListener.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class DeleteSongFromFolderDialog extends ConfigurableDialog {

	/**
	 * Single-song convenience that wraps the song in a list for newInstance.
	 */
	static public DeleteSongFromFolderDialog newInstanceForSong (int folderId, SongInfo song) {
		ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
		songs.add(song);
		return newInstance(folderId, songs);
	}

    static public DeleteSongFromFolderDialog newInstance (int folderId, ArrayList<SongInfo> songs) {
    	DeleteSongFromFolderDialog dialog = new DeleteSongFromFolderDialog();
    	Bundle arguments = new Bundle();
    	arguments.putParcelableArrayList("songs", songs);
    	arguments.putInt("id", folderId);
    	dialog.setArguments(arguments);
    	return dialog;
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ArrayList songs = getArguments().getParcelableArrayList("songs");
		// A missing "id" reads as 0, which matches no case below, so the default title is kept.
		int folderId = getArguments().getInt("id");
		String title = getResources().getString(R.string.dialog_delete_song_from_playlist_title);
		String pre = getResources().getString(R.string.dialog_delete_song_from_special_folder_title1);
		String suff = getResources().getString(R.string.dialog_delete_song_from_special_folder_title2);
		// ids of the special folders
		switch (folderId) {
		// Example: folderId 268435459 gives pre + the nav_title_my_fav label + suff. An id that
		// matches no case keeps the playlist title loaded above.
		case 268435459:
			title = pre + getResources().getString(R.string.nav_title_my_fav) + suff;
			break;
		case 268435460:
			title = pre + getResources().getString(R.string.nav_title_recent_add) + suff;
			break;
		case 268435457:
			title = pre + getResources().getString(R.string.nav_title_recent_play) + suff;
			break;
		}
		String confirm = getResources().getString(R.string.dialog_delete_song_from_playlist_confirm);
		String cancel = getResources().getString(R.string.dialog_delete_song_from_playlist_cancel);
		// The confirm listener gets folderId and songs directly instead of re-reading the
		// arguments at click time.
		return new MaterialDialog.Builder(getActivity())
			.title(title)
			.positiveText(confirm)
			.onPositive(new DeleteSongFromFolderConfirmListener(this, folderId, songs))
			.negativeText(cancel)
			.onNegative(new DeleteSongFromFolderCancelListener(this))
			.build();
	}

}
