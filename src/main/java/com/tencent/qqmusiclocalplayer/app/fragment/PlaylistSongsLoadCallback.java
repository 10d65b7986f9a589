/*
 * Feeds song pages from the owner's loader into an OnlineAlbumSongListFragment. On content it
 * converts the loader's song list and appends it to the owner's songs, creating that list first if
 * it is null. It then rebinds the adapter and passes the full list, with the loader's subtitle, to
 * the owner's callback if one is set. The empty state shows the footer with the load label; finish
 * and state-change events hide the footer and refresh the title.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreAdapter;
import com.tencent.qqmusiclocalplayer.business.convert.SongConverter;
import com.tencent.qqmusiclocalplayer.protocol.controller.ProtocolCallback;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class PlaylistSongsLoadCallback implements ProtocolCallback {
    final OnlineAlbumSongListFragment owner;

    PlaylistSongsLoadCallback(OnlineAlbumSongListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStartLoad() {
        if (owner.loader != null) {
            ArrayList<SongInfo> newSongs = SongConverter.convertSongItems(owner.loader.getSongList());

            // Created lazily, so the first page works even if the owner never set a list.
            if (owner.songs == null) {
                owner.songs = new ArrayList<>();
            }

            // Appended, so each page adds to the songs already shown.
            owner.songs.addAll(newSongs);
            owner.adapter.setData(owner.songs, owner.getActivity());
            owner.adapter.setFooter(false);

            if (owner.adapter instanceof LoadMoreAdapter) {
                ((LoadMoreAdapter) owner.adapter).updateTitle();
            }

            owner.adapter.notifyDataSetChanged();

            // The callback is optional and gets the whole accumulated list, not just the latest
            // page.
            if (owner.callback != null) {
                owner.callback.onSongsReady(owner.songs, owner.loader.getSubtitle());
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
