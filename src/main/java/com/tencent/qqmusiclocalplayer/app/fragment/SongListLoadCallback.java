/*
 * Feeds SingerSongController results into SongListFragment's adapter. On content it converts the
 * loader's song list with convertNewSongs, appends it to songs2, rebinds the adapter, and reports
 * the full list plus song and album counts to the fragment's callback if one is set. The empty
 * state shows the footer with the load label; finish and state-change events hide the footer and
 * refresh the title.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreAdapter;
import com.tencent.qqmusiclocalplayer.business.convert.SongConverter;
import com.tencent.qqmusiclocalplayer.protocol.controller.ProtocolCallback;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class SongListLoadCallback implements ProtocolCallback {
    final SongListFragment owner;

    SongListLoadCallback(SongListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStartLoad() {
        if (owner.loader != null) {
            // The converted page is appended to songs2, so a second page adds to the first.
            ArrayList<SongInfo> songs = SongConverter.convertNewSongs(owner.loader.getSongList());

            owner.songs2.addAll(songs);
            // The footer and title are reset before the new data is set; notifyDataSetChanged
            // below redraws both together.
            owner.adapter.setFooter(false);
            if (owner.adapter instanceof LoadMoreAdapter) {
                ((LoadMoreAdapter) owner.adapter).updateTitle();
            }
            owner.adapter.setData(owner.songs2, owner.getActivity());
            owner.adapter.notifyDataSetChanged();

            if (owner.callback != null) {
                // The counts come from the loader, not from the size of songs2.
                owner.callback.onSongsLoaded(owner.songs2, owner.loader.getSongNum(), owner.loader.getAlbumNum());
            }
        }
    }

    @Override
    public void onShowContent() {
        // Content arrival is handled the same way as onStartLoad.
        onStartLoad();
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onShowEmpty() {
        // Shows the footer again with the load label.
        owner.adapter.setFooter(true);
        owner.adapter.setLoadMoreText(owner.getString(R.string.online_button_message_load));
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPreLoad() {
    }

    @Override
    public void onFinished() {
        owner.adapter.setFooter(false);
        if (owner.adapter instanceof LoadMoreAdapter) {
            ((LoadMoreAdapter) owner.adapter).updateTitle();
        }
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStateChanged(int state) {
        owner.adapter.setFooter(false);
        if (owner.adapter instanceof LoadMoreAdapter) {
            ((LoadMoreAdapter) owner.adapter).updateTitle();
        }
        owner.adapter.notifyDataSetChanged();
    }
}
