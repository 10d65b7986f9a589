/*
 * Lets the user pick where to add songs. The list's first two rows are create-playlist and
 * favourites, followed by the user playlists from folder 536870912, and PlaylistChoiceCallback
 * handles the clicks. showForSongs is the entry point. On devices that pass a manufacturer check,
 * and while a settings flag is unset, it first shows an alert whose positive button goes through
 * ShowPlaylistCallback. Otherwise it shows the picker directly.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistPickerDialog extends DialogFragment {

	/**
	 * Filled in onCreateDialog with the same list used for the item labels, so positions 2 onward
	 * line up with it.
	 */
	List<Playlist> playlists;

	public PlaylistPickerDialog() {
		super();
	}
	
    public static PlaylistPickerDialog newInstance (ArrayList<SongInfo> songs) {
    	PlaylistPickerDialog dialog = new PlaylistPickerDialog();
    	Bundle arguments = new Bundle();
    	if (songs != null && songs.size() > 0) {
    		// A non-empty list is shallow-cloned, so later changes to the caller's list do not
    		// alter the stored argument. A null or empty list is stored as given.
    		songs = (ArrayList<SongInfo>) songs.clone();
    	}
    	arguments.putParcelableArrayList("songs", songs);
    	dialog.setArguments(arguments);
    	return dialog;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// 536870912 is the folder id of the user playlists
		playlists = FolderManager.getFolder(536870912).getPlaylists();
		CharSequence[] items;
		// Example: with 3 playlists the array has 5 slots: 0 is create, 1 is favourites and 2 to 4
		// are the playlists. A null list gives only the 2 fixed slots.
		int extraItems = 2;
		if (playlists == null) {
			items = new CharSequence[extraItems];
		} else {
			items = new CharSequence[playlists.size()+extraItems];
		}
		items[0] = getString(R.string.action_create_playlist);
		items[1] = getContext().getString(R.string.nav_title_my_fav);
		if (playlists != null) {
			for (int i = 0; i < playlists.size(); i++) {
				// extraItems is reused as the target index, i + 2, which lands past the two fixed
				// rows.
				extraItems = i + 2;
				items[extraItems] = playlists.get(i).getName();
			}
		}
		
		MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
			.title(getResources().getString(R.string.action_add_to_playlist))
			.items(items)
			.itemsCallback(new PlaylistChoiceCallback(this))
			.build();
		// The theme key follows the night-theme setting. Nothing is applied when getView() returns null.
		if (dialog.getView() != null) {
			if (AppSettings.getInstance().isNightTheme()) {
				ATE.apply(dialog.getView(), "dark_theme");
			} else {
				ATE.apply(dialog.getView(), "light_theme");
			}
		}
		return dialog;
	}
    
	/**
	 * Single-song entry that wraps the song in a list and goes through showForSongs.
	 */
	public static void show(Context context, SongInfo song, FragmentManager fm, String fmTag) {
		ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
		songs.add(song);
		showForSongs(context, songs, fm, fmTag);
	}

	public static void showForSongs(Context context, ArrayList<SongInfo> songs, FragmentManager fm, String fmTag) {
		// The alert appears only when the manufacturer matches and the settings flag is false;
		// ShowPlaylistCallback receives songs, fm and fmTag for its positive button.
		if (Build.MANUFACTURER.equalsIgnoreCase("meizu") && !AppSettings.getInstance().isNoMoreMeizuMediastoreProblemDialog()) {
			MaterialDialog dialog = new MaterialDialog.Builder(context)
					.customView(R.layout.dialog_customview_content_checkbox, true)
					.title(context.getResources().getString(R.string.dialog_alert))
					.cancelable(false)
					.positiveText(context.getResources().getString(R.string.dialog_confirm_i_know))
					.onPositive(new ShowPlaylistCallback(songs, fm, fmTag))
					.build();
			// These views come from dialog_customview_content_checkbox, and changes to the
			// checkbox go to ToggleListener.
			TextView tv = (TextView)dialog.getCustomView().findViewById(R.id.content_dialog_custom);
			tv.setText(context.getResources().getString(R.string.dialog_meizu_mediastore_problem));
			CheckBox cb = (CheckBox)dialog.getCustomView().findViewById(R.id.checkbox_dialog_custom);
			cb.setOnCheckedChangeListener(new ToggleListener());
			dialog.show();
		} else {
			PlaylistPickerDialog.newInstance(songs).show(fm, fmTag);
		}
	}

}
