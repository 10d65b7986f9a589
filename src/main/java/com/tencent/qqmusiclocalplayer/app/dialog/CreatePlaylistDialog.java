/*
 * Prompts for a new playlist name through a text input. The songs to add travel in the arguments
 * under the key "songs". Cancel and name submission go to two callbacks, each built with this
 * fragment.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * 创建歌单操作弹窗
 */
public class CreatePlaylistDialog extends DialogFragment {

    public static CreatePlaylistDialog newInstance() {
        // Even with no songs, an empty list is stored, so dialogs built here always carry a
        // non-null "songs" argument.
        return newInstance(new ArrayList<SongInfo>());
    }

    public static CreatePlaylistDialog newInstance(ArrayList<SongInfo> songs) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("songs", songs);
        dialog.setArguments(bundle);
        return dialog;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getResources().getString(R.string.action_create_playlist);
		String done = getResources().getString(R.string.dialog_text_create);
		String cancel = getResources().getString(R.string.dialog_text_cancel);
		String content = getResources().getString(R.string.dialog_hint_create_playlist);
		// input(hint, "", false, ...) starts with no prefilled text. The false flag disallows
		// empty input, so the positive button stays disabled until a name is typed.
		return new MaterialDialog.Builder(getActivity())
				.title(title)
				.positiveText(done)
				.negativeText(cancel)
				.onNegative(new CreatePlaylistCancelCallback(this))
				.input(content, "", false, new CreatePlaylistInputCallback(this))
				.build();
	}
}
