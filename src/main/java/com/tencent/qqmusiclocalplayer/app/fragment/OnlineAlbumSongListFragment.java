/*
 * Shows an online album's songs in a detail list that pages from the network. onCreateView
 * inflates the layout, binds views (attaching scrollTracker when the list is a
 * QtObservableRecyclerView) and calls loadData. loadData builds an AlbumSongsController for
 * albumId and starts it with PlaylistSongsLoadCallback, and the adapter's load-more hook,
 * OnlineAlbumLoadListener, asks that same loader for further pages. setAlbumId must come before
 * the view is created, because loadData reads albumId at that point. The scroll methods forward to
 * scrollTracker, and the options menu starts selection modes or opens the first song's singer.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;
import com.tencent.qqmusiclocalplayer.app.adapter.OnlineAlbumSongListAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollSyncController;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.protocol.controller.AlbumSongsController;
import com.tencent.qqmusiclocalplayer.protocol.controller.ProtocolCallback;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.view.QtObservableRecyclerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class OnlineAlbumSongListFragment extends SongListFragment3 implements ScrollCallback {
    private final String TAG;
    private long albumId;
    /**
     * Rebuilt on each loadData call and read by OnlineAlbumLoadListener to check for and fetch
     * more pages; null until loadData runs.
     */
    protected AlbumSongsController loader;
    /**
     * Handed to the adapter in createAdapter as its load-more hook.
     */
    LoadMoreListener listener;
    /**
     * Receives the loader's results; it is created once in the constructor and reused by every
     * loader that loadData builds.
     */
    private ProtocolCallback loadListener;
    private ScrollSyncController scrollTracker;
    SongsResultListener callback;

    public OnlineAlbumSongListFragment() {
        this.TAG = "OnlineAlbumSongListFragment";
        this.scrollTracker = new ScrollSyncController();
        this.listener = new OnlineAlbumLoadListener(this);
        this.loadListener = new PlaylistSongsLoadCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // initLoader does nothing here. bindViews runs before loadData, so scrollTracker is
        // attached to recyclerView before the load starts.
        View inflate = layoutInflater.inflate(R.layout.fragment_detail_song_list, viewGroup, false);
        initLoader();
        bindViews(inflate);
        initDisplay();
        loadData();
        return inflate;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        if (this.recyclerView instanceof QtObservableRecyclerView) {
            this.scrollTracker.attachRecyclerView((QtObservableRecyclerView) this.recyclerView);
        }
    }

    public void setScrollCallback(ScrollCallback2 scrollCallback) {
        if (this.scrollTracker != null) {
            this.scrollTracker.setCallback(scrollCallback);
        }
    }

    @Override
    public void onItemsSwapped(int i, int i2) {
        if (this.scrollTracker != null) {
            this.scrollTracker.scrollToOffset(i, i2);
        }
    }

    public void setPaddingTop(int i) {
        if (this.scrollTracker != null) {
            this.scrollTracker.setPaddingTop(i);
        }
    }

    /**
     * Passes the index and the fragment's root view to onChildAttached; getView() is null until
     * onCreateView has returned.
     */
    @Override
    public void refreshItem(int i) {
        if (this.scrollTracker != null) {
                        this.scrollTracker.onChildAttached(i, getView());
        }
    }

    public void setAlbumId(long j) {
        this.albumId = j;
    }

    @Override
    protected void initLoader() {
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        // The adapter shows a header in the current viewMode, and its footer starts with the
        // load-button text; OnlineAlbumLoadListener clears that text while a page loads.
        OnlineAlbumSongListAdapter onlineAlbumSongListAdapter = new OnlineAlbumSongListAdapter(getActivity(), this.recyclerView);
        onlineAlbumSongListAdapter.setHeader(true, this.viewMode);
        onlineAlbumSongListAdapter.setLoadMoreListener(this.listener);
        onlineAlbumSongListAdapter.setLoadMoreText(getString(R.string.online_button_message_load));
        return onlineAlbumSongListAdapter;
    }

    @Override
    protected void loadData() {
        // Each call builds a new controller for the current albumId and starts it at once.
        this.loader = new AlbumSongsController(getActivity(), this.albumId);
        this.loader.setCallback(this.loadListener);
        this.loader.startLoad();
    }

    @Override
    protected boolean isSectionHeaderEnabled() {
        return false;
    }

    public void setCallback(SongsResultListener songsResultListener) {
        this.callback = songsResultListener;
    }

    @Override
    protected void initDisplay() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_online_album_detail_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_playqueue:
                // The menu id selects the adapter's action mode: 1 for action_add_to_playqueue and
                // 8 for action_download.
                this.adapter.startActionMode(1);
                return true;
            case R.id.action_download:
                this.adapter.startActionMode(8);
                return true;
            case R.id.action_view_singer_detail:
                // The singer comes from the first song only, with 0 and 0 as Artist's last two
                // arguments. A null or empty list, or a null first song, opens nothing, but the
                // item is still reported as handled.
                if (!(this.songs == null || this.songs.size() <= 0 || this.songs.get(0) == null)) {
                    SongInfo songInfo = this.songs.get(0);
                    Artist artist = new Artist(songInfo.getSingerId(), songInfo.getSingerName(), 0, 0);
                    artist.setMid(songInfo.getSingerMid());
                    DetailNavigator.openOnlineSingerDetailByArtist(getActivity(), artist);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyView() {
        // The loader is released after super.onDestroyView(). It is null if loadData never ran.
        super.onDestroyView();
        if (this.loader != null) {
            this.loader.release();
        }
    }
}
