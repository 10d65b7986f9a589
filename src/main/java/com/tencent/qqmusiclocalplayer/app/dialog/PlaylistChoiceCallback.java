/*
 * Handles a tap in the playlist picker list. Row 0 opens CreatePlaylistDialog for the songs, row 1
 * adds them to a favourites folder, and later rows map onto dialog.playlists with an offset of
 * two. Every handled branch records a click statistic, and the two add branches also show a
 * success toast.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * PlaylistPickerDialog的列表项点击事件回调
 */
class PlaylistChoiceCallback implements MaterialDialog.ListCallback {
    final PlaylistPickerDialog dialog;

    PlaylistChoiceCallback(PlaylistPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
        // The songs are read from the picker's arguments and passed unchanged to whichever branch
        // handles the row.
        final ArrayList<SongInfo> songs = dialog.getArguments().getParcelableArrayList("songs");
        // Row 0 is the create-new entry. Any negative position also lands here.
        if (position <= 0) {
            // 新建列表
            CreatePlaylistDialog.newInstance(songs).show(this.dialog.getActivity().getSupportFragmentManager(),
                    this.dialog.getResources().getString(R.string.action_create_playlist));
            new ClickStatistics(30418);
        } else if (position == 1) {
            ((MyFavFolderManager) FolderManager.getFolder(268435459)).addSongs(songs);
            ToastUtil.show(this.dialog.getActivity(), 0,
                    this.dialog.getString(R.string.toast_success_add_like_song));
            new ClickStatistics(30416);
        } else if (dialog.playlists != null && position - 2 < dialog.playlists.size()) {
            Playlist playlist = dialog.playlists.get(position - 2);
            if (playlist != null) {
                long playlistId = playlist.getId();
                ((PlaylistSongFolderManager) FolderManager
                        .getFolder(536870912))
                        .addSongsToPlaylistById(playlistId, songs);
            }
            // Runs whether or not the playlist entry was null.
            ToastUtil.show(this.dialog.getActivity(), 0,
                    this.dialog.getString(R.string.toast_success_add_to_playlist));
            new ClickStatistics(30417);
        }
    }
}
