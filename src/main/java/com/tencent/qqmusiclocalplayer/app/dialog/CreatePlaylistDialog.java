package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.b.ad;

import com.afollestad.materialdialogs.m;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * 创建歌单操作弹窗
 */
public class CreatePlaylistDialog extends ad {

    public static CreatePlaylistDialog newInstance() {
        // Passes an empty list rather than null, so "songs" is always present in the arguments.
        return newInstance(new ArrayList<SongInfo>());
    }

    /**
     * The songs travel under the key "songs". Callers pass the list the new playlist should start
     * with.
     */
    public static CreatePlaylistDialog newInstance(ArrayList<SongInfo> songs) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("songs", songs);
        dialog.g(bundle);
        return dialog;
    }

	@Override
	public Dialog c(Bundle savedInstanceState) {
		String title = k().getString(R.string.action_create_playlist);
		String done = k().getString(R.string.dialog_text_create);
		String cancel = k().getString(R.string.dialog_text_cancel);
		String content = k().getString(R.string.dialog_hint_create_playlist);
		// Cancel is handled by CreatePlaylistCancelCallback and the entered name by
		// CreatePlaylistInputCallback; no separate positive callback is set.
		return new m(j())
				.a(title)
				.c(done)
				.d(cancel)
				.b(new CreatePlaylistCancelCallback(this))
				.a(content, "", false, new CreatePlaylistInputCallback(this))
				.b();
	}
}
