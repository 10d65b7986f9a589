/*
 * Feeds SingerAlbumController results into AlbumListFragment's adapter. Content events convert the
 * loader's current album list using the fragment's keyword and albumId, append it to the
 * fragment's albums, and rebind. The empty state shows the footer with the load label; finish and
 * state-change events hide the footer and refresh the title. Every path ends with
 * notifyDataSetChanged so the list redraws.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreAdapter;
import com.tencent.qqmusiclocalplayer.business.convert.AlbumConverter;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.protocol.controller.ProtocolCallback;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class AlbumListLoadCallback implements ProtocolCallback {
    final AlbumListFragment owner;

    AlbumListLoadCallback(AlbumListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStartLoad() {
        if (owner.loader != null) {
            // Uses keyword and albumId from setSearchParams; results are appended rather than
            // replaced, so a second page adds to the first.
            ArrayList<Album> newAlbumList = AlbumConverter.convertAlbums(owner.loader.getAlbumList(), owner.keyword, owner.albumId);
            owner.albums.addAll(newAlbumList);

            owner.adapter.setData(owner.albums, owner.getActivity());
            // Hides the footer that onLoadMore showed with empty text while the page was loading.
            owner.adapter.setFooter(false);

            if (owner.adapter instanceof LoadMoreAdapter) {
                ((LoadMoreAdapter) owner.adapter).updateTitle();
            }

            owner.adapter.notifyDataSetChanged();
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
        // Shows the footer again with the load label instead of leaving the list bare.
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
