/*
 * Online singer detail page. SingerDetailActivity provides the shared layout. This subclass makes
 * a SongListPagerFragment the detail fragment, reads the Artist from BUNDLE_ARTIST, loads its
 * cover and connects the fragment's header and scroll listeners. readIntentExtras casts
 * detailFragment back to the type that createFragment returns, so the two must stay in step.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.qqmusiclocalplayer.app.fragment.ArtistDetailFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SongListPagerFragment;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.ui.animation.AnimationUtil;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

/** 
 * 说明:歌手详情页
 */
public class OnlineSingerDetailActivity extends SingerDetailActivity {


    @Override
    protected ArtistDetailFragment createFragment() {
        return new SongListPagerFragment();
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            artist = (Artist) intent.getExtras().getParcelable("BUNDLE_ARTIST");
        }
        if(artist != null){
            final String cacheUrl = AlbumSingerImageUrls.getT001Large(artist.getMid());
            // Uses the large image built from the artist mid first, then the artist's picUrl. The
            // singer icon replaces a failed load.
            final String singer_pic = TextUtils.isEmpty(cacheUrl) ? artist.getPicUrl() : cacheUrl;
            new ImageLoadRequestBuilder()
                    .setContext(this)
                    .setUrl(singer_pic)
                    .setImageView(coverImage)
                    .setCallback(new ArtistCoverCallback(this))
                    .setError(AppUtil.getSingerIconRes())
                    .build()
                    .load();
        }
        AnimationUtil.setTransitionName(coverImage,
                R.string.transition_artist_art);
        // This cast throws ClassCastException if createFragment ever returns a different type.
        SongListPagerFragment artistFragment = (SongListPagerFragment) detailFragment;
        artistFragment.setHeaderListener(new ArtistLoadCallback(this));
        artistFragment.setScrollStateListener(panelListener);
        artistFragment.setScrollable(false);
    }


    @Override
    protected boolean onAddedToQueue(){
        // Counts click id 30435 and returns true. The statistics object is not kept.
        ClickStatistics statistics = new ClickStatistics(30435);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
            // Unhandled items return false; super is not called.
            default:
        }
        return result;
    }
}
