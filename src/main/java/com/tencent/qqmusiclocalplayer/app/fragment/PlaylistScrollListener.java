/*
 * Drives a parallax shift and a color cross-fade while the album pager scrolls. Scroll deltas add
 * up in the fragment's scrollState until a direction shows; that picks the previous or next song
 * as targetSong and paints playNextBg with its cached palette color. Each scroll shifts every
 * page's first inner view by a fraction of pageWidth and uses the fraction of the page at index 1
 * as playNextBg's alpha.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;

/**
 * recyclerView 滚动监听器
 */
class PlaylistScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Fraction of the child at index 1 from the previous onScrolled call; 0 means there is none
     * yet, which also turns off the jump check.
     */
    float lastFraction;
    final MusicPlaySimpleFragment fragment;
    private int lastState;
    private SongInfo targetSong = null;

    PlaylistScrollListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // States are RecyclerView's: 0 idle, 1 dragging. targetSong is cleared only when the
        // previous state was not 1, so a drag that stops without settling keeps its target.
        if (i == 0) {
            this.fragment.scrollState = 0;
            this.lastFraction = 0.0f;
            if (this.lastState != 1) {
                this.targetSong = null;
            }
        }
        this.lastState = i;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        if (!this.fragment.seeking) {
            float f;
            if (this.targetSong == null) {
                // Positive dx picks the previous song and clears reverseDirection, while negative
                // dx picks the next song and sets it; zero dx leaves targetSong null so the next
                // call tries again.
                this.fragment.scrollState += i;
                if (this.fragment.scrollState > 0) {
                    this.fragment.reverseDirection = false;
                    this.targetSong = this.fragment.getPrevSong();
                }
                if (this.fragment.scrollState < 0) {
                    this.fragment.reverseDirection = true;
                    this.targetSong = this.fragment.getNextSong();
                }
                if (this.targetSong != null) {
                    SimplePaletteColor simplePaletteColor;
                    // Type 0 songs use the local album palette key and any other type the online
                    // key; if no palette is cached, playNextBg keeps its color.
                    if (this.targetSong.getType() == 0) {
                        simplePaletteColor = PaletteCache.getInstance().getPalette(PaletteHelper.albumKey(this.targetSong.getAlbumId()));
                    } else {
                        simplePaletteColor = PaletteCache.getInstance().getPalette(PaletteHelper.onlineAlbumKey(this.targetSong.getAlbumId()));
                    }
                    if (simplePaletteColor != null) {
                        this.fragment.playNextBg.setBackgroundColor(simplePaletteColor.getRgb());
                    }
                }
            }
            int childCount = this.fragment.albumPager.getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                View childAt = recyclerView.getChildAt(i3);
                View childAt2 = ((RelativeLayout) childAt).getChildAt(0);
                if (!(childAt == null || childAt2 == null)) {
                    // A page at or left of 0 gets f = -left / screenWidth, capped at 1, and shifts
                    // by f × pageWidth; with screenWidth 1080 and left -540, f is 0.5. A page to
                    // the right gets f = (screenWidth - left) / screenWidth, or 0 past the screen,
                    // and shifts by (f - 1) × pageWidth; left 270 gives f 0.75 and a shift of
                    // -0.25 × pageWidth.
                    if (childAt.getLeft() <= 0) {
                        if (childAt.getLeft() >= (-this.fragment.screenWidth)) {
                            f = -childAt.getLeft() * 1.0f;
                            f /= this.fragment.screenWidth;
                        } else {
                            f = 1.0f;
                        }
                        childAt2.setX((int) (f * this.fragment.pageWidth));
                    } else {
                        if (childAt.getLeft() <= this.fragment.screenWidth) {
                            f = (this.fragment.screenWidth - childAt.getLeft()) * 1.0f;
                            f /= this.fragment.screenWidth;
                        } else {
                            f = 0.0f;
                        }
                        childAt2.setX((int) ((f - 1.0f) * this.fragment.pageWidth));
                    }
                    if (i3 == 1) {
                        // A change of more than 0.9 is taken as a new page at index 1, so
                        // scrollState and targetSong are reset for the next scroll. Alpha is not
                        // set when f is exactly 1 in reverse or exactly 0 going forward.
                        if (this.lastFraction == 0.0f || Math.abs(this.lastFraction - f) <= 0.9f) {
                            if (this.fragment.reverseDirection) {
                                if (f != 1.0f) {
                                    this.fragment.playNextBg.setAlpha(1.0f - f);
                                }
                            } else if (f != 0.0f) {
                                this.fragment.playNextBg.setAlpha(f);
                            }
                        } else {
                            this.fragment.scrollState = 0;
                            this.targetSong = null;
                        }
                        this.lastFraction = f;
                    }
                }
            }
            return;
        }
        // While seeking, every page's first inner view is put back at x 0.
        int childCount2 = this.fragment.albumPager.getChildCount();
        for (int i4 = 0; i4 < childCount2; i4++) {
            View childAt3 = recyclerView.getChildAt(i4);
            if (((RelativeLayout) childAt3).getChildAt(0).getX() != 0.0f) {
                ((RelativeLayout) childAt3).getChildAt(0).setX(0.0f);
            }
        }
    }
}
