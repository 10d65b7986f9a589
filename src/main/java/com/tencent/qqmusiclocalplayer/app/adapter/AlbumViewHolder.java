/*
 * Looks up the cover image and the two mask views once, when a page is created, so binding and the
 * palette callbacks reuse them.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qqmusiclocalplayer.ui.view.QuartrrSquareVIew;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    ImageView coverView;
    QuartrrSquareVIew maskUpView;
    QuartrrSquareVIew maskDownView;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        // The casts require the inflated layout to hold these ids with these view types; otherwise
        // construction fails.
        this.coverView = (ImageView) itemView.findViewById(R.id.album_imageview_viewpager);
        this.maskUpView = (QuartrrSquareVIew) itemView.findViewById(R.id.album_mask_up);
        this.maskDownView = (QuartrrSquareVIew) itemView.findViewById(R.id.album_mask_down);
    }
}
