/*
 * Handles the text entered in the create-playlist dialog. It reads the songs the owner dialog
 * received under the "songs" argument and adds them to the playlist named by the input, through
 * the playlist folder manager. It then shows a success toast and constructs a ClickStatistics with
 * code 30099.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class CreatePlaylistInputCallback implements MaterialDialog.InputCallback {

    CreatePlaylistInputCallback(final CreatePlaylistDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        ArrayList<SongInfo> songs = owner.getArguments().getParcelableArrayList("songs");
        // Folder type 536870912 is cast to PlaylistSongFolderManager, so a manager of any other
        // class makes this throw ClassCastException.
        PlaylistSongFolderManager songListManager = (PlaylistSongFolderManager) FolderManager.getFolder(536870912);
        songListManager.addSongsToPlaylistByName(input.toString(), songs);
        ToastUtil.show(owner.getActivity(), Toast.LENGTH_SHORT, owner.getResources().getString(R.string.toast_success_create_playlist));
        new ClickStatistics(30099);
    }

    final CreatePlaylistDialog owner;

}
