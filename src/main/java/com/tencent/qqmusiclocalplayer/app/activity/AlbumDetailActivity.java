/*
 * Shows one album passed in the launching intent: its cover, title, artist and song count, with
 * its songs listed by an AlbumSongListFragment placed in the list container. The album may be
 * absent, so each step that reads it checks for null and leaves that part of the screen blank.
 * readIntentExtras builds the fragment that initContentList and initDetailContent later use
 * without a null check, so it must run before them. The menu opens the artist, changes the cover
 * or deletes the album's songs, and several actions record click statistics.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseDetailActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteResultListener;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.AlbumSongListFragment;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.animation.AnimationUtil;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class AlbumDetailActivity extends BaseDetailActivity {
	
    /**
     * Read from the "BUNDLE_ALBUM" extra and later replaced by the database copy in
     * onCoverChanged; null when the intent carries no extras.
     */
    Album album;
    private AlbumSongListFragment songListFragment;
    /**
     * Created once with the activity and handed to the delete dialog in onOptionsItemSelected.
     */
    private DeleteResultListener deleteCallback = new AlbumSongsCallback(this);
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Only constructs the statistics object and keeps no reference, so any effect lies in its
    	// constructor.
    	new ExposureStatistics(30018);
    }
    
    @Override
    protected String getToolbarTitle() {
		// Returns an empty title rather than null when no album was passed.
		if (album == null)
			return "";
    	return album.getTitle();
    }

    @Override
    protected void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            album = intent.getExtras().getParcelable("BUNDLE_ALBUM");
        }
        // The fragment is created even without an album, but initDetailContent only attaches it
        // when an album exists.
        songListFragment = new AlbumSongListFragment();
        songListFragment.setItemListener(panelListener);
        songListFragment.setShowEmpty(false);
        // The cover loads asynchronously, and AlbumPaletteListener2 receives the result.
        if (album != null) {
            ImageLoadUtils.loadAlbumWithCallback(AlbumDetailActivity.this,
                                                            album,
                                                            coverImage,
                                                            new AlbumPaletteListener2(this)
            );
        }
        // Tags the cover view with the shared transition name so a shared-element transition can
        // match the album art.
        AnimationUtil.setTransitionName(coverImage, R.string.transition_album_art);
        songListFragment.setSongListCallback(new AlbumSongsListener(this));
    }

    @Override
    protected void onCoverChanged() {
        if (album != null) {
            long id = album.getId();
            // Without the database the refreshed album can't be read, so the cover stays
            // unchanged.
            if (database == null)
            	return;
            Album userAlbum = database.getAlbum(id);
            // If the id is no longer in the database, the old album and cover are kept.
            if (userAlbum != null) {
                album = userAlbum;
                if (album != null) {
                    // Reloads from the album's local picture path, falls back to the app's album
                    // icon when loading fails, and reports to AlbumPaletteListener.
                    new ImageLoadRequestBuilder()
                    .setContext(AlbumDetailActivity.this)
                    .setAlbum(album)
                    .setUrl(album.getLocalPicPath())
                    .setError(AppUtil.getAlbumIconRes())
                    .setEffectOption(0)
                    .setCallback(new AlbumPaletteListener(this))
                    .setImageView(coverImage)
                    .build().load();
                }

            }
        }
    }

    @Override
    protected void initContentList() {
        songListFragment.setSongListener(scrollListener);
        songListFragment.removeSongAt(scrollBase);
        // Passes the combined status bar and action bar height to the list.
        songListFragment.setViewMode(statusBarPadding + actionBarHeight);
        updateScrollOffset(0, true, false, null);
    }

    @Override
    protected void setupAdapter() {
        if (album != null) {
            infoText.setText(album.getTitle());
            subInfoText.setText(album.getArtistName());
            // A count of 12 shows as "12歌曲".
            subInfoText2.setText(album.getSongCount() + "歌曲");
        }
    }

    @Override
    protected void initDetailContent() {
        if (album != null) {
            songListFragment.setAlbumId(album.getId());
            // replace() swaps out any fragment already in the container; with no album nothing is
            // attached and the list area stays empty.
            getSupportFragmentManager().beginTransaction().replace(R.id.list_container, songListFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album_detail_fragment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_view_singer_detail:
                // Uses the singer of the first song, so nothing opens while the song list is empty
                // or not loaded.
                if (songs != null && songs.size() > 0 && songs.get(0) != null)
                    DetailNavigator.openSingerDetailById(AlbumDetailActivity.this, songs.get(0).getSingerId());
                break;
            case R.id.action_change_album_image:
                if (album != null)
                    pickAlbumImage(album);
                break;
            case R.id.action_remove_from_device:
                // Copies the songs into a new list, so the dialog gets an empty list rather than
                // null when no songs are loaded.
                ArrayList<SongInfo> list3 = new ArrayList<SongInfo>();
                if (songs != null)
                    list3.addAll(songs);
                DeleteSongDialogFragment.newInstance(list3)
                        .configure(deleteCallback, true)
                        .show(getSupportFragmentManager(), getResources().getString(R.string.action_remove_from_device));
                break;
            default:
                break;
        }

        // Every item, handled here or not, also goes to the base class, and the base class's
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onExtraMenuItem(MenuItem menuItem) {
        // Records one click statistic for each of four known ids and returns true for them, false
        // for any other id.
        boolean processed = false;
        switch (menuItem.getItemId()) {
	        case R.id.action_add_to_playqueue: {
	        	new ClickStatistics(30310);
	        	processed = true;
	        	break;
	        }
            case R.id.action_add_to_playlist: {
            	new ClickStatistics(30309);
                processed = true;
                break;
            }
            case R.id.action_view_singer_detail: {
            	new ClickStatistics(30311);
                processed = true;
                break;
            }
            case R.id.action_remove_from_device: {
            	new ClickStatistics(30312);
                processed = true;
                break;
            }
        }

        return processed;
    }

    @Override
    protected boolean onAddedToQueue() {
    	new ClickStatistics(30307);
        // Always reports the queue action as handled after recording its statistic.
        return true;
    }
}
