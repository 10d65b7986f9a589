/*
 * Shows a one-button dialog on an activity for a song. PlayerHelper.playSongs posts it with
 * runOnUiThread when the chosen song cannot play, so run builds and shows the dialog on the UI
 * thread. The message depends on how the song is sold, and the confirm button gets a
 * PayConfirmCallback bound to this task.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseArtworkActivity;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

class PayConfirmTask
        implements Runnable
{
    final PlayerHelper owner;
    final SongInfo song;
    final BaseArtworkActivity activity;

    PayConfirmTask(PlayerHelper helper, SongInfo songInfo, BaseArtworkActivity BaseArtworkActivity)
    {
        owner = helper;
        song = songInfo;
        activity = BaseArtworkActivity;
    }

    public void run()
    {
        int message;
        if (song.getPayAlbumPrice() > 0) {
            message = R.string.tv_dialog_pay_album_confirm;
        } else if (song.getPayTrackMonth() > 0) {
            message = R.string.tv_dialog_pay_track_confirm;
        } else {
            message = R.string.common_pop_menu_subtitle_gososo_no_copyright_music;
        }
        new MaterialDialog.Builder(activity)
                .content(message)
                .positiveText(R.string.tv_dialog_confirm)
                .onPositive(new PayConfirmCallback(this))
                .build().show();
    }
}
