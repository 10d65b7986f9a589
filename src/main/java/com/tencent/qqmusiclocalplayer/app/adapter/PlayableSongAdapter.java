/*
 * Base class for song lists that adds two checks to every item click: a one-time online-song
 * notice dialog, and a toast for songs that cannot be played.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

public abstract class PlayableSongAdapter<T> extends LoadMoreAdapter<T> {

    public PlayableSongAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }

    @Override
    protected void onItemClicked(ViewHolder holder, View v) {
        if(AppSettings.getInstance().isPlayOnlineSongDialog()) {
            // The flag is cleared before the dialog is built, so the notice appears at most once,
            // even if the dialog is closed without pressing confirm.
            AppSettings.getInstance().setPlayOnlineSongDialog(false);
            new MaterialDialog.Builder(context)
                    .title(context.getResources().getString(R.string.dialog_play_online_song_title))
                    .content(context.getResources().getString(R.string.dialog_play_online_song_context))
                    .positiveText(context.getResources().getString(R.string.dialog_confirm_i_know))
                    .onPositive(new OnlinePlayDialogCallback(this))
                    .build().show();

        }

        // Runs after the notice as well, so a first click on an unplayable song shows both. Items
        // that are not SongInfo are skipped.
        if(data.get(getDataPosition(holder)) instanceof SongInfo
                && !((SongInfo)data.get(getDataPosition(holder))).canPlay()) {
            ToastUtil.show(activity, 0, R.string.online_pay_song_click_toast);
        }
    }
}
