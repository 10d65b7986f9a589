/*
 * Toggles the favorite state of the fragment's current song on click. The song is wrapped in a
 * one-element list, and favoriteManager.isFavorite picks the branch: a new favorite gets statistic
 * 30381, the like animation, the filled icon with its tint cleared and an async add; an existing
 * one gets statistic 30382, the outline icon tinted with primaryTextColor and an async remove.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.graphics.PorterDuff;
import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * 收藏按钮
 */
class FavoriteClickListener implements View.OnClickListener {
    final MusicPlaySimpleFragment fragment;

    FavoriteClickListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.fragment.songInfo);
        // The icon changes before the async add or remove has run, so it shows the requested
        // state, not the stored one.
        if (!this.fragment.favoriteManager.isFavorite(this.fragment.songInfo)) {
            new ClickStatistics(30381);
            this.fragment.playLikeAnimation();
            this.fragment.likeButton.clearColorFilter();
            this.fragment.likeButton.setImageResource(R.drawable.ic_favorite_white_already);
            this.fragment.addFavoritesAsync(arrayList);
            return;
        }
        new ClickStatistics(30382);
        this.fragment.likeButton.setImageResource(R.drawable.ic_favorite_white);
        this.fragment.likeButton.setColorFilter(this.fragment.primaryTextColor, PorterDuff.Mode.SRC_ATOP);
        this.fragment.removeFavoritesAsync(arrayList);
    }
}
