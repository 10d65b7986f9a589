/*
 * A song list for one playlist whose scrolling is linked to another view through a
 * ScrollSyncController. onCreateView inflates its own layout and then runs initLoader, bindViews,
 * initDisplay and loadData in that order. createAdapter and getCacheType both read the playlist,
 * so setPlaylist has to be called before they run. After each refresh, the loaded songs are passed
 * to the SongListCallback2 if one is set.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.PlaylistSongAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollSyncController;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.view.QtObservableRecyclerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class DetailSongListFragment extends SongListFragment3
        implements ScrollCallback {

    private SongListCallback2 songListCallback;

    /**
     * Created together with the fragment and never reassigned in this class, so the null checks in
     * the methods below do not trigger here.
     */
    private ScrollSyncController scrollSync = new ScrollSyncController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_detail_song_list,
                container, false);
        // The loader has to exist before the views are bound and the data is loaded.
        initLoader();
        bindViews(root);
        initDisplay();
        loadData();
        return root;
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);

        // Any other recycler type is left without scroll sync, although the setters below still
        // configure the controller.
        if (recyclerView instanceof QtObservableRecyclerView) {
            scrollSync
                    .attachRecyclerView((QtObservableRecyclerView) recyclerView);
        }
    }

    public void setScrollCallback(ScrollCallback2 callback) {
        if (scrollSync != null) {
            scrollSync.setCallback(callback);
        }
    }

    @Override
    public void onItemsSwapped(int position, int target) {
        if (scrollSync != null) {
            // Forwards both positions unchanged to the controller's scrollToOffset.
            scrollSync.scrollToOffset(position, target);
        }
    }

    public void setPaddingTop(int paddingTop) {
        if (scrollSync != null) {
            scrollSync.setPaddingTop(paddingTop);
        }
    }

    @Override
    public void refreshItem(int position) {
        if (scrollSync != null) {
            // Passes the fragment's root view; getView() is null once the view has been destroyed.
            scrollSync.onChildAttached(position, getView());
        }
    }


    /**
     * When null, the list uses the default cache key computed below.
     */
    private Playlist playlist;

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setSongListCallback(SongListCallback2 songListCallback) {
        this.songListCallback = songListCallback;
    }

    /**
     * For example, a playlist with id 5 gives 5 + 536870912 = 536870917, and no playlist gives
     * 536870911. The long id is cast to int before the addition.
     */
    @Override
    protected int getCacheType() {
        // each playlist gets its own key above the default one
        return playlist != null ? (int) playlist.getId() + 536870912 : 536870911;
    }

    @Override
    protected AbsMultiSelectAdapter<SongInfo> createAdapter() {
        PlaylistSongAdapter adapter = new PlaylistSongAdapter();
        adapter.setPlaylist(playlist);
        // The playlist is copied in before the header is set up, and the header uses the viewMode
        // current at creation time.
        adapter.setHeader(true, viewMode);
        return adapter;
    }

    @Override
    protected void refreshAdapterData() {
        // The base refresh runs first, so the callback receives the songs field as that refresh
        // left it.
        super.refreshAdapterData();
        if (songListCallback != null) {
            songListCallback.onSongsLoaded(songs);
        }
    }

    /**
     * Left empty so that the base display setup does not run for this fragment.
     */
    @Override
    protected void initDisplay() {
    }

}
