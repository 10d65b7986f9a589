/*
 * Shows an online album's detail page on top of BaseDetailActivity. The album comes from
 * BUNDLE_ALBUM, its cover is loaded into coverImage, and its songs are listed by an
 * OnlineAlbumSongListFragment in list_container. readIntentExtras creates that fragment, so it
 * must run before initContentList and initDetailContent, which use it. Without an album the title
 * is empty, there is no header text, no cover request and no list.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseDetailActivity;
import com.tencent.qqmusiclocalplayer.app.fragment.OnlineAlbumSongListFragment;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.ui.animation.AnimationUtil;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class OnlineAlbumDetailActivity extends BaseDetailActivity {
    Album album;
    private OnlineAlbumSongListFragment albumFragment;

     @Override
     protected void onResume() {
         super.onResume();
         // A new ExposureStatistics with id 30018 is built on every resume. No reference to it is
         // kept.
         ExposureStatistics statstic = new ExposureStatistics(30018);
     }

     @Override
     protected String getToolbarTitle() {
         return album == null ? "" : album.getTitle();
     }

     @Override
    protected void readIntentExtras() {
        final Intent intent = getIntent();
        // Both the intent and its extras are checked, because getExtras returns null when nothing
        // was attached.
        if (intent != null && intent.getExtras() != null) {
            album = (Album) intent.getExtras().getParcelable("BUNDLE_ALBUM");
        }

        // The fragment is created even when there is no album, so the later setup methods can
        // always call it.
        albumFragment = new OnlineAlbumSongListFragment();
        albumFragment.setItemListener(panelListener);
        albumFragment.setShowEmpty(false);
        if (album != null) {
            albumFragment.setAlbumId(album.getId());
        }

        if (album != null) {
            final String cacheUrl = AlbumSingerImageUrls.getT002Large(album.getMid());
            // Prefers the large image address built from the album mid. TextUtils.isEmpty treats
            // null and empty the same, and then the album's own picUrl is used. The album icon is
            // shown if loading fails.
            final String song_pic = TextUtils.isEmpty(cacheUrl) ? album.getPicUrl() : cacheUrl;
            new ImageLoadRequestBuilder()
                    .setContext(this)
                    .setUrl(song_pic)
                    .setImageView(coverImage)
                    .setCallback(new AlbumCoverCallback(this))
                    .setError(AppUtil.getAlbumIconRes())
                    .build()
                    .load();
        }
        AnimationUtil.setTransitionName(coverImage,
                R.string.transition_album_art);

        albumFragment.setCallback(new AlbumLoadCallback(this));
    }

    @Override
    protected void initContentList() {
        albumFragment.setScrollCallback(scrollListener);
        // The list gets scrollBase as its top padding and the status bar plus action bar height as
        // its view mode. updateScrollOffset(0, ...) then starts at scroll position 0.
        albumFragment.setPaddingTop(scrollBase);
        albumFragment.setViewMode(statusBarPadding + actionBarHeight);
        updateScrollOffset(0, true, false, null);
    }

    @Override
    protected void setupAdapter() {
        if (album != null) {
            infoText.setText(album.getTitle());
            subInfoText.setText(album.getArtistName());
            // Example: an album with 12 songs shows "12歌曲".
            subInfoText2.setText(album.getSongCount() + "歌曲");
        }
    }

    @Override
    protected void initDetailContent() {
        if (album != null) {
            // The id is set again, matching readIntentExtras, right before the fragment is
            // attached.
            albumFragment.setAlbumId(album.getId());
            getSupportFragmentManager()
                    .beginTransaction().replace(R.id.list_container, albumFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                result = true;
                onBackPressed();
                break;
            // Any other item returns false and never reaches super.onOptionsItemSelected.
            default:
                break;
        }
        return result;
    }

    @Override
    protected boolean onAddedToQueue() {
        new ClickStatistics(30445);
        return true;
    }
}
