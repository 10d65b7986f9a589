/*
 * Saves edits from the song detail dialog. Each edit field that is non-empty and differs from the
 * song's current value is stored on the SongInfo as a fake name. If any field changed, the song is
 * written to the user database. On success, folders are notified, the player's play-list entries
 * are updated, and a toast is shown.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * SongDetailDialog的确认事件回调
 */
class SongDetailSaveCallback implements MaterialDialog.SingleButtonCallback {

    final SongDetailDialog dialog;
    final SongInfo song;

    SongDetailSaveCallback(SongDetailDialog dialog, SongInfo song) {
        this.dialog = dialog;
        this.song = song;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (song != null) {
            String songFakeName = null;
            String singerFakeName = null;
            String albumFakeName = null;
            String songName = this.dialog.songNameEdit.getText().toString();
            String singerName = this.dialog.singerNameEdit.getText().toString();
            String albumName = this.dialog.albumNameEdit.getText().toString();
            boolean isChange = false;
            // 歌名
            if (!TextUtils.isEmpty(songName) && !songName.equals(song.getName())) {
                songFakeName = songName;
                // The SongInfo is changed in memory before the database write, so its fake names
                // stay set even if the update later fails.
                song.setFakeSongName(songFakeName);
                isChange = true;
            }
            // 歌手名
            if (!TextUtils.isEmpty(singerName) && !singerName.equals(song.getSinger())) {
                singerFakeName = singerName;
                song.setFakeArtistName(singerFakeName);
                isChange = true;
            }
            // 专辑名
            if (!TextUtils.isEmpty(albumName) && !albumName.equals(song.getAlbum())) {
                albumFakeName = albumName;
                song.setFakeAlbumName(albumFakeName);
                isChange = true;
            }
            if (isChange) {
                Context mContext = MusicApplication.getAppContext();
                UserDBAdapter dbAdapter = new UserDBAdapter(mContext);
                ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
                // The fake song id is reset to 0 before saving. The song goes into a one-element
                // list because both updateSongs and updateSongsInPlayList take lists.
                song.setFakeSongId(0L);
                songList.add(song);
                // When updateSongs returns false, nothing below runs: no folder notification, no
                // play-list update and no toast.
                if (dbAdapter.updateSongs(songList, true)) {
                    FolderManager.notifyDataChanged();
                    // Player errors are printed and swallowed, so the toast still shows after a
                    // successful database write.
                    try {
                        PlayerHelper.getInstance().updateSongsInPlayList(songList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.show(this.dialog.getContext(), 0, this.dialog.getResources()
                            .getString(R.string.dialog_song_detail_toast));
                }
            }
        }
    }
}
