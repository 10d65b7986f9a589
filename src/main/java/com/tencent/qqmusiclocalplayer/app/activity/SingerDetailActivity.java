/*
 * Shows a local singer's detail page: a cover image over a tabbed song-list fragment whose
 * scrolling moves the cover, fades the header, and toggles the play button and toolbar title. The
 * artist comes from the launching intent and its cover loads with a palette callback.
 * initDetailContent gives the fragment the artist's id, name and counts, and attaches it only once
 * an artist is set. The menu can delete the singer's songs through a dialog or pick a new singer
 * image; onCoverChanged then reloads the artist from the database.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseDetailActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteResultListener;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.ArtistDetailFragment;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.animation.AnimationUtil;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class SingerDetailActivity extends BaseDetailActivity{

    /**
     * Set from the intent's BUNDLE_ARTIST parcelable and replaced by a database copy when the
     * cover changes. It may stay null, and each use here checks for that.
     */
    protected Artist artist;

    /**
     * Called from the detailFragment field initializer, so it runs during construction, before
     * onCreate; an override must not rely on its own subclass fields yet.
     */
    protected ArtistDetailFragment createFragment() {
        return new ArtistDetailFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return artist == null ? "" : artist.getName();
    }

    @Override
    protected void initDetailDimens() {
        super.initDetailDimens();
        // The play button switches where the base class's detail offset lies, before the override below.
        collapseThreshold = detailOffset;
        // The tab strip height becomes the detail offset, and scrollBase is where list content
        // begins. For example, imageHeight 600 plus tab height 48 gives 648.
        detailOffset = getResources().getDimensionPixelOffset(R.dimen.tab_height_default);
        scrollBase = imageHeight + detailOffset;
    }

    @Override
    protected void initContentList() {
        detailFragment.setItemListener(scrollListener);
        // The header offset of scrollBase reserves the cover-plus-tabs space at the top of the
        // list.
        detailFragment.setHeaderOffset(scrollBase);
        detailFragment.setScrollState(statusBarPadding + actionBarHeight + detailOffset);

        // ScrollUtils.getFloat clamps its first value into [min, max]; 0 within [-scrollRange, 0]
        // stays 0, so the tabs start right under the image at imageHeight.
        float translationY = ScrollUtils.getFloat(0, -scrollRange, 0.0F) + imageHeight;
        detailFragment.setTabTranslationY(translationY);
    }

    @Override
    protected void readIntentExtras() {
        final Intent intent = getIntent();
        // getExtras is checked so a launch without extras leaves artist null instead of failing.
        if (intent != null && intent.getExtras() != null) {
            final Bundle bundle = intent.getExtras();
            artist = bundle.getParcelable("BUNDLE_ARTIST");
        }

        if (artist != null) {
            // The cover only loads for a known artist, but the transition name is set either way.
            ImageLoadUtils.loadArtistWithCallback(this, artist, coverImage, new SingerPaletteListener(this));
        }
        AnimationUtil.setTransitionName(coverImage, R.string.transition_artist_art);

        detailFragment.setHeaderListener(new SingerSongsReadyListener(this));
        detailFragment.setScrollStateListener(panelListener);
        detailFragment.setScrollable(false);
        // The enter transition stays on hold until startPostponedEnterTransition is called.
        supportPostponeEnterTransition();
    }

    @Override
    protected void onCoverChanged() {
        if (artist != null) {
            long id = artist.getId();
            if (database != null) {
                // The artist is re-read by id so the new local picture path is used; a null result
                // clears artist and skips the load.
                artist = database.getArtist(id);
                if (artist != null) {
                    // The singer icon is the error image, effect option 0 is passed as given, and
                    // the result goes to SingerColorListener.
                    new ImageLoadRequestBuilder().setContext(this)
                            .setArtist(artist)
                            .setUrl(artist.getLocalPicPath())
                            .setError(AppUtil.getSingerIconRes())
                            .setEffectOption(0)
                            .setCallback(new SingerColorListener(this))
                            .setImageView(coverImage)
                            .build()
                            .load();
                }
            }
        }
    }

    @Override
    protected void updateScrollOffset(int position, boolean user, boolean keyEvent, RecyclerView caller) {
        android.support.v4.app.Fragment fragment = detailFragment.getCurrentFragment();
        if (fragment != null) {
            View root = fragment.getView();
            if (root != null) {
                RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
                // Only scrolls from the RecyclerView of the tab currently shown move the header;
                // events from any other list are ignored because the caller must be that exact
                // view.
                if (recyclerView != null && recyclerView == caller) {
                    onScrolled(position, user, keyEvent);
                }
            }
        }
    }

    protected void onScrolled(int position, boolean user, boolean keyEvent) {
        // The cover follows the list up to scrollRange. For example, position 150 with range 400
        // gives -150, and position 500 clamps to -400.
        float translationY = ScrollUtils.getFloat(-position, -scrollRange, 0.0F);
        coverImage.setTranslationY(translationY);
        imageLayout.setTranslationY(translationY);

        // The play button animates only when the translation crosses -collapseThreshold compared
        // with the previous frame, so it fires once per crossing rather than on every scroll; true
        // is passed when scrolling back down past it.
        if (currentTranslation <= -collapseThreshold && translationY > -collapseThreshold) {
            animatePlayButton(true);
        } else if (currentTranslation >= -collapseThreshold && translationY < -collapseThreshold) {
            animatePlayButton(false);
        }

        // The same crossing test against midThreshold toggles the toolbar title.
        if (currentTranslation <= -midThreshold && translationY > -midThreshold) {
            updateToolbarTitle(true);
        } else if (currentTranslation >= -midThreshold && translationY < -midThreshold) {
            updateToolbarTitle(false);
        }
        // This must be stored after both crossing tests, which need the previous value.
        currentTranslation = translationY;

        // Header alpha rises linearly with scroll: position 200 of range 400 gives 0.5, and
        // anything beyond the range clamps to 1.
        float alpha = ScrollUtils.getFloat((float) position / scrollRange, 0.0F, 1.0F);
        statusBar.setAlpha(alpha);
        toolbarBg.setAlpha(alpha);

        // Tabs ride just below the moved image: imageHeight 600 at translation -150 puts them at
        // 450.
        float tabTranslationY = currentTranslation + imageHeight;
        detailFragment.updateTabOffset(tabTranslationY, position, (int) scrollRange);
    }

    @Override
    protected void setupAdapter() {
        if (artist != null) {
            infoText.setText(artist.getName());
            // Both counts come from the Artist object, not from the loaded song list.
            subInfoText.setText(artist.getAlbumCount() + "专辑");
            subInfoText2.setText(artist.getSongCount() + "歌曲");
        }
    }

    @Override
    protected void initDetailContent() {
        if (artist != null) {
            // Without an artist no fragment is attached, and the list container stays empty.
            Bundle bundle = new Bundle();
            bundle.putLong(ArtistDetailFragment.KEY_ARTIST_ID, artist.getId());
            bundle.putString(ArtistDetailFragment.KEY_ARTIST_NAME, artist.getName());
            bundle.putInt(ArtistDetailFragment.KEY_ALBUM_COUNT, artist.getAlbumCount());
            bundle.putInt(ArtistDetailFragment.KEY_SONG_COUNT, artist.getSongCount());
            // Arguments must be set before the transaction, since a fragment that is already
            // active rejects new arguments.
            detailFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.list_container, detailFragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_singer_detail_fragment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remove_from_device:
                // The dialog gets a new list holding the current songs, or an empty one when none
                // are loaded.
                ArrayList<SongInfo> songInfos = new ArrayList<>();
                if (songs != null) {
                    songInfos.addAll(songs);
                }
                DeleteSongDialogFragment.newInstance(songInfos)
                        .configure(removeCallback, true)
                        .show(getSupportFragmentManager(), getResources().getString(R.string.action_remove_from_device));
                break;
            case R.id.action_change_singer_image:
                if(artist != null){
                    pickArtistImage(artist);
                }
                break;
            default:
                break;
        }

        // Both handled items still go on to the base class, which also sees every other item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onExtraMenuItem(MenuItem item) {
        // Each of the three known ids only records its statistic and reports true; other ids
        // return false.
        boolean processed = true;
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue:
                // 添加到临时播放列表
                new ClickStatistics(30329);
                break;
            case R.id.action_add_to_playlist:
                // 添加到播放列表
                new ClickStatistics(30328);
                break;
            case R.id.action_remove_from_device:
                // 从设备删除
                new ClickStatistics(30330);
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }

    @Override
    protected boolean onAddedToQueue() {
        // Records a statistic and reports the event as handled.
        new ClickStatistics(30325);
        return true;
    }

    /**
     * Built once at construction through createFragment and reused for the activity's lifetime.
     */
    protected ArtistDetailFragment detailFragment = createFragment();
    /**
     * Set in initDetailDimens from the base detail offset; onScrolled compares the cover
     * translation against its negative.
     */
    protected int collapseThreshold;

    /**
     * Deletion results from the remove dialog go to SingerSongsCallback bound to this activity.
     */
    private DeleteResultListener removeCallback = new SingerSongsCallback(this);
}
