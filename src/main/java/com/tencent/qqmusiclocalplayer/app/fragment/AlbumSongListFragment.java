/*
 * Shows the songs of one album as a list and keeps its scrolling in step with other views through
 * a ScrollSyncController. onCreateView sets up the loader, binds views, sets up the display and
 * loads data, in that order. After the parent refreshes the adapter data, refreshAdapterData sorts
 * the songs by track number and moves songs with track 0 to the end. It then hands the result to
 * an optional SongListCallback2. The album id passed to setAlbumId decides the cache type.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.AlbumDetailSongAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollSyncController;
import com.tencent.qqmusiclocalplayer.business.match.MatchManager;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.view.QtObservableRecyclerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlbumSongListFragment extends SongListFragment3 implements ScrollCallback {
    public static String albumIdKey = "albumID";
    public static String artistNameKey = "artistName";
    public static String songCountKey = "songCount";
    private long albumId;
    /**
     * Optional listener; when non-null it is called at the end of every refreshAdapterData with
     * the reordered list.
     */
    private SongListCallback2 songListCallback;

    /**
     * Created with the fragment, so the null checks in the delegating methods below always pass;
     * it only gets a view to drive in bindViews.
     */
    private ScrollSyncController songListController = new ScrollSyncController();
    private Comparator<SongInfo> songComparator = new TrackComparator(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_song_list, container, false);
        initLoader();
        // bindViews attaches the controller to the recycler view, and here it runs before
        // loadData.
        bindViews(view);
        initDisplay();
        loadData();
        return view;
    }

    @Override
    protected void bindViews(View parent) {
        super.bindViews(parent);
        // Only the observable subclass can be attached; with a plain RecyclerView the controller
        // stays without a view and scroll events are not synced.
        if (recyclerView instanceof QtObservableRecyclerView) {
            QtObservableRecyclerView qtOb = (QtObservableRecyclerView) recyclerView;
            songListController.attachRecyclerView(qtOb);
        }
    }

    public void setSongListener(ScrollCallback2 listener) {
        if (songListController != null) {
            songListController.setCallback(listener);
        }
    }

    @Override
    public void onItemsSwapped(int fromPosition, int toPosition) {
        if (songListController != null) {
            songListController.scrollToOffset(fromPosition, toPosition);
        }
    }

    public void removeSongAt(int position) {
        if (songListController != null) {
            songListController.setPaddingTop(position);
        }
    }

    @Override
    public void refreshItem(int itemHeight) {
        if (songListController != null) {
            songListController.onChildAttached(itemHeight, getView());
        }
    }

    public void setAlbumId(long id) {
        albumId = id;
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        AlbumDetailSongAdapter adapter = new AlbumDetailSongAdapter();
        adapter.setHeader(true, viewMode);
        return adapter;
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected int getCacheType() {
        // Offsets the album id from the int minimum, e.g. albumId 5 gives -2147483643; the long
        // sum is then narrowed to int, so very large ids wrap.
        return (int) (-2147483648L + albumId);
    }

    /**
     * Empty on purpose here: it replaces the parent's display setup with nothing.
     */
    @Override
    protected void initDisplay() {

    }

    @Override
    protected boolean isSectionHeaderEnabled() {
        return false;
    }

    @Override
    protected void refreshAdapterData() {
        super.refreshAdapterData();
        // Collects songs whose track number is 0 so they can be kept out of the sort and appended
        // after it.
        ArrayList<SongInfo> nullTraceSongs = new ArrayList<>();
        try {
            // Iterates over a shallow clone so that removing from songs does not break the
            // iteration with a ConcurrentModificationException.
            ArrayList<SongInfo> mySongInfos = (ArrayList<SongInfo>) songs.clone();
            for (SongInfo song : mySongInfos) {
                if (song.getTrack() == 0) {
                    nullTraceSongs.add(song);
                    // remove(Object) drops the first element equal to this song.
                    songs.remove(song);
                }

            }
            // A comparator failure is only logged, and songs keep whatever order the sort left
            // them in.
            if (songs.size() > 0) {
                try {
                    Collections.sort(songs, songComparator);
                } catch (Exception e) {
                    LogUtil.printException("AlbumSongListFragment", e);
                }
            }
            // Example: tracks [3, 0, 1] become [1, 3] after the sort, then [1, 3, 0].
            songs.addAll(nullTraceSongs);
            // Only the songs without a track number are passed to MatchManager.matchAll.
            MatchManager.getInstance().matchAll(nullTraceSongs, null, true, false);
        } catch (Exception e) {
            LogUtil.printException("AlbumSongListFragment", e);
        }

        // Runs even when an exception was caught above, with songs in whatever state it reached.
        if (songListCallback != null) {
            songListCallback.onSongsLoaded(songs);
        }
    }

    public void setSongListCallback(SongListCallback2 songListCallback) {
        this.songListCallback = songListCallback;
    }

}
