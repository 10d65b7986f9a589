/*
 * Shows a playlist's detail page on top of BaseDetailActivity. The Playlist comes from
 * BUNDLE_PLAYLIST, and a DetailSongListFragment lists its songs in list_container. The menu offers
 * removing songs and renaming the playlist. Between onStart and onStop a PlaylistChangeObserver
 * listens to one FolderManager folder. Menu items first pass through handleMenuItem.
 * readIntentExtras creates the fragment, so it must run before initContentList and
 * initDetailContent.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseDetailActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongFromPlaylistDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.RenamePlaylistDialog;
import com.tencent.qqmusiclocalplayer.app.fragment.DetailSongListFragment;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.animation.AnimationUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class PlaylistDetailActivity extends
        BaseDetailActivity {

    Playlist playlist;
    private DetailSongListFragment playlistFragment;
    /**
     * Kept in a field so that onStop removes the same instance that onStart added.
     */
    private FolderListener playlistListener = new PlaylistChangeObserver(this);

    @Override
    protected void onStart() {
        super.onStart();
        // The folder id must be the same as in onStop, so that removal targets the folder the
        // listener was added to.
        FolderManager.getFolder(536870912).addListener(playlistListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FolderManager.getFolder(536870912).removeListener(playlistListener);
    }

    @Override
    protected String getToolbarTitle() {
        return playlist == null ? "" : playlist.getName();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // INVISIBLE hides the divider but keeps its space in the layout.
        subtitleDivider.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initContentList() {
        playlistFragment.setScrollCallback(scrollListener);
        playlistFragment.setPaddingTop(scrollBase);
        // Same list setup as the album page: top padding scrollBase, bar height statusBarPadding +
        // actionBarHeight, and a scroll offset starting at 0.
        playlistFragment.setViewMode(statusBarPadding
                + actionBarHeight);
        updateScrollOffset(0, true, false, null);
    }

    @Override
    protected void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            playlist = (Playlist) intent.getExtras().getParcelable("BUNDLE_PLAYLIST");
        }

        // Created before any playlist check, so initContentList can use it even when no playlist
        // was passed.
        playlistFragment = new DetailSongListFragment();
        playlistFragment.setItemListener(panelListener);
        playlistFragment.setShowEmpty(false);
        AnimationUtil.setTransitionName(coverImage,
                R.string.transition_playlist_art);
    }

    @Override
    protected void setupAdapter() {
        // runOnUiThread runs the header update at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(new PlaylistHeaderRunnable(this));
    }

    @Override
    protected void initDetailContent() {
        // Without a playlist no fragment is attached, and the list area stays empty.
        if (playlist != null) {
            playlistFragment.setPlaylist(playlist);
            playlistFragment.setSongListCallback(new PlaylistLoadCallback(this));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.list_container, playlistFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(
                R.menu.menu_playlist_detail_fragment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        
        // Every item, whether handled below or not, goes through handleMenuItem first.
        handleMenuItem(item);

        switch (id) {
            case R.id.action_remove:
                result = true;
                // The dialog gets a copy of songs, so later changes to the page's list do not
                // reach it. The item is consumed even if playlist or songs is null.
                if (playlist != null && songs != null) {
                    DeleteSongFromPlaylistDialog.newInstance(
                                    playlist.getId(),
                                    new ArrayList<SongInfo>(
                                            songs))
                            .show(
                                    getSupportFragmentManager(),
                                    getResources()
                                            .getString(
                                                    R.string.action_remove));
                }
                break;

            case R.id.action_rename_playlist:
                if (playlist != null) {
                    RenamePlaylistDialog
                            .newInstance(playlist)
                            .show(
                                    getSupportFragmentManager(),
                                    getResources()
                                            .getString(
                                                    R.string.action_rename_playlist));
                }
                // falls through to the default handling
            default:
                // For rename, the result is whatever super returns, not a fixed true.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected boolean onExtraMenuItem(MenuItem item) {
        // Each of the four listed items creates one ClickStatistics with its own id and returns
        // true. Any other item returns false.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_rename_playlist:
                new ClickStatistics(30118);
                break;
            case R.id.action_add_to_playlist:
                new ClickStatistics(30119);
                break;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30120);
                break;
            case R.id.action_remove:
                new ClickStatistics(30121);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected boolean onAddedToQueue() {
        // Counts click id 30130 and returns true.
        new ClickStatistics(30130);
        return true;
    }
}
